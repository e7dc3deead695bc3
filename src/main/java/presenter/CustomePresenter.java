/*
 * Sends and loads custome items and their dialog lists through DataManager and reports the results
 * to an ICustomeView. onCreate creates the DataManager and the CompositeSubscription that each
 * request uses, so it has to run first, and attachView must come before any response. Requests do
 * their work on the IO scheduler, deliver on the main thread, and are tracked in the composite so
 * onStop can cancel them together. Failures are logged under the "retrieve" tag and reported to
 * the view only as fixed text through onError.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.CustomeItem;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.ICustomeView;
import view.IView;

public class CustomePresenter implements IPresenter {
    private CustomeItem mCustome;
    /**
     * Receives every success and error callback; it stays null until attachView.
     */
    private ICustomeView mCustomeView;
    private List<CustomeItem> mCustomes;
    private Context mContext;
    private DataManager manager;
    private PostResult postResult;
    private CompositeSubscription mCompositeSubscription;

    /**
     * Stores the Context only; nothing else is usable until onCreate runs.
     */
    public CustomePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Creating the DataManager and composite here ties every request method and onStop to
        // onCreate having run first; otherwise they throw NullPointerException.
        manager = new DataManager(mContext);

        this.mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    /**
     * Empty, so in-flight requests survive a pause and are cancelled only by onStop.
     */
    @Override
    public void pause() {

    }

    @Override
    public void onStop() {
        // Cancels all in-flight requests; the composite still takes new work afterwards.
        if (mCompositeSubscription.hasSubscriptions()) {
            this.mCompositeSubscription.clear();
        }

    }

    @Override
    public void attachIncomingIntent(Intent intent) {
    }

    @Override
    public void attachView(IView iView) {
        // A view that does not implement ICustomeView makes this cast throw ClassCastException.
        this.mCustomeView = (ICustomeView) iView;
    }

    /**
     * The map goes to DataManager as given. A PostResult on success goes to onAdd, and a failure
     * goes to onError with a save-failed text.
     */
    public void postCustome(Map<String, String> customeItem) {
        mCompositeSubscription.add(manager.postCustome(customeItem)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   // The log keeps the exception text, which the view
                                                   // never receives.
                                                   Log.e("retrieve", e.toString());
                                                   mCustomeView.onError("保存失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mCustomeView.onAdd(receipt);
                                               }
                                           })
        );
    }

    /**
     * The six filters are forwarded by position to DataManager.getCustomes. Four of them are
     * Strings, so swapping two still compiles. lastCustomeId and page are primitive ints, so they
     * can never be null.
     */
    public void getCustomes(String driverId, String ownerId, String customeId, int lastCustomeId, String flag, int page) {
        mCompositeSubscription.add(manager.getCustomes(driverId, ownerId, customeId, lastCustomeId, flag, page)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<List<CustomeItem>>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mCustomeView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(List<CustomeItem> customeItems) {
                                                   // The list goes to onSuccessList as a whole; an
                                                   // empty list is delivered the same way as a full
                                                   // one.
                                                   mCustomeView.onSuccessList(customeItems);
                                               }
                                           })

        );
    }

    /**
     * Loads one page of dialog items for customeId, and the list goes to onSuccessDialogs.
     */
    public void getDialogs(String customeId, int page) {
        mCompositeSubscription.add(manager.getCustomeDialogs(customeId, page)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<List<DialogItem>>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   // Unlike the other methods here, this one both
                                                   // prints the stack trace and logs the exception
                                                   // before telling the view.
                                                   e.printStackTrace();
                                                   Log.e("retrieve", e.toString());
                                                   mCustomeView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(List<DialogItem> dialogs) {
                                                   mCustomeView.onSuccessDialogs(dialogs);
                                               }
                                           })

        );
    }

    /**
     * All three values are passed straight through; the view gets the receipt through
     * onSuccessDeleteDialog.
     */
    public void deleteDialog(String ownerId, String driverId, String flag) {
        // The order reaching DataManager is ownerId, driverId, flag. ownerId comes first here,
        // while getCustomes takes driverId first, so callers must not copy argument order between
        // the two.
        mCompositeSubscription.add(manager.deleteDialog(ownerId, driverId, flag)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Observer<PostResult>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log.e("retrieve", e.toString());
                                                   mCustomeView.onError("请求失败!");
                                               }

                                               @Override
                                               public void onNext(PostResult receipt) {
                                                   mCustomeView.onSuccessDeleteDialog(receipt);
                                               }
                                           })

        );
    }
}
