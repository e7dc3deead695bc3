/*
 * Requests payment data through DataManager and reports it to an IPayView. It covers a Wxpay order
 * from a map the caller builds, an Alipay order from a subject, description and amount that it
 * turns into a map itself, and a payment status query by id. Each request runs on the io
 * scheduler, reports on the main thread and joins the shared set that onStop clears. onCreate must
 * run first to create the DataManager and the set.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.PayInfo;
import com.rallalio.tingyanwu.hcb.vo.PreOrder;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IPayView;
import view.IView;

public class PayPresenter implements IPresenter{

    private DataManager manager;
    private IPayView mPayView;
    private Context mContext;
    private CompositeSubscription mCompositeSubscription;
    private PayInfo mPayInfo;
    private PreOrder mPreOrder;
    /**
     * Shared across payQuery calls, so a query that completes without emitting reports the
     * previous query's string, or null if there was none.
     */
    private String mPayQuery;

    public PayPresenter(Context context){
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
        mPayView = (IPayView) view;
    }

    /**
     * Passes the caller's map unchanged; each PreOrder emitted goes to onWxpayInfo.
     */
    public void getWxpayInfo(Map<String,String> map){
        Subscription subscription = manager.getWxpayInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PreOrder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("payinfo",e.toString());
                        // Unlike the other failure messages here, this one appends the exception's
                        // localized message; when that is null, string concatenation shows the
                        // text null.
                        mPayView.onError("获取支付失败!"+e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(PreOrder preOrder) {
                        mPayView.onWxpayInfo(preOrder);

                    }
                });

        mCompositeSubscription.add(subscription);
    }

    public void payQuery(String id) {
        Subscription subscription = manager.payQuery(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Reports the last string stored by onNext, so the query result reaches
                        // the view only on completion and never on error.
                        mPayView.onPayQuery(mPayQuery);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("payPresenter",e.toString());
                        mPayView.onError("支付查询失败!");
                    }

                    @Override
                    public void onNext(String s) {
                        mPayQuery = s;

                    }
                });

        mCompositeSubscription.add(subscription);
    }
    /**
     * Builds the request map itself with three keys. String.valueOf turns the amount into text, so
     * 12.5f is sent as "12.5" and a null amount as "null".
     */
    public void getAlipayInfo(String subject,String description,Float amount){
        Map<String,String> map = new HashMap<>();
        map.put("subject",subject);
        map.put("description",description);
        map.put("amount", String.valueOf(amount));

        Subscription subscription = manager.getAlipayInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PreOrder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the message without logging and without the exception detail that
                        // the Wxpay path adds.
                        mPayView.onError("获取支付失败!");
                    }

                    @Override
                    public void onNext(PreOrder preOrder) {
                        mPayView.onAlipayInfo(preOrder);

                    }
                });

        mCompositeSubscription.add(subscription);
    }

}
