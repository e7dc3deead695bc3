/*
 * Saves members and drivers, looks up drivers by phone, fetches a driver or owner by id and
 * unregisters, all through DataManager, reporting to an IMemberView. Each request runs on the IO
 * scheduler with callbacks on the Android main thread and is added to a shared
 * CompositeSubscription that onStop clears. postMember stores its result in a field during onNext
 * and hands it to the view only in onCompleted. The other methods forward their result in onNext.
 * onCreate must run before any request, and attachView must run before any response.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IMemberView;
import view.IView;

public class MemberPresenter implements IPresenter {


    /**
     * Set by attachView; all callbacks use it without a null check.
     */
    private IMemberView mMemberView;
    private Owner mMember;
    private List<Owner> mMembers;
    /**
     * Written by postMember's onNext and read in its onCompleted; it outlives the call, so it
     * keeps the last result between requests.
     */
    private PostResult postResult;

    /**
     * Null until onCreate; onStop and every request method use it.
     */
    private CompositeSubscription mCompositeSubscription;
    private DataManager manager;
    private Context mContext;

    public MemberPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {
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
        // Throws ClassCastException if the view is not an IMemberView.
        mMemberView = (IMemberView) view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }


    /**
     * The map goes to DataManager unchanged; the view hears of success only after the stream
     * completes.
     */
    public void postMember(Map<String, String> parm){
        Subscription subscription =  manager.postMember(parm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {
                        // Reads the field set in onNext, so onSuccess sees the most recent value.
                        // If the stream completes without an item, it gets whatever an earlier
                        // call left, or null the first time.
                        mMemberView.onSuccess(postResult);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("memberPresenter",e.toString());
                        mMemberView.onError("保存失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        // The qualified name is needed because the parameter shadows the field of
                        // the same name.
                        MemberPresenter.this.postResult = postResult;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 通过联系号码查看司机
     * @param mobiles
     * @param dispatchId
     */
    public void checkContact(String mobiles,String dispatchId){
        // The mobiles string is sent together with the dispatch id; matching drivers come back as
        // a list to onCheckContact.
        Subscription subscription =  manager.checkMobile(mobiles,dispatchId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Driver>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged under the same tag as postMember, and the view gets the same
                        // fixed text a failed save gets.
                        Log.e("memberPresenter",e.toString());
                        mMemberView.onError("保存失败!");
                    }

                    @Override
                    public void onNext(List<Driver> drivers) {
                        mMemberView.onCheckContact(drivers);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 服务端保存司机信息
     * @param parm
     */
    public void postDriver(Map<String, String> parm){
        // The result goes to onSuccess straight from onNext, so no field is written, unlike
        // postMember.
        Subscription subscription =  manager.postDriver(parm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("driverPresenter",e.toString());
                        mMemberView.onError("保存失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        mMemberView.onSuccess(postResult);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取司机信息
     * @param id
     */
    public void getDriver(String id){
        Subscription subscription =  manager.getDriver(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Driver>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mMemberView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(Driver driver) {
                        // A found driver goes to onSuccessDriver; failures are logged under
                        // "retrieve".
                        mMemberView.onSuccessDriver(driver);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取车主信息
     * @param id
     */
    public void getOwner(String id){
        // Mirrors getDriver for an owner, forwarding the Owner to onSuccessOwner.
        Subscription subscription = manager.getOwner(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Owner>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("retrieve",e.toString());
                        mMemberView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(Owner owner) {
                        mMemberView.onSuccessOwner(owner);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void unregister(){
        // Sends no arguments from here; the PostResult goes to onSuccessUnregister.
        Subscription subscription =  manager.unregister().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("driverPresenter",e.toString());
                        mMemberView.onError("保存失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        mMemberView.onSuccessUnregister(postResult);
                    }
                });
        // Like every request, registered so onStop can cancel it.
        mCompositeSubscription.add(subscription);
    }

}
