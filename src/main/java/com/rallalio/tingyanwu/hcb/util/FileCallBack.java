package com.rallalio.tingyanwu.hcb.util;

/**
 * Receives the events that FileSubscriber forwards: onSuccess once per emitted item.
 */
public abstract class FileCallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    public abstract void onSuccess(T t);
}
