/*
 * Stand-in for okhttpfinal's BaseHttpRequestCallback (not served). HttpRequest calls it on the main
 * thread: onStart, then onResponse with the raw body, then onSuccess with the body parsed by fastjson into
 * the callback class's type argument (the bound of T where the class gives none), or onFailure;
 * onFinish last.
 */
package cn.finalteam.okhttpfinal;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.Headers;
import okhttp3.Response;

public class BaseHttpRequestCallback<T> {
    public static final int ERROR_RESPONSE_UNKNOWN = 1001;
    public static final int ERROR_RESPONSE_JSON_EXCEPTION = 1003;

    protected Type type;

    public BaseHttpRequestCallback() {
        type = typeArgument(getClass());
    }

    private static Type typeArgument(Class<?> cls) {
        Type t = cls.getGenericSuperclass();
        while (true) {
            Class<?> raw = (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
            if (t instanceof ParameterizedType && BaseHttpRequestCallback.class.isAssignableFrom(raw)) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                return arg instanceof TypeVariable ? ((TypeVariable<?>) arg).getBounds()[0] : arg;
            }
            if (raw == BaseHttpRequestCallback.class || raw == Object.class) {
                return Object.class;
            }
            t = raw.getGenericSuperclass();
        }
    }

    public void onStart() {
    }

    public void onResponse(Response response, String result, Headers headers) {
    }

    public void onResponse(String result, Headers headers) {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }

    @SuppressWarnings("unchecked")
    void deliver(Response response, String body) {
        onResponse(response, body, response.headers());
        onResponse(body, response.headers());
        if (!response.isSuccessful()) {
            onFailure(response.code(), response.message());
        } else {
            T result;
            try {
                result = type == String.class ? (T) body : (T) JSON.parseObject(body, type);
            } catch (Exception e) {
                onFailure(ERROR_RESPONSE_JSON_EXCEPTION, "数据解析失败");
                onFinish();
                return;
            }
            onSuccess(result);
        }
        onFinish();
    }
}
