/*
 * Moves files between the app and the server for an IDownloadView: download2 streams a response
 * body to disk with progress, upload sends four RequestBody parts through DataManager, and delete
 * removes an attachment through DataManager. onCreate must run first, since it creates the
 * DataManager, the RetrofitService and the CompositeSubscription that every request joins; onStop
 * clears that composite and cancels whatever is still running. View callbacks arrive on the main
 * thread, and each failure reaches the view as a fixed message while the exception goes to the
 * log.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallalio.tingyanwu.hcb.service.DataManager;
import com.rallalio.tingyanwu.hcb.service.RetrofitHelper;
import com.rallalio.tingyanwu.hcb.service.RetrofitService;
import com.rallalio.tingyanwu.hcb.util.FileCallBack;
import com.rallalio.tingyanwu.hcb.util.FileSubscriber;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import view.IDownloadView;
import view.IView;

/**
 * File transfers for an IDownloadView: streaming download to a local file, upload, and deletion
 * of an uploaded attachment.
 */
public class DownloadPresenter implements IPresenter {
    private IDownloadView mDownloadView;
    private Context mContext;
    private DataManager manager;
    private RetrofitService mRetrofitService;
    private CompositeSubscription mCompositeSubscription;

    public DownloadPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        manager = new DataManager(mContext);
        // DataManager does not forward the streaming download2, so the service is used directly.
        mRetrofitService = RetrofitHelper.getInstance(mContext).getService();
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
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(IView view) {
        mDownloadView = (IDownloadView) view;
    }

    /**
     * Streams url into new File(dir, fileName) on the io thread. The view gets onUpdate(done, total)
     * per chunk (total is the bytes written so far when the server sends no length), then
     * onDownload(fileName) with the bare file name, then onComplete(), all on the main thread.
     */
    public void download2(String url, final String dir, final String fileName) {
        // subscribeOn(io) covers both the request and the flatMap below, so the blocking copy loop
        // runs on an io thread, not the main thread.
        mCompositeSubscription.add(mRetrofitService.download2(url)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBody, Observable<long[]>>() {
                    @Override
                    public Observable<long[]> call(final ResponseBody body) {
                        // The Emitter turns the blocking copy into a stream of progress pairs;
                        // LATEST backpressure keeps only the newest pair when the main thread
                        // lags, so the view may skip steps but the last count is kept.
                        return Observable.create(new Action1<Emitter<long[]>>() {
                            @Override
                            public void call(Emitter<long[]> emitter) {
                                // try-with-resources closes both streams before onCompleted is
                                // emitted below, so the file is written and closed by the time the
                                // view hears onDownload.
                                try (InputStream in = body.byteStream();
                                     OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                                    // contentLength is -1 when the server sends no length.
                                    long total = body.contentLength();
                                    long done = 0;
                                    byte[] buffer = new byte[8192];
                                    int n;
                                    while ((n = in.read(buffer)) != -1) {
                                        out.write(buffer, 0, n);
                                        done += n;
                                        // A fresh array per chunk keeps a pair held by LATEST from
                                        // being overwritten by the next read. Example: with 20000
                                        // bytes announced and full 8192-byte reads, the view sees
                                        // 8192/20000, 16384/20000, then 20000/20000; with no
                                        // length the same reads give 8192/8192, 16384/16384,
                                        // 20000/20000, so only the count is meaningful.
                                        emitter.onNext(new long[]{done, total > 0 ? total : done});
                                    }
                                } catch (IOException e) {
                                    // Returning here stops onCompleted from following onError,
                                    // which the Observable contract forbids.
                                    emitter.onError(e);
                                    return;
                                }
                                emitter.onCompleted();
                            }
                        }, Emitter.BackpressureMode.LATEST);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileSubscriber<long[]>(new FileCallBack<long[]>() {
                    @Override
                    public void onStart() {
                        mDownloadView.onStart();
                    }

                    @Override
                    public void onSuccess(long[] progress) {
                        mDownloadView.onUpdate(progress[0], progress[1]);
                    }

                    // onDownload comes before onComplete, so the view has the file name by the
                    // time onComplete arrives.
                    @Override
                    public void onCompleted() {
                        mDownloadView.onDownload(fileName);
                        mDownloadView.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("download", e.toString());
                        mDownloadView.onError("下载失败!");
                    }
                }))
        );
    }

    /**
     * The four parts go to DataManager.upload unchanged; the UploadResult reaches the view through
     * onUpload, and any error only as the fixed upload message.
     */
    public void upload(RequestBody rid, RequestBody flag, RequestBody name, RequestBody file) {
        mCompositeSubscription.add(manager.upload(rid, flag, name, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("upload", e.toString());
                        mDownloadView.onError("上传失败!");
                    }

                    @Override
                    public void onNext(UploadResult uploadResult) {
                        mDownloadView.onUpload(uploadResult);
                    }
                })
        );
    }

    /**
     * params go to deleteAttachment as given; onDelete receives the PostResult without its result
     * being read here, so telling success from refusal is left to the view.
     */
    public void delete(Map<String, String> params) {
        mCompositeSubscription.add(manager.deleteAttachment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("delete", e.toString());
                        mDownloadView.onError("删除失败!");
                    }

                    @Override
                    public void onNext(PostResult postResult) {
                        mDownloadView.onDelete(postResult);
                    }
                })
        );
    }
}
