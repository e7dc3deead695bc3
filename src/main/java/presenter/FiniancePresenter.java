/*
 * Loads a page of accounts and the finance info, submits withdrawals and updates the payment
 * identity through DataManager, then passes each result or error back to an AFinianceView. Each
 * request method builds an Rx chain that does its work on the IO scheduler and delivers callbacks
 * on the Android main thread. It then adds the subscription to a shared CompositeSubscription, so
 * onStop can cancel it. onCreate must run before any request or onStop, because it creates the
 * DataManager and the container. attachView must run before a result arrives, since the callbacks
 * call the view directly.
 */
package presenter;

import android.content.Context;
import android.content.Intent;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.Account;
import com.rallalio.tingyanwu.hcb.vo.FinianceInfo;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.AFinianceView;
import view.AView;

public class FiniancePresenter extends APresenter {

    /**
     * Set only by attachView; callbacks use it without a null check, so it must be set before any
     * request emits.
     */
    private AFinianceView mFinianceView;
    /**
     * Holds every in-flight request subscription; null until onCreate.
     */
    private CompositeSubscription mCompositeSubscription;
    private DataManager manager;
    private Context mContext;
    /**
     * Kept only so onCreate can build the DataManager from it.
     */
    public FiniancePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {
        // Created here rather than in the constructor, so a request method called before onCreate
        // throws NullPointerException on manager.
        manager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        // Cancels pending requests, so their callbacks never reach the view. clear() leaves the
        // container usable, so requests made after this still run.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AView view) {
        // The cast throws ClassCastException if the given view is not an AFinianceView.
        mFinianceView = (AFinianceView) view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void getAccounts(int page){
        Map<String,String> parms = new HashMap<>();

        // The page number goes straight to DataManager. The IO scheduler keeps the request off the
        // main thread, and observeOn brings each callback back to it so the view can update the
        // UI.
        Subscription subscription = manager.getAccounts(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Account>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Appends the throwable's localized message to the error text; the other
                        // requests in this class pass only a fixed text.
                        mFinianceView.onError("获取支付失败!" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<Account> accounts) {
                        mFinianceView.onAccountList(accounts);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取财务信息
     */
    public void getFiniance(){
        Subscription subscription = manager.getFiniance().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FinianceInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mFinianceView.onError("获取支付失败!");
                    }

                    @Override
                    public void onNext(FinianceInfo finianceInfo) {
                        mFinianceView.onFinianceInfo(finianceInfo);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 打款提现
     * @param amount
     * @param account
     * @param name
     * @param payType
     */
    public void withdraw(Float amount,String account,String name,String payType){
        // Every value is sent as a string; amount is converted with String.valueOf, so 12.5f
        // becomes "12.5".
        Map<String,String> parms = new HashMap<>();
        parms.put("amount",String.valueOf(amount));
        parms.put("account",account);
        parms.put("name",name);
        parms.put("payType",payType);
        Subscription subscription =
                manager.withdraw(parms).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mFinianceView.onError("提现失败!");
                    }

                    @Override
                    public void onNext(PostResult result) {
                        // The PostResult is not inspected here; it is forwarded unchanged to the
                        // view.
                        mFinianceView.onWithdraw(result);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 更新支付方式
     * @param openid
     * @param unionid
     * @param nickname
     * @param headimgurl
     */
    public void updateOpenid(String openid,String unionid,String nickname,String headimgurl){
        // The four identity fields are passed by position, so their order must match
        // DataManager.updateOpenid's parameters.
        Subscription subscription = manager.updateOpenid(openid,unionid,nickname,headimgurl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here reports the same text as a failed withdrawal.
                        mFinianceView.onError("提现失败!");
                    }

                    @Override
                    public void onNext(PostResult result) {
                        mFinianceView.onUpdateOpenid(result);
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
