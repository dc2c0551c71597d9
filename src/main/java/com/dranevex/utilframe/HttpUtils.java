/*
 * Runs HTTP calls on one shared OkHttp client and reports the results through a RequestCallBack.
 * onStart is called directly on the caller's thread, while onLoading, onSuccess and onFailure are
 * posted to the main thread's Handler. send and download each build a Request and pass it to
 * enqueue together with a Reader. enqueue turns transport errors and non-2xx replies into failures
 * and otherwise runs the Reader on OkHttp's worker thread. The Reader must consume the body before
 * it returns, because enqueue closes the response right after.
 */
package com.dranevex.utilframe;

import android.os.Handler;
import android.os.Looper;

import com.dranevex.utilframe.exception.HttpException;
import com.dranevex.utilframe.http.HttpParams;
import com.dranevex.utilframe.http.ResponseInfo;
import com.dranevex.utilframe.http.callback.RequestCallBack;
import com.dranevex.utilframe.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步 HTTP：发送请求取回文本、下载文件，结果回到主线程的 RequestCallBack。
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * 两次下载进度回调的最小间隔（毫秒）
     */
    static final long PROGRESS_INTERVAL = 100;

    /**
     * Bound to the main looper, whichever thread constructs this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 发送请求，成功时 result 为响应文本
     */
    public void send(HttpRequest.HttpMethod method, String url, HttpParams params,
                     final RequestCallBack<String> callback) {
        callback.onStart();
        Request request;
        try {
            // A malformed URL throws IllegalArgumentException, and writing the body entity can
            // throw IOException; either one becomes onFailure with code 0, posted after onStart
            // has already run.
            request = new HttpRequest(method, url, params).toRequest();
        } catch (IOException | IllegalArgumentException e) {
            fail(callback, new HttpException(e), e.getMessage());
            return;
        }
        enqueue(request, callback, new Reader() {
            @Override
            public void read(Response response) throws IOException {
                // The body is read here rather than inside the Runnable, because the response is
                // closed as soon as read returns.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new ResponseInfo<>(body));
                    }
                });
            }
        });
    }

    /**
     * 下载到 target（上级目录不存在时创建），成功时 result 为该文件
     */
    public void download(String url, final String target, final RequestCallBack<File> callback) {
        callback.onStart();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callback, new HttpException(e), e.getMessage());
            return;
        }
        enqueue(request, callback, new Reader() {
            @Override
            public void read(Response response) throws IOException {
                final File file = new File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // contentLength is -1 when no length is known, and that -1 reaches onLoading as
                // total.
                final long total = response.body().contentLength();
                long current = 0;
                long lastReport = 0;
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        // lastReport starts at 0, so the first chunk always reports; after that,
                        // chunks arriving 30 ms apart report about every fourth one.
                        if (now - lastReport >= PROGRESS_INTERVAL) {
                            lastReport = now;
                            postLoading(callback, total, current);
                        }
                    }
                } finally {
                    // Closing in finally releases the file even when a read or write throws; the
                    // IOException then reaches enqueue's catch.
                    out.close();
                }
                // One more report is always sent after the loop, so the last onLoading carries the
                // full byte count, even if it repeats the previous report.
                postLoading(callback, total, current);
                // This is posted after every progress post on the same Handler, so onSuccess
                // arrives last.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new ResponseInfo<>(file));
                    }
                });
            }
        });
    }

    /** What is read from a successful response. */
    private interface Reader {
        void read(Response response) throws IOException;
    }

    /**
     * 异步执行请求：连接失败、非 2xx（消息为响应文本）或读取出错时回调 onFailure，成功时交给 reader
     */
    private void enqueue(Request request, final RequestCallBack<?> callback, final Reader reader) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // For a non-2xx reply, the exception holds the status code and reason phrase,
                    // and msg is the body text; an IOException while reading that text goes to the
                    // catch instead.
                    if (!response.isSuccessful()) {
                        fail(callback, new HttpException(response.code(), response.message()), response.body().string());
                        return;
                    }
                    reader.read(response);
                } catch (IOException e) {
                    fail(callback, new HttpException(e), e.getMessage());
                } finally {
                    // Runs after the error branch and after reader.read alike.
                    response.close();
                }
            }
        });
    }

    private void postLoading(final RequestCallBack<?> callback, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private void fail(final RequestCallBack<?> callback, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }
}
