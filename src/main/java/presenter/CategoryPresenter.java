package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.vo.Category;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.ICategoryView;
import view.IView;

/**
 * Fetches the article categories through DataManager and passes them to the attached ICategoryView.
 */
public class CategoryPresenter implements IPresenter {
    private ICategoryView mCategoryView;
    private Context mContext;
    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;

    public CategoryPresenter(Context context) {
        this.mContext = context;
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
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(IView view) {
        mCategoryView = (ICategoryView) view;
    }

    public void getCategory() {
        mCompositeSubscription.add(manager.getCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Category>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("category", e.toString());
                        mCategoryView.onError("请求失败!");
                    }

                    @Override
                    public void onNext(List<Category> categories) {
                        mCategoryView.onSuccess(categories);
                    }
                })
        );
    }
}
