/*
 * Covers a screen's dispatch and dispatch-order requests; each method is one DataManager call
 * whose result goes to one IDispatchView callback. onCreate creates the DataManager and the
 * CompositeSubscription shared by all request methods, so it must run before any of them and
 * before onStop. attachView must run before a response arrives. Each request does its work on the
 * IO scheduler, delivers on the Android main thread so the view can touch widgets, and joins the
 * composite so onStop can cancel every pending one at once. Errors are logged under the "retrieve"
 * tag and turned into fixed text for onError, so the view never receives the exception itself.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IDispatchView;
import view.IView;

public class DispatchPresenter implements IPresenter {
    /**
     * Single receiver for all results and errors; it is null until attachView.
     */
    private IDispatchView mDispatchView;
    /**
     * Used only in onCreate, to build the DataManager.
     */
    private Context mContext;
    private DataManager manager;
    /**
     * Tracks every request started by this presenter, so that one clear in onStop unsubscribes all
     * of them.
     */
    private CompositeSubscription mCompositeSubscription;

    public DispatchPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Both objects are created here rather than in the constructor, so calling a request
        // method or onStop before onCreate throws NullPointerException.
        manager = new DataManager(mContext);
        this.mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    /**
     * Empty, so a paused screen still receives responses; only onStop cancels pending requests.
     */
    @Override
    public void pause() {

    }

    @Override
    public void onStop() {
        // Cancels pending requests; clear() keeps the composite usable for later requests.
        if (mCompositeSubscription.hasSubscriptions()) {
            this.mCompositeSubscription.clear();
        }
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(IView iView) {
        // The cast throws ClassCastException if the view does not implement IDispatchView.
        this.mDispatchView = (IDispatchView) iView;
    }

    /**
     * The map is sent as given. A success delivers the PostResult to onPost, and a failure shows
     * save-failed text.
     */
    public void postDispatch(Map<String, String> dispatch) {
        // subscribeOn moves the DataManager work onto the IO scheduler, and observeOn moves the
        // callbacks onto the main thread, where the view may update widgets. Without observeOn,
        // the view would be called from a background thread.
        mCompositeSubscription.add(manager.postDispatch(dispatch)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   // Logging keeps the exception's text, which onError
                                                   // does not receive.
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("保存失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   // onCompleted is empty, so the view learns of
                                                   // success only here. If an Observable completed
                                                   // without emitting, the view would get no callback
                                                   // at all.
                                                   mDispatchView.onPost(receipt);
                                               }
                                           })
        );
    }

    /**
     * The fourteen arguments go to DataManager in this exact order. Most are Strings, so a swapped
     * pair compiles and silently sends the wrong filter. lineId is boxed and may be null.
     */
    public void getDispatchs(Integer lineId, String keyword, int page, int count,
                             boolean my, String city1, String city2, String transportType, String cargoTypes, String cargoLongs, String history, String longitude,
                             String latitude, String dayNames) {
        // The list is handed to onList as received. page and count only shape the request; nothing
        // here remembers which page was loaded last.
        mCompositeSubscription.add(manager.getDispatchs(lineId, keyword, page, count, my, city1, city2, transportType, cargoTypes, cargoLongs, history, longitude,
                latitude, dayNames)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<List<Dispatch>>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   // Every request in this class except postDispatch
                                                   // uses this same text, so the message alone does not
                                                   // show which request failed.
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(List<Dispatch> dispatchList) {
                                                   mDispatchView.onList(dispatchList);
                                               }
                                           })

        );
    }

    /**
     * Loads one dispatch by its id and passes it to onGet.
     */
    public void getDispatch(String dispatchId) {
        mCompositeSubscription.add(manager.getDispatch(dispatchId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<Dispatch>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(Dispatch dispatch) {
                                                   mDispatchView.onGet(dispatch);
                                               }
                                           })
        );
    }

    /**
     * dispatchId and carrierId are forwarded in that order, and the Deposit goes to onDepositGet.
     */
    public void getDeposit(String dispatchId, String carrierId) {
        mCompositeSubscription.add(manager.getDeposit(dispatchId, carrierId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<Deposit>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(Deposit deposit) {
                                                   mDispatchView.onDepositGet(deposit);
                                               }
                                           })
        );
    }

    /**
     * Deletion, sendCheck, refresh and favorite all emit a PostResult and share one error text, so
     * the view tells them apart only by which success callback fires; here it is onDelete.
     */
    public void deleteDispatch(String dispatchId) {
        mCompositeSubscription.add(manager.deleteDispatch(dispatchId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mDispatchView.onDelete(receipt);
                                               }
                                           })
        );
    }

    /**
     * Calls DataManager.dispatchSendCheck with the owner id, and the receipt goes to onSendCheck.
     */
    public void sendCheck(String ownerId) {
        mCompositeSubscription.add(manager.dispatchSendCheck(ownerId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mDispatchView.onSendCheck(receipt);
                                               }
                                           })
        );
    }


    /**
     * memberId and memberFlag are passed through as given to select which orders are listed; page is not
     * range-checked.
     */
    public void getOrders(String memberId, String memberFlag, int page) {
        // The list reaches onListOrder whole; an empty page is delivered like any other.
        mCompositeSubscription.add(manager.getDispatchOrders(memberId, memberFlag, page)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<List<DispatchOrder>>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(List<DispatchOrder> dispatchOrderList) {
                                                   mDispatchView.onListOrder(dispatchOrderList);
                                               }
                                           })
        );
    }

    /**
     * Fetches a single order by its id and passes it to onGetOrder.
     */
    public void getDispatchOrder(String dispatchOrderId) {
        mCompositeSubscription.add(manager.getDispatchOrder(dispatchOrderId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<DispatchOrder>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(DispatchOrder dispatchOrder) {
                                                   mDispatchView.onGetOrder(dispatchOrder);
                                               }
                                           })
        );
    }

    /**
     * The amount and serviceFee are boxed Floats, so null values are passed through to DataManager
     * unchanged.
     */
    public void makeDispatchOrder(String dispatchId, String memberId, String payType, Float amount, Float serviceFee) {
        // The five values go to DataManager in the order dispatchId, memberId, payType, amount,
        // serviceFee. amount and serviceFee are both Float, so swapping them still compiles. The
        // receipt goes to onMakeDispatchOrder.
        mCompositeSubscription.add(manager.makeDispatchOrder(dispatchId, memberId, payType, amount, serviceFee)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mDispatchView.onMakeDispatchOrder(receipt);
                                               }
                                           })
        );
    }

    /**
     * amount is a boxed Float here as in makeDispatchOrder, so a null reaches DataManager
     * unchanged. The receipt goes to onCancelOrder.
     */
    public void cancelOrder(String dispatchOrderId, Float amount) {
        mCompositeSubscription.add(manager.cancelOrder(dispatchOrderId, amount)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mDispatchView.onCancelOrder(receipt);
                                               }
                                           })
        );
    }

    /**
     * Confirms an order by its id, and the receipt goes to onConfirmOrder.
     */
    public void confirmOrder(String dispatchOrderId) {
        mCompositeSubscription.add(manager.confirmOrder(dispatchOrderId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mDispatchView.onConfirmOrder(receipt);
                                               }
                                           })
        );
    }


    /**
     * Refreshes a dispatch by its id, and the receipt goes to onRefresh.
     */
    public void refreshDispatch(String dispatchId) {
        mCompositeSubscription.add(manager.refreshDispatch(dispatchId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mDispatchView.onRefresh(receipt);
                                               }
                                           })
        );
    }

    /**
     * Calls DataManager.favoriteDispatch and passes the receipt to onFavorite. Calling it twice
     * starts two independent requests; nothing here merges or drops duplicates.
     */
    public void favorite(String dispatchId) {
        mCompositeSubscription.add(manager.favoriteDispatch(dispatchId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mDispatchView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mDispatchView.onFavorite(receipt);
                                               }
                                           })
        );
    }

}
