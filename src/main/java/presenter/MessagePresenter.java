/*
 * Runs the message and dialog network requests of a messaging screen and hands each result to an
 * IMessageView. onCreate must run before any request method, because it builds the DataManager and
 * the CompositeSubscription that every request uses. attachView must have supplied the view before
 * a response arrives. Every request method follows one pattern: the DataManager call runs on the
 * RxJava io scheduler, and its results come back on the Android main thread. onNext passes each
 * value straight to a matching view callback, and onError shows a fixed message, after logging in
 * most methods. Each subscription joins the shared set so that onStop can cancel whatever is still
 * pending.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.MessageItem;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IMessageView;
import view.IView;

public class MessagePresenter implements IPresenter{

    /**
     * Created in onCreate and null until then, so every request method relies on onCreate having
     * run first.
     */
    private DataManager manager;
    private IMessageView mMessageView;
    private Context mContext;
    /**
     * Holds the Subscription of each request made since the last clear; onStop empties it so that
     * no view callback fires for those requests after the screen stops.
     */
    private CompositeSubscription mCompositeSubscription;
    private PostResult  postResult;
    private List<MessageItem> mMessages;
    private MessageItem mMessage;

    public MessagePresenter(Context context){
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
            // clear() cancels the pending requests and keeps the set usable, so requests made
            // after onStop still get their callbacks.
            mCompositeSubscription.clear();
        }
    }
    @Override
    public void attachView(IView v) {
        // The cast has no type check, so the view passed in must implement IMessageView or a
        // ClassCastException is thrown here.
        mMessageView = (IMessageView) v;
    }

    /**
     * Passes the caller's key/value map unchanged to DataManager.postMessage; each PostResult
     * emitted goes to onAdd.
     */
    public void postMessage(Map<String,String> map) {
        Subscription subscription = manager.postMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava onError ends the stream, so after this no onNext or
                        // onCompleted follows for this request.
                        Log.e("retrieve",e.toString());
                        mMessageView.onError("保存失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        mMessageView.onAdd(postResult);
                    }
                });

        // Registering the subscription is what lets onStop cancel it; a request not added here
        // would keep calling the view after the screen stops.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Forwards all six filter and paging arguments unchanged to DataManager. Each emitted list
     * goes to onSuccessList as it arrives, so the view gets one call per list the Observable
     * emits, not one merged list.
     */
    public void getMessages(String dispatchId,String driverId,String ownerId,int lastMessageId,String flag,int page) {
        Subscription subscription = manager.getMessages(dispatchId,driverId,ownerId,lastMessageId,flag,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MessageItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mMessageView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(List<MessageItem> messagesResult) {
                        mMessageView.onSuccessList(messagesResult);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Takes driverId before ownerId and passes them in that order; each emitted list of DialogItem
     * goes to onSuccessDialogs.
     */
    public void getDialogs(String driverId, String ownerId, String flag, int page){
        Subscription subscription = manager.getDialogs(driverId,ownerId,flag,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DialogItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve", e.toString());
                        mMessageView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(List<DialogItem> dialogItems) {
                        mMessageView.onSuccessDialogs(dialogItems);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Takes ownerId before driverId, the reverse of getDialogs, and hands them to DataManager in
     * that order.
     */
    public void deleteDialog(String ownerId, String driverId, String flag){
        Subscription subscription = manager.deleteDialog(ownerId,driverId,flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve", e.toString());
                        mMessageView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        mMessageView.onSuccessDeleteDialog(postResult);
                    }
                });

        mCompositeSubscription.add(subscription);
    }
    /**
     * Unlike the methods above, its onError shows the message without logging the exception.
     */
    public void getLastMessage(Integer msgId){
        Subscription subscription = manager.getLastMessage(msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MessageItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMessageView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(List<MessageItem> messageItems) {
                        mMessageView.onSuccessGetLast(messageItems);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * The count arrives wrapped in a PostResult and goes to onSuccessMessageCount; failures are
     * not logged here either.
     */
    public void getMessageCount(String flag){
        Subscription subscription = manager.getMessageCount(flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMessageView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        mMessageView.onSuccessMessageCount(postResult);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

}
