/*
 * Stand-in for the short name under which the code builds persistentcookiejar's
 * SharedPrefsCookiePersistor (okhttpfinal is not served).
 */
package cn.finalteam.okhttpfinal.persistentcookiejar.persistence;

import android.content.Context;

public class b extends SharedPrefsCookiePersistor {
    public b(Context context) {
        super(context);
    }
}
