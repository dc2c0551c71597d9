/*
 * Defines the callbacks HttpUtils delivers: subclasses must implement onSuccess and onFailure,
 * while onStart and onLoading do nothing by default.
 */
package com.dranevex.utilframe.http.callback;

import com.dranevex.utilframe.exception.HttpException;
import com.dranevex.utilframe.http.ResponseInfo;

/**
 * 请求回调，全部在主线程调用：onStart 在发出前，onLoading 在下载过程中，最后 onSuccess 或 onFailure 之一。
 */
public abstract class RequestCallBack<T> {

    /**
     * HttpUtils calls this directly on the thread that calls send or download, not through the
     * Handler.
     */
    public void onStart() {
    }

    /**
     * @param total       总字节数，未知时为 -1
     * @param current     已完成的字节数
     * @param isUploading 上传时为 true，下载时为 false
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * @param msg 服务器返回的内容，没有时为异常信息
     */
    public abstract void onFailure(HttpException error, String msg);
}
