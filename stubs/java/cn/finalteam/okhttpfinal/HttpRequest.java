/*
 * Stand-in for okhttpfinal's HttpRequest (not served): posts forms, gets and uploads with okhttp,
 * and reports to the callbacks on the main thread. A call cancelled through the task table
 * reports nothing.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    /** Posts the params' form fields with their headers. */
    public void a(String url, RequestParams params, OkHttpClient.Builder builder, long timeout,
                  BaseHttpRequestCallback callback) {
        if (builder == null) {
            builder = OkHttpFinal.a().c();
        }
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(FORM, params.e()));
        for (Map.Entry<String, String> header : params.headers.entrySet()) {
            if (header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        send(builder.build(), request.build(), params.httpTaskKey, callback);
    }

    /** Gets the url. */
    public void a(String url, BaseHttpRequestCallback callback) {
        send(OkHttpFinal.a().c().build(), new Request.Builder().url(url).build(), null, callback);
    }

    /** Uploads the file as the multipart field "file". */
    public void a(String url, File file, final FileDownloadCallback callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        OkHttpFinal.a().c().build().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final boolean ok = response.isSuccessful();
                response.close();
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onDone();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private void send(OkHttpClient client, Request request, final String taskKey,
                      final BaseHttpRequestCallback callback) {
        Call call = client.newCall(request);
        j.a().add(taskKey, call);
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                j.a().remove(taskKey, call);
                if (!call.isCanceled()) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "网络异常");
                            callback.onFinish();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                j.a().remove(taskKey, call);
                if (!call.isCanceled()) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.deliver(response, body);
                        }
                    });
                }
            }
        });
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
