/*
 * Sends mobile and password through DataManager.login on the io scheduler and returns the
 * LoginResult on the main thread to the attached ILoginView. onCreate creates the DataManager and
 * CompositeSubscription that login needs, and onStop clears pending logins so a late answer is
 * dropped.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.LoginResult;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.ILoginView;
import view.IView;

/**
 * Sends the login request and passes the LoginResult to the attached ILoginView.
 */
public class LoginPresenter implements IPresenter {
    private ILoginView mLoginView;
    private Context mContext;
    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public LoginPresenter(Context context) {
        this.mContext = context;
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
        // clear, unlike unsubscribe, leaves the composite usable for a login issued after onStop.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(IView view) {
        // Throws ClassCastException for a view that is not an ILoginView.
        mLoginView = (ILoginView) view;
    }

    /**
     * Any LoginResult goes to onSuccess, including one whose result field marks a refused login;
     * only errors raised by the request itself reach onError, as the fixed 登录失败! text.
     */
    public void login(String mobile, String password) {
        mCompositeSubscription.add(manager.login(mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("login", e.toString());
                        mLoginView.onError("登录失败!");
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        mLoginView.onSuccess(loginResult);
                    }
                })
        );
    }
}
