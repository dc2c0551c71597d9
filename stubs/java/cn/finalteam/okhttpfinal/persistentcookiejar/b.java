/*
 * Stand-in for the short name under which the code builds persistentcookiejar's
 * PersistentCookieJar (okhttpfinal is not served).
 */
package cn.finalteam.okhttpfinal.persistentcookiejar;

import cn.finalteam.okhttpfinal.persistentcookiejar.cache.SetCookieCache;
import cn.finalteam.okhttpfinal.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

public class b extends PersistentCookieJar {
    public b(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        super(cache, persistor);
    }
}
