/*
 * Fetches the cargo-length list through DataManager and hands it to an ICargoLongView. onCreate
 * creates the DataManager and the CompositeSubscription, so it must run before getCargoLongs or
 * onStop. attachView must run before a response arrives, because both callbacks call the view
 * directly. Each request is added to the composite so onStop can cancel it.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.CargoLong;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.ICargoLongView;
import view.IView;

public class CargoLongPresenter implements IPresenter {
    private ICargoLongView mCargoLongView;
    private Context mContext;
    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public CargoLongPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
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
        // Cancels pending requests; clear() leaves the set usable for later requests.
        if (mCompositeSubscription.hasSubscriptions()) {
            this.mCompositeSubscription.clear();
        }
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(IView iView) {
        // The cast throws ClassCastException at attach time if the view does not implement
        // ICargoLongView.
        this.mCargoLongView = (ICargoLongView) iView;
    }

    public void getCargoLongs() {
        // The DataManager call runs on the IO scheduler and the callbacks run on the Android main
        // thread, so the view can update widgets directly. onCompleted is empty, so the view hears
        // back only through onList or onError.
        mCompositeSubscription.add(manager.getCargoLongs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CargoLong>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve", e.toString());
                        mCargoLongView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(List<CargoLong> cargoLongs) {
                        mCargoLongView.onList(cargoLongs);
                    }
                })
        );
    }
}
