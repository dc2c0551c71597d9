/*
 * String-level URL helpers. appendSeparator chooses between "?" and "&", and appendParam and
 * setParam build on it. parseQuery splits the query into an ordered map used by getParam, while
 * removeQuery and getPath cut a link down for comparison and file names. Nothing is parsed with
 * java.net, so malformed input goes through plain index math instead of being rejected. Most other
 * methods forward to one of these.
 */
package com.dranevex.xzbx.utils.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 链接拼参与解析。参数按原样拼接，不做编码。
 */
public class UrlUtils {

    /**
     * 在链接后补上接参数用的分隔符："?"（还没有参数时）或 "&"；已以 "?" 或 "&" 结尾的原样返回。
     * null 按空串处理。
     */
    public static String appendSeparator(String url) {
        if (url == null) {
            url = "";
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?");
    }

    public static String appendQuerySeparator(String url) {
        return appendSeparator(url);
    }

    public static String appendParamSeparator(String url) {
        return appendSeparator(url);
    }

    public static String addParamSeparator(String url) {
        return appendSeparator(url);
    }

    public static String withQuerySeparator(String url) {
        return appendSeparator(url);
    }

    public static String toQueryPrefix(String url) {
        return appendSeparator(url);
    }

    public static String formatUrl(String url) {
        return appendSeparator(url);
    }

    public static String prepareUrl(String url) {
        return appendSeparator(url);
    }

    public static String prepareQuery(String url) {
        return appendSeparator(url);
    }

    public static String prepareQueryUrl(String url) {
        return appendSeparator(url);
    }

    public static String resolveUrl(String url) {
        return appendSeparator(url);
    }

    public static String buildUrl(String url) {
        return appendSeparator(url);
    }

    public static String buildQueryUrl(String url) {
        return appendSeparator(url);
    }

    /**
     * 追加一个参数 key=value
     */
    public static String appendParam(String url, String key, String value) {
        // Key and value go in as given; a null url yields "?key=value".
        return appendSeparator(url) + key + "=" + value;
    }

    public static String appendQueryParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    /**
     * 设置参数：已有同名参数时替换它的值，否则追加
     */
    public static String setParam(String url, String key, String value) {
        if (url == null) {
            return appendParam(null, key, value);
        }
        // With no '?', -1 + 1 starts the search at 0. A fragment is split off, the parameter is
        // set on the rest, and the fragment is reattached: "p?a=1#top" with a=2 gives "p?a=2#top".
        int hash = url.indexOf('#', url.indexOf('?') + 1);
        if (hash >= 0) {
            return setParam(url.substring(0, hash), key, value) + url.substring(hash);
        }
        int q = url.indexOf('?');
        // No query yet, so the pair is appended: "p" becomes "p?key=value".
        if (q < 0) {
            return appendParam(url, key, value);
        }
        // Limit -1 keeps trailing empty pieces, so "p?a=1&" is rebuilt with its trailing "&".
        String[] pairs = url.substring(q + 1).split("&", -1);
        boolean found = false;
        for (int i = 0; i < pairs.length; i++) {
            String name = pairs[i].contains("=") ? pairs[i].substring(0, pairs[i].indexOf('=')) : pairs[i];
            // Every pair with this name is rewritten, so "a=1&a=2" with value 9 becomes "a=9&a=9".
            // Names are compared as written and case-sensitively.
            if (name.equals(key)) {
                pairs[i] = key + "=" + value;
                found = true;
            }
        }
        if (!found) {
            // The name is absent, so the pair is appended and the existing pairs stay as they are.
            return appendParam(url, key, value);
        }
        // Rebuilds from the text up to and including '?' and rejoins the pairs with '&' in their
        // original order.
        StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
        for (int i = 0; i < pairs.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(pairs[i]);
        }
        return sb.toString();
    }

    public static String setQueryParam(String url, String key, String value) {
        return setParam(url, key, value);
    }

    /**
     * 查询参数，按出现顺序；没有 "?" 时为空表。只有名字的参数值为空串。
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        // A link without '?' gets an empty map, never null.
        if (url == null || !url.contains("?")) {
            return params;
        }
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // Empty pieces from "&&" or a trailing "&" are skipped. A repeated name keeps its last
        // value in its first position, so "?a=1&b&a=3" gives {a=3, b=""}.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    public static Map<String, String> parseUrlParams(String url) {
        return parseQuery(url);
    }

    /**
     * 参数值，没有该参数时为 null
     */
    public static String getParam(String url, String key) {
        // A parameter present without '=' returns "" rather than null.
        return parseQuery(url).get(key);
    }

    public static String getQueryParam(String url, String key) {
        return getParam(url, key);
    }

    /**
     * 去掉 "?" 及其后的部分
     */
    public static String removeQuery(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        // Only '?' is cut, so a link with a fragment and no query keeps its fragment.
        return q < 0 ? url : url.substring(0, q);
    }

    /**
     * 路径部分，如 "http://host/a/b?x=1" 为 "/a/b"；没有路径时为空串
     */
    public static String getPath(String url) {
        if (url == null) {
            return "";
        }
        String rest = removeQuery(url);
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            int slash = rest.indexOf('/', scheme + 3);
            return slash < 0 ? "" : rest.substring(slash);
        }
        return rest;
    }

    /**
     * 路径最后一段，如 "http://host/a/b.pdf?x=1" 为 "b.pdf"
     */
    public static String getFileName(String url) {
        String path = getPath(url);
        // With no '/', lastIndexOf gives -1, so +1 keeps the whole path; a path ending in "/"
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 两个链接去掉参数后相同即视为同一页面
     */
    public static boolean matchUrl(String url, String other) {
        if (url == null || other == null) {
            return false;
        }
        // Fragments are not removed, so "p#a" and "p#b" do not match.
        return removeQuery(url).equals(removeQuery(other));
    }

    public static boolean matchesUrl(String url, String other) {
        return matchUrl(url, other);
    }

    public static boolean matchesApi(String url, String other) {
        return matchUrl(url, other);
    }

    public static boolean containsUrl(String url, String other) {
        return matchUrl(url, other);
    }

    public static boolean isMatch(String url, String other) {
        return matchUrl(url, other);
    }
}
