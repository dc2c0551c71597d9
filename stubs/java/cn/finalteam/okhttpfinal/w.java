/*
 * Stand-in for the short name under which the code builds okhttpfinal's RequestParams
 * (okhttpfinal is not served).
 */
package cn.finalteam.okhttpfinal;

public class w extends RequestParams {
    public w() {
    }

    public w(HttpCycleContext context) {
        super(context);
    }
}
