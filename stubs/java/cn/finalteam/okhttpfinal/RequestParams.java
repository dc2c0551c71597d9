/*
 * Stand-in for okhttpfinal's RequestParams (not served): form fields (a), headers (b) and the
 * task key of the screen that made them. A field set twice keeps its last value.
 */
package cn.finalteam.okhttpfinal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    String httpTaskKey;

    public RequestParams() {
    }

    public RequestParams(HttpCycleContext context) {
        if (context != null) {
            httpTaskKey = context.getHttpTaskKey();
        }
    }

    /** Sets a form field. */
    public void a(String key, String value) {
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).a().equals(key)) {
                parts.set(i, new Part(key, value));
                return;
            }
        }
        parts.add(new Part(key, value));
    }

    public void a(String key, int value) {
        a(key, String.valueOf(value));
    }

    /** Sets a header. */
    public void b(String key, String value) {
        headers.put(key, value);
    }

    /** Drops the form fields. */
    public void d() {
        parts.clear();
    }

    /** The form fields url-encoded, as the request body carries them; null values are left out. */
    public String e() {
        StringBuilder body = new StringBuilder();
        try {
            for (Part part : parts) {
                if (part.b() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(part.a(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(part.b(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /** The form fields. */
    public List<Part> f() {
        return new ArrayList<>(parts);
    }
}
