/*
 * Submits an invite code through DataManager and reports the PostResult or a failure to an
 * AInviteCodeView. onCreate builds the DataManager and the CompositeSubscription, so it must come
 * before postInviteCode and onStop. attachView must come before the response, because the
 * callbacks call the view directly. The request runs on the IO scheduler, its callbacks run on the
 * Android main thread, and onStop cancels it if it is still pending.
 */
package presenter;

import android.content.Context;
import android.content.Intent;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.AInviteCodeView;
import view.AView;

public class InviteCodePresenter extends APresenter {


    private AInviteCodeView mInviteCodeView;

    private CompositeSubscription mCompositeSubscription;
    private DataManager manager;
    private Context mContext;

    public InviteCodePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {
        manager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        // Cancels pending requests; the container stays usable for later ones.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AView view) {
        // Throws ClassCastException unless the view is an AInviteCodeView.
        mInviteCodeView = (AInviteCodeView) view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    /**
     * The raw Map is handed to DataManager unchanged; this method adds no keys and no checks.
     */
    public void postInviteCode(Map parms){
        Subscription subscription = manager.postInviteCode(parms).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable itself is dropped; the view receives only a fixed message.
                        mInviteCodeView.onError("操作失败!");
                    }

                    @Override
                    public void onNext(PostResult result) {
                        mInviteCodeView.onInviteCodePost(result);
                    }
                });
        // Registered so onStop can cancel it before the response arrives.
        mCompositeSubscription.add(subscription);
    }
}
