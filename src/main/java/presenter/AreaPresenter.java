/*
 * Loads province names, and the cities of a given province, through DataManager on the io
 * scheduler and delivers them on the main thread to the attached IAreaView. Both methods add their
 * request to one CompositeSubscription, and onStop drops whatever is pending so no late result
 * reaches the view. A failure is logged under the area tag while the view gets a fixed message per
 * method; onCompleted does nothing because each result arrives in onNext.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IAreaView;
import view.IView;

/**
 * Fetches province and city names through DataManager for an IAreaView. The context may be null
 * (CityActivity builds it in a field initializer); DataManager does not use it.
 */
public class AreaPresenter implements IPresenter {
    private IAreaView mAreaView;
    private Context mContext;
    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public AreaPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Both fields are built here, not in the constructor, so onCreate must run before
        // getProvinces, getCitys or onStop, which would otherwise dereference null.
        manager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onStop() {
        if (mCompositeSubscription.hasSubscriptions()) {
            // clear unsubscribes every pending request but leaves the composite usable, so
            // requests made after onStop still run; unsubscribe would instead cancel each later
            // add at once.
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(IView view) {
        mAreaView = (IAreaView) view;
    }

    public void getProvinces() {
        mCompositeSubscription.add(manager.getProvinces()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("area", e.toString());
                        mAreaView.onError("获取省份失败!");
                    }

                    @Override
                    public void onNext(List<String> provinces) {
                        mAreaView.onSuccessProvince(provinces);
                    }
                })
        );
    }

    /**
     * province is final so the callback can hand it back with the list; when several getCitys
     * calls overlap, the view can match each city list to its province.
     */
    public void getCitys(final String province) {
        mCompositeSubscription.add(manager.getCitys(province)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("area", e.toString());
                        mAreaView.onError("获取城市失败!");
                    }

                    @Override
                    public void onNext(List<String> citys) {
                        mAreaView.onSuccessCity(province, citys);
                    }
                })
        );
    }
}
