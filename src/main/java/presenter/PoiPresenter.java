/*
 * Loads points of interest near a coordinate, or a single one by id, through DataManager for an
 * IPoiView. getPois keeps the emitted list and hands it to the view on completion, while getPoi
 * passes each Poi on as it arrives. Requests run on the io scheduler, report on the main thread
 * and are cancelled by onStop; onCreate must run before either.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.Poi;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IPoiView;
import view.IView;

public class PoiPresenter implements IPresenter{

    private DataManager manager;
    private IPoiView mPoiView;
    private Context mContext;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Kept across getPois calls: a later call that completes without emitting reports the earlier
     * list again. The null check in onCompleted only holds back the report until the first list
     * arrives.
     */
    private List<Poi> mPois;

    public PoiPresenter(Context context){
        mContext =context;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onCreate() {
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
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void attachView(IView v) {
        // The cast has no type check; a view that is not an IPoiView throws ClassCastException
        // here.
        mPoiView = (IPoiView) v;
    }

    /**
     * Coordinates are passed as strings, longitude first, unchanged to DataManager.
     */
    public void getPois(String longitude,String latitude) {
        Subscription subscription = manager.getPois(longitude,latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Poi>>() {
                    @Override
                    public void onCompleted() {
                        // Null only when no getPois call has emitted yet; in that case the view
                        // gets neither onSuccess nor onError.
                        if(mPois !=null){
                            mPoiView.onSuccess(mPois);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mPoiView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(List<Poi> poiResult) {
                        mPois = poiResult;
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    public void getPoi(Integer id) {
        Subscription subscription = manager.getPoi(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Poi>() {
                    // Left empty because onNext has already delivered the Poi to the view.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mPoiView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(Poi poi) {
                        mPoiView.onSuccessGet(poi);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

}
