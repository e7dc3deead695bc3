/*
 * Saves, lists, fetches and deletes lines through DataManager and forwards each result to an
 * ILineView, which has a separate callback per operation (onPost, onList, onGet, onDelete). It
 * implements IPresenter directly rather than extending APresenter, so attachView takes any IView.
 * Every request runs on the IO scheduler, delivers on the Android main thread and joins a shared
 * CompositeSubscription that onStop clears. onCreate must run first to create the DataManager and
 * the container, and attachView must run before responses arrive.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.Line;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.ILineView;
import view.IView;

public class LinePresenter implements IPresenter {


    /**
     * Assigned by attachView; every callback uses it without a null check.
     */
    private ILineView mLineView;
    private CompositeSubscription mCompositeSubscription;
    private DataManager manager;
    /**
     * Used only in onCreate to construct the DataManager.
     */
    private Context mContext;

    public LinePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {
        // Until this runs, manager and the container are null, so any request or onStop throws
        // NullPointerException.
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
    public void attachView(IView view) {
        // The IView is cast down; a view that is not an ILineView makes this throw
        // ClassCastException.
        mLineView = (ILineView) view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    /**
     * The map is passed to DataManager as given; its keys are whatever the caller built.
     */
    public void postLine(Map<String, String> parm) {
        Subscription subscription = manager.postLine(parm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged under the tag "retrieve" before the view gets a fixed
                        // message, so the cause shows only in the log.
                        Log.e("retrieve",e.toString());
                        mLineView.onError("保存失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        mLineView.onPost(postResult);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取线路列表
     */
    public void getLines(){
        // The whole list arrives in one onNext call; unlike FiniancePresenter.getAccounts, this
        // takes no page parameter.
        Subscription subscription = manager.getLines().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Line>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mLineView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(List<Line> lines) {
                        mLineView.onList(lines);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取一个线路
     * @param id
     */
    public void getLine(String id){
        // The id string goes to DataManager unparsed; the single Line is delivered through onGet.
        Subscription subscription = manager.getLine(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Line>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mLineView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(Line line) {
                        mLineView.onGet(line);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 删除线路
     * @param id
     */
    public void deleteLine(String id){
        // The view learns of the deletion only through the PostResult passed to onDelete; no local
        // list is updated here.
        Subscription subscription = manager.deleteLine(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mLineView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        mLineView.onDelete(postResult);
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
