/*
 * Passes the events of an RxJava 1 download stream on to a FileCallBack: start, each item as
 * onSuccess, error and completion. When the callback is null, every event is ignored.
 */
package com.rallalio.tingyanwu.hcb.util;

import rx.Subscriber;

/**
 * 文件下载类
 */
public class FileSubscriber<T> extends Subscriber<T> {
    private FileCallBack fileCallBack;

    public FileSubscriber(FileCallBack fileCallBack) {
        this.fileCallBack = fileCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fileCallBack!=null)
            fileCallBack.onStart();
    }

    /**
     * 完成
     */
    @Override
    public void onCompleted() {
        if (fileCallBack!=null)
            fileCallBack.onCompleted();
    }

    /**
     * 对错误进行统一处理
     */
    @Override
    public void onError(Throwable e) {
        if (fileCallBack!=null)
            fileCallBack.onError(e);
    }

    /**
     * 成功
     */
    @Override
    public void onNext(T t) {
        // Runs once for each emitted item, so a stream that emits several values reports success
        // several times.
        if (fileCallBack!=null)
        fileCallBack.onSuccess(t);
    }
}
