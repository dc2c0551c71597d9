/*
 * Stand-in for the short name under which the code builds persistentcookiejar's
 * SetCookieCache (okhttpfinal is not served).
 */
package cn.finalteam.okhttpfinal.persistentcookiejar.a;

import cn.finalteam.okhttpfinal.persistentcookiejar.cache.SetCookieCache;

public class c extends SetCookieCache {
}
