/*
 * Stand-in for persistentcookiejar's PersistentCookieJar (not served): okhttp's cookie jar over a
 * cache and shared preferences. Persistent cookies are saved, expired ones dropped; b() clears both.
 */
package cn.finalteam.okhttpfinal.persistentcookiejar;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.okhttpfinal.persistentcookiejar.cache.SetCookieCache;
import cn.finalteam.okhttpfinal.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.a());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Cookie cookie : cache.all()) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expired.add(cookie);
                cache.remove(cookie);
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        persistor.removeAll(expired);
        return valid;
    }

    public synchronized void b() {
        cache.clear();
        persistor.clear();
    }
}
