/*
 * Fetches the cargo type list for an ICargoTypeView: onCreate builds DataManager and the
 * CompositeSubscription, attachView sets the view, and getCargoTypes runs the lookup on the io
 * scheduler and delivers the list, or a fixed error text, on the main thread. onStop clears
 * pending requests, so a list arriving after it is never shown.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.CargoType;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.ICargoTypeView;
import view.IView;

/**
 * Fetches CargoType lists through DataManager and passes them to the attached ICargoTypeView.
 */
public class CargoTypePresenter implements IPresenter {
    private ICargoTypeView mCargoTypeView;
    private Context mContext;
    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public CargoTypePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Both fields are made here, so calling getCargoTypes before onCreate fails with
        // NullPointerException.
        manager = new DataManager(mContext);
        this.mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onStop() {
        // The hasSubscriptions check only skips an empty clear; clear itself keeps the composite
        // reusable for later getCargoTypes calls.
        if (mCompositeSubscription.hasSubscriptions()) {
            this.mCompositeSubscription.clear();
        }
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(IView iView) {
        this.mCargoTypeView = (ICargoTypeView) iView;
    }

    public void getCargoTypes() {
        mCompositeSubscription.add(manager.getCargoTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CargoType>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log keeps the real cause under the retrieve tag, since the view only
                        // gets the fixed text.
                        Log.e("retrieve", e.toString());
                        mCargoTypeView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(List<CargoType> cargoTypes) {
                        mCargoTypeView.onList(cargoTypes);
                    }
                })
        );
    }
}
