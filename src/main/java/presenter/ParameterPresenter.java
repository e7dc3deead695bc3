/*
 * Fetches a single named parameter or the full parameter set through DataManager and reports them
 * to an IParameterView. The two requests deliver differently: getParameter keeps the last emitted
 * string in a field and reports it only when the stream completes, while getParameters passes each
 * ParameterResult on as it arrives. onCreate must run before either request, and onStop cancels
 * pending ones.
 */
package presenter;

import android.content.Context;
import android.content.Intent;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.ParameterResult;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IParameterView;
import view.IView;

public class ParameterPresenter implements IPresenter{

    private DataManager manager;
    private IParameterView mParameterView;
    private Context mContext;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Shared by every getParameter call, it keeps its value between requests. A call whose stream
     * completes without emitting therefore reports the value left by the previous call, or null on
     * the first.
     */
    private String mParameter;
    private ResponseBody mResponseBody;

    public ParameterPresenter(Context context){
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
    public void attachView(IView v) {
        // The cast has no type check; a view that is not an IParameterView throws
        // ClassCastException here.
        mParameterView = (IParameterView) v;
    }

    public void getParameter(String name) {
        Subscription subscription = manager.getParameter(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Runs once after the last onNext, so if the stream emitted several
                        // strings only the last reaches the view. After an error this is never
                        // reached.
                        mParameterView.onSuccess(mParameter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mParameterView.onError("获取参数失败!");
                    }

                    @Override
                    public void onNext(String s) {
                        mParameter =s;
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Takes no arguments; each ParameterResult goes straight to onSuccessParameters, with nothing
     * buffered.
     */
    public void getParameters() {
        Subscription subscription = manager.getParameters()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ParameterResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mParameterView.onError("获取参数失败!");
                    }

                    @Override
                    public void onNext(ParameterResult parameterResult) {
                        mParameterView.onSuccessParameters(parameterResult);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

}
