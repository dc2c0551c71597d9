package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * The main screen's home and self tabs and the app's background calls. Home content (tables
 * homeBanners, homeIcons, homeHeadlines, homeArticles, homeMid, homeOnsale, homeNewCommodityAd,
 * homeGroups, hotSearch {keyword}) is the rows stored under that name followed by the catalogue's.
 * Per user: signIns {userCode, date yyyy-MM-dd}, orders {userCode, payStatus "0" unpaid},
 * policies {userCode, renewable "1"}, answers {userCode, flag "0" unread}, goldBeans {userCode,
 * amount}, communications {userCode, remindDate yyyy-MM-dd}, customerDynamics {userCode,
 * customerCode, flag "0" unread}. The daily popup and the self tab's ad are the newest rows of
 * windowTop and userIndexAd. Uploaded statistics are kept as rows of "statistics", one a record.
 */
class HomeApi {
    private static final int HOME_ICONS = 8;
    private static final long BAIDU_TOKEN_LIFE_S = 30L * 24 * 3600;

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("index/topActive", false, call -> {
            JSONObject home = new JSONObject();
            home.put("top", content(store, "homeBanners"));
            List<JSONObject> icons = content(store, "homeIcons");
            home.put("topIcon8", icons.subList(0, Math.min(HOME_ICONS, icons.size())));
            home.put("headlines", content(store, "homeHeadlines"));
            home.put("cmslist", content(store, "homeArticles"));
            home.put("mid", content(store, "homeMid"));
            home.put("onsale", content(store, "homeOnsale"));
            home.put("newCommodityAd", content(store, "homeNewCommodityAd"));
            return ok(home);
        });
        server.on("product/commodityGroup", false, call -> ok(content(store, "homeGroups")));
        server.on("product/commodityHotSearch", false, call -> {
            List<String> words = new ArrayList<>();
            for (JSONObject row : content(store, "hotSearch")) {
                words.add(row.getString("keyword"));
            }
            return ok(words);
        });
        server.on("index/signInfo", true, call -> {
            JSONObject sign = new JSONObject();
            sign.put("isSign", mine(store, "signIns", call, "date", today()).isEmpty() ? "0" : "1");
            sign.put("h5Url", server.url() + "h5/sign.html");
            return ok(sign);
        });
        server.on("orderV104/myOrderCount", true, call -> {
            JSONObject count = new JSONObject();
            count.put("unPayCount", mine(store, "orders", call, "payStatus", "0").size());
            count.put("renewalCont", mine(store, "policies", call, "renewable", "1").size());
            count.put("unReadAnswerCount", mine(store, "answers", call, "flag", "0").size());
            return ok(count);
        });
        server.on("Account/getZhiGoldInfo", true, call -> {
            long amount = 0;
            for (JSONObject row : mine(store, "goldBeans", call, null, null)) {
                amount += row.getLongValue("amount");
            }
            JSONObject gold = new JSONObject();
            gold.put("amount", amount + "");
            gold.put("zhiGoldUrl", server.url() + "h5/zhiGold.html");
            gold.put("zhiGoldShopUrl", server.url() + "h5/zhiGoldShop.html");
            return ok(gold);
        });
        server.on("comm/getCommInfo", true, call -> {
            int due = mine(store, "communications", call, "remindDate", today()).size();
            JSONObject tip = new JSONObject();
            tip.put("hasNewInfo", due > 0 ? "1" : "0");
            tip.put("text", due > 0 ? "今天有" + due + "条沟通提醒" : "");
            return ok(tip);
        });
        server.on("customerCenter/queryDynamicExistDot", true, call -> {
            for (JSONObject row : mine(store, "customerDynamics", call, "flag", "0")) {
                if (call.str("customerCode").isEmpty() || call.str("customerCode").equals(row.getString("customerCode"))) {
                    return ok("1");
                }
            }
            return ok("0");
        });
        server.on("discover/userIndexAd", false, call -> ok(newest(store.table("userIndexAd"))));
        server.on("discoverV103/windowTop", false, call -> ok(newest(store.table("windowTop"))));
        // Answered bare, as the token service answers: {access_token, expires_in}.
        server.on("index/getBaiduToken", false, call -> {
            JSONObject token = new JSONObject();
            token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            token.put("expires_in", BAIDU_TOKEN_LIFE_S);
            store.table("baiduTokens").add(token);
            return token;
        });
        // statistics: Base64 of the gzipped JSON {userCode, list: [records]}
        server.on("index/behaviorAccessing", false, call -> {
            JSONObject upload;
            try {
                upload = JSON.parseObject(gunzip(Base64.getMimeDecoder().decode(call.str("statistics"))));
            } catch (IOException | RuntimeException e) {
                return fail("统计数据格式不正确");
            }
            for (Object record : upload.getJSONArray("list")) {
                JSONObject row = new JSONObject((JSONObject) record);
                row.put("uploadUserCode", upload.getString("userCode"));
                store.table("statistics").add(row);
            }
            return ok(null);
        });
    }

    /** The stored rows of the table, then the catalogue's. */
    private static List<JSONObject> content(Store store, String name) {
        List<JSONObject> rows = new ArrayList<>(store.table(name));
        rows.addAll(Catalog.list(name).toJavaList(JSONObject.class));
        return rows;
    }

    /** The user's rows of the table whose field has the value (all the user's rows for a null field). */
    private static List<JSONObject> mine(Store store, String table, StandInServer.Call call, String field, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.table(table)) {
            if (call.user.getString("userCode").equals(row.getString("userCode"))
                    && (field == null || value.equals(row.getString(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JSONObject newest(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
