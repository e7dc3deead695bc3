/*
 * Sends account requests through DataManager and reports the reply string to an IRegisterView:
 * registration, password change, two kinds of SMS code, and a code check. Each Observer keeps its
 * own reply field, so requests running at the same time do not overwrite each other's reply.
 * onNext stores the reply and onCompleted delivers it to the view method for that request.
 * Failures log and show a fixed message, to which register adds the exception text. onCreate must
 * run before any request, attachView before any reply, and onStop cancels pending ones.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IRegisterView;
import view.IView;

public class RegisterPresenter implements IPresenter{

    private DataManager manager;
    private IRegisterView mRegisterView;
    private Context mContext;
    private CompositeSubscription mCompositeSubscription;

    public RegisterPresenter(Context context){
        mContext = context;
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
        // The cast has no type check; a view that is not an IRegisterView throws
        // ClassCastException here.
        mRegisterView = (IRegisterView) v;
    }

    /**
     * Passes the map unchanged to DataManager. The reply reaches onSuccess only on completion, so
     * if several strings are emitted the view sees just the last.
     */
    public void register(Map<String,String> map){
        Subscription subscription  = manager.register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // A field of this anonymous Observer, so it belongs to this one request and is
                    // null until onNext runs.
                    private String mRegisterResult;

                    @Override
                    public void onCompleted() {
                        Log.e("onComplete",mRegisterResult);
                        mRegisterView.onSuccess(mRegisterResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        // Appends the exception's toString, so the view sees the exception class
                        // and its message after the fixed text.
                        mRegisterView.onError("操作失败!"+e.toString());
                    }

                    @Override
                    public void onNext(String result) {
                        Log.e("onNext",result);
                        mRegisterResult = result;

                    }
                });

        mCompositeSubscription.add(subscription);

    }
    /**
     * Same flow as register, but it reports through onSuccessChange and does not log on
     * completion.
     */
    public void changePassword(Map<String,String> map){
        Subscription subscription = manager.changePassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    private String mRegisterResult;

                    @Override
                    public void onCompleted() {
                        // No null check, so a stream that completes without emitting passes null
                        // to the view.
                        mRegisterView.onSuccessChange(mRegisterResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mRegisterView.onError("操作失败!");
                    }

                    @Override
                    public void onNext(String result) {
                        Log.e("onNext",result);
                        mRegisterResult = result;

                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Passes the phone number unchanged to DataManager.sms; the reply goes to onSmsSuccess.
     */
    public void sms(String phone){
        Subscription subscription = manager.sms(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    private String mRegisterResult;

                    @Override
                    public void onCompleted() {
                        // Null while this request has stored no reply.
                        if(mRegisterResult != null){
                            mRegisterView.onSmsSuccess(mRegisterResult);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs under this class's name rather than the retrieve tag that register
                        // and changePassword use.
                        Log.e("RegisterPresenter",e.toString());
                        mRegisterView.onError("操作失败!");
                    }

                    @Override
                    public void onNext(String result) {

                        mRegisterResult = result;

                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Same flow as sms but calls DataManager.sms2 and reports through onSmsPasswordSuccess.
     */
    public void sms2(String phone){
        Subscription subscription = manager.sms2(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    private String mRegisterResult;

                    @Override
                    public void onCompleted() {
                        // Same rule as sms: skipped while this request stored no reply.
                        if(mRegisterResult != null){
                            mRegisterView.onSmsPasswordSuccess(mRegisterResult);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("RegisterPresenter",e.toString());
                        mRegisterView.onError("操作失败!");
                    }

                    @Override
                    public void onNext(String result) {

                        mRegisterResult = result;

                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Sends only the entered code, with no phone number; whatever the check compares it against is
     * left to DataManager.
     */
    public void smsCheck(String verifyCode){
        Subscription subscription = manager.smsCheck(verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    private String mRegisterResult;

                    @Override
                    public void onCompleted() {
                        // No null check here, unlike sms and sms2, so the view receives null when
                        // this request stored no reply.
                        mRegisterView.onSmsCheckSuccess(mRegisterResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("RegisterPresenter",e.toString());
                        mRegisterView.onError("操作失败!");
                    }

                    @Override
                    public void onNext(String result) {

                        mRegisterResult = result;

                    }
                });

        mCompositeSubscription.add(subscription);
    }

}
