/*
 * Fetches a ReadResult for a set of purchase, supply and keyword filters through DataManager and
 * shows it in an IReadView. The value from onNext is stored in a field and passed to the view when
 * the stream completes; a failure logs and shows a fixed message. onCreate must run before read,
 * and onStop cancels a pending request.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.ReadResult;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IReadView;
import view.IView;

public class ReadPresenter implements IPresenter{

    private DataManager manager;
    private IReadView mReadView;
    private Context mContext;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Shared between read calls, so a call that completes without emitting reports the previous
     * result. Null means no result yet, and then onCompleted tells the view nothing.
     */
    private ReadResult mReadResult;

    public ReadPresenter(Context context){
        // Calls toString on the context, so a null context throws a NullPointerException here,
        // before anything is stored.
        Log.d("readpresent",context.toString());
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
        mReadView = (IReadView) view;
    }

    /**
     * All five strings go to DataManager.getRead unchanged and in the same order.
     */
    public void read(String purchaseId,String keyword,String listPurchaseId,String listSupplyId,String supplyId) {
        Subscription subscription = manager.getRead(purchaseId,keyword,listPurchaseId,listSupplyId,supplyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReadResult>() {
                    @Override
                    public void onCompleted() {
                        if(mReadResult != null){
                            // Only the last ReadResult emitted reaches the view, since each onNext
                            // overwrites the field.
                            mReadView.onSuccess(mReadResult);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mReadView.onError("获取信息失败!");
                    }

                    @Override
                    public void onNext(ReadResult read) {
                        mReadResult = read;
                    }
                });

        mCompositeSubscription.add(subscription);
    }

}
