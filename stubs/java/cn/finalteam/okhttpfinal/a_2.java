/*
 * Stand-in for the short-named okhttpfinal callback whose a(T) receives the parsed answer
 * (okhttpfinal is not served).
 */
package cn.finalteam.okhttpfinal;

public class a_2<T> extends BaseHttpRequestCallback<T> {
    protected void a(T t) {
    }

    @Override
    protected void onSuccess(T t) {
        a(t);
    }
}
