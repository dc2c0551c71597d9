package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.ResultCodes;
import com.dranevex.xzbx.utils.common.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in, on the JDK's http server at a free port of 127.0.0.1. A request posts the
 * form field "data" (its JSON params, encrypted with the app's CryptoUtil) and the headers userCode
 * and token; the answer is the app's envelope {code, msg, data}. Each path has a handler; a handler
 * marked for login gets code 3000 when the token is unknown, expired or not the user's.
 * Each area registers its handlers in the constructor and keeps its data in the store.
 */
public class StandInServer {
    /** The system property that ApiConfig reads the server's address from. */
    public static final String BASE_URL_PROPERTY = "xzbx.baseUrl";
    private static final String API_PATH = "/api/";
    private static StandInServer instance;

    public interface Handler {
        JSONObject handle(Call call);
    }

    /** One request: its params, and the logged-in user where the path needs login. */
    public static class Call {
        public final JSONObject params;
        public final String token;
        public JSONObject user;

        Call(JSONObject params, String token) {
            this.params = params;
            this.token = token;
        }

        public String str(String key) {
            String value = params.getString(key);
            return value == null ? "" : value;
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private HttpServer http;

    StandInServer() {
        UserApi.register(this);
        StartApi.register(this);
        SettingsApi.register(this);
        MainTabsApi.register(this);
        ProductApi.register(this);
        CustomerApi.register(this);
        HomeApi.register(this);
        CommunicateApi.register(this);
        PracticeApi.register(this);
        PolicyApi.register(this);
        RenewalApi.register(this);
        IncomeApi.register(this);
        CreditApi.register(this);
        PlanApi.register(this);
        RewardApi.register(this);
        QaApi.register(this);
        DiscoverApi.register(this);
        OrderApi.register(this);
    }

    /**
     * Starts the stand-in once (per class loader) and points ApiConfig at it through the system
     * property; it fails if ApiConfig was loaded first. Later calls return the running one.
     */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            final StandInServer server = new StandInServer();
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.http.createContext("/", server::serve);
            // started from a daemon thread, so the server's own thread is a daemon too
            Thread starter = new Thread(() -> server.http.start());
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(BASE_URL_PROPERTY, server.url());
            if (!ApiConfig.BASE_URL.startsWith(server.url())) {
                server.stop();
                throw new IllegalStateException("ApiConfig was loaded before the stand-in started");
            }
            instance = server;
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint under the API path. */
    public void on(String path, boolean login, Handler handler) {
        handlers.put(path, handler);
        needsLogin.put(path, login);
    }

    /** The last SMS or voice code sent to the phone, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            String[] sent = store.smsCodes.get(mobile);
            return sent == null ? null : sent[1];
        }
    }

    /** The last image check code made for the phone, or null. */
    public String lastImageCode(String mobile) {
        synchronized (store) {
            return store.imageCodes.get(mobile);
        }
    }

    /** Lets the token run out, as time would. */
    public void expireToken(String token) {
        synchronized (store) {
            Store.Session session = store.sessions.get(token);
            if (session != null) {
                session.expiresAt = 0;
            }
        }
    }

    public static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", ResultCodes.CODE_SUCCESS);
        answer.put("msg", "成功");
        answer.put("data", data);
        return answer;
    }

    public static JSONObject fail(String code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    public static JSONObject fail(String msg) {
        return fail(ResultCodes.CODE_500, msg);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (DiscoverApi.servePage(this, exchange)) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(API_PATH) ? path.substring(API_PATH.length()) : "";
        Handler handler = handlers.get(name);
        if (handler == null) {
            reply(exchange, 404, "{}");
            return;
        }
        try {
            String data = CryptoUtil.decrypt(parseForm(read(exchange.getRequestBody())).get("data"), "");
            Call call = new Call(data == null ? new JSONObject() : JSON.parseObject(data),
                    exchange.getRequestHeaders().getFirst("token"));
            JSONObject answer;
            synchronized (store) {
                call.user = store.loggedIn(exchange.getRequestHeaders().getFirst("userCode"), call.token);
                answer = needsLogin.get(name) && call.user == null
                        ? fail(ResultCodes.CODE_LOGIN_EXPIRED, "登录已失效，请重新登录")
                        : handler.handle(call);
            }
            reply(exchange, 200, JSON.toJSONString(answer));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "{}");
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
