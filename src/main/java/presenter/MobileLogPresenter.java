/*
 * Wraps the post in the same lifecycle pattern as the other presenters. onCreate builds the
 * DataManager and the subscription set, attachView supplies the view, the request runs on the io
 * scheduler and reports on the main thread, and onStop cancels it if it is still pending.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IMobileLogView;
import view.IView;

/**
 * Presenter with a single request: it posts driverId and dispatchId through DataManager and reports the
 * PostResult to an IMobileLogView.
 */
public class MobileLogPresenter implements IPresenter{

    private DataManager manager;
    private Context mContext;
    /**
     * Set only by attachView, which must run before the post completes.
     */
    private IMobileLogView mMobileLogView;
    private CompositeSubscription mCompositeSubscription;

    public MobileLogPresenter(Context context){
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
    public void attachView(IView view) {
            // The cast has no type check, so the view passed in must implement IMobileLogView or a
            // ClassCastException is thrown.
            mMobileLogView = (IMobileLogView) view;
    }

    /**
     * Arguments go to DataManager in the order driverId, dispatchId. Each PostResult emitted
     * reaches onSuccess as it arrives.
     */
    public void mobileLogPost(String driverId,String dispatchId){
        Subscription subscription = manager.mobileLogPost(driverId,dispatchId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onCompleted are exclusive terminal events in RxJava, so a
                        // failed post never reaches onSuccess.
                        Log.e("retrieve",e.toString());
                        mMobileLogView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult){
                        mMobileLogView.onSuccess(postResult);
                    }
                });

        // Added so onStop can cancel the post.
        mCompositeSubscription.add(subscription);
    }
}
