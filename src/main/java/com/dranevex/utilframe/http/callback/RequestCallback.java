package com.dranevex.utilframe.http.callback;

/**
 * RequestCallBack 的另一个名字，两者用法相同。
 */
public abstract class RequestCallback<T> extends RequestCallBack<T> {
}
