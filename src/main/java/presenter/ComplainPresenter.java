/*
 * Drives complaint screens by loading and sending complaint data through DataManager and reporting
 * each outcome to an AComplainView. onCreate creates the DataManager and the CompositeSubscription
 * that every request method uses, so it must run before them and before onStop. attachView must
 * run before any response arrives. Every request follows one pattern: do the work on the IO
 * scheduler, deliver on the main thread, and add the subscription to the composite so onStop can
 * cancel it. A success goes to a view method matched to the request, and a failure goes to onError
 * as text.
 */
package presenter;

import android.content.Context;
import android.content.Intent;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.Complain;
import com.rallalio.tingyanwu.hcb.vo.ComplainInfo;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.AComplainView;
import view.AView;

public class ComplainPresenter extends APresenter {
    /**
     * This is the single receiver for every result and error. It is null until attachView runs,
     * and the callbacks call it directly.
     */
    private AComplainView mComplainView;
    private Context mContext;
    private DataManager manager;
    /**
     * Holds every request subscription made by this presenter. Clearing it in onStop unsubscribes
     * them, so responses that arrive later never reach the view.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Only stores the Context; the DataManager is built from it later, in onCreate.
     */
    public ComplainPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Both fields are created here rather than in the constructor. Any request method or onStop
     * called before this throws NullPointerException.
     */
    public void onCreate() {
        manager = new DataManager(mContext);
        this.mCompositeSubscription = new CompositeSubscription();
    }

    public void onStart() {

    }

    /**
     * Empty, so requests keep running while the screen is paused; only onStop cancels them.
     */
    public void pause() {

    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void onStop() {
        // Cancels pending requests; the composite stays usable for later ones.
        if (mCompositeSubscription.hasSubscriptions()) {
            this.mCompositeSubscription.clear();
        }
    }

    public void attachView(AView iView) {
        // Because of the cast, a view that is not an AComplainView fails here with
        // ClassCastException rather than later, when a response arrives.
        this.mComplainView = (AComplainView) iView;
    }


    /**
     * page is forwarded to DataManager.getComplains unchanged, with no range check here.
     */
    public void getComplains(int page) {
        Map<String, String> param = new HashMap<>();
        mCompositeSubscription.add(manager.getComplains(page)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<List<Complain>>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   // Appends the throwable's localized message to the
                                                   // fixed text so the view can show the cause. If that
                                                   // message is null, string concatenation adds the
                                                   // literal text null.
                                                   mComplainView.onError("获取投诉失败!" + e.getLocalizedMessage());
                                               }

                                               @Override
                                               public void onNext(List<Complain> complainList) {
                                                   // The list is passed as delivered; nothing here
                                                   // merges it with earlier pages.
                                                   mComplainView.onComplainList(complainList);
                                               }
                                           })
        );
    }

    /**
     * Looks up one complaint by its dispatch-order id and passes the single Complain to
     * onComplainGet; errors carry the exception message like the list fetch.
     */
    public void getComplain(String dispatchOrderId) {
        mCompositeSubscription.add(manager.getComplain(dispatchOrderId)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<Complain>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   mComplainView.onError("获取投诉失败!" + e.getLocalizedMessage());
                                               }

                                               @Override
                                               public void onNext(Complain complain) {
                                                   mComplainView.onComplainGet(complain);
                                               }
                                           })
        );
    }


    /**
     * Takes a raw Map, so key and value types are not checked at compile time; the map goes to
     * DataManager exactly as given.
     */
    public void postComplain(Map complain) {
        mCompositeSubscription.add(manager.postComplain(complain)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   // Unlike the fetch methods, this error text leaves
                                                   // out the exception message, and nothing is logged.
                                                   mComplainView.onError("提现失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mComplainView.onComplainPost(receipt);
                                               }
                                           })
        );
    }

    /**
     * Sends the complaint-info map as given. On failure the stack trace is printed before the view
     * is told. On success the PostResult goes to onComplainInfoPost.
     */
    public void postComplainInfo(HashMap<String,String> map){
        mCompositeSubscription.add(manager.postComplainInfo(map)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {

                                               @Override
                                               public void onCompleted() {
                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   e.printStackTrace();
                                                   mComplainView.onError("上传投诉信息失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult result) {
                                                   mComplainView.onComplainInfoPost(result);
                                               }
                                           })
        );
    }

    /**
     * The flag travels as a String and is sent as the flag query; it is not a page number.
     */
    public void getComplainInfos(String complainId, String flag) {
        Map<String, String> param = new HashMap<>();

        // complainId and flag are forwarded in that order, and each emitted list is passed whole
        // to onComplainInfoList.
        mCompositeSubscription.add(manager.getComplainInfos(complainId, flag)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<List<ComplainInfo>>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   mComplainView.onError("获取投诉失败!" + e.getLocalizedMessage());
                                               }

                                               @Override
                                               public void onNext(List<ComplainInfo> complainInfoList) {
                                                   mComplainView.onComplainInfoList(complainInfoList);
                                               }
                                           })
        );
    }

    /**
     * Same shape as postComplainInfo, including the same error text. The view can tell the two
     * apart only by which success callback fires: onComplainSubmit here, onComplainInfoPost there.
     */
    public void submitComplain(HashMap<String, String> param) {
        mCompositeSubscription.add(manager.submitComplain(param)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   e.printStackTrace();
                                                   mComplainView.onError("上传投诉信息失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mComplainView.onComplainSubmit(receipt);
                                               }
                                           })
        );
    }
}
