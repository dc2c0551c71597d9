/*
 * Stand-in for okhttpfinal's OkHttpFinal (not served): holds the one okhttp client; c() gives a
 * builder on it.
 */
package cn.finalteam.okhttpfinal;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static OkHttpFinal instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpFinal a() {
        if (instance == null) {
            instance = new OkHttpFinal();
        }
        return instance;
    }

    public OkHttpClient.Builder c() {
        return client.newBuilder();
    }
}
