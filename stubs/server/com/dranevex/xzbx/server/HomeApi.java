package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * The main screen's home and self tabs and the app's background calls. Home content (tables
 * homeBanners, homeIcons, homeHeadlines, homeArticles, homeMid, homeOnsale, homeNewCommodityAd,
 * homeGroups {groupName, groupProfileCode, commodityCodes}, hotSearch {keyword}) is the rows stored
 * under that name followed by the catalogue's.
 * Per user: signIns {userCode, date yyyy-MM-dd}, goldBeans {userCode, amount}, answers {userCode,
 * flag "0" unread}, and the other areas' orders (payStatus "0" unpaid; a paid one is renewable
 * within RENEWAL_DAYS before its effPeriodEnd), commSteps (open, detailStatus "1", and due by
 * suggestFinishDate) and customerDynamics (flag "0" unread). The daily popup and the self tab's ad
 * are the newest rows of windowTop and userIndexAd. Uploaded statistics are kept as rows of
 * "statistics", one a record; each Baidu token given is kept in "baiduTokens".
 */
class HomeApi {
    private static final int HOME_ICONS = 8;
    private static final long BAIDU_TOKEN_LIFE_S = 30L * 24 * 3600;
    private static final int RENEWAL_DAYS = 30;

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
        // a group names its products by code; they come from the catalogue's products
        server.on("product/commodityGroup", false, call -> {
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject row : content(store, "homeGroups")) {
                JSONObject group = new JSONObject(row);
                List<JSONObject> products = new ArrayList<>();
                for (JSONObject product : Catalog.list("products").toJavaList(JSONObject.class)) {
                    if (row.getJSONArray("commodityCodes").contains(product.getString("commodityCode"))) {
                        products.add(product);
                    }
                }
                group.put("commodityList", products);
                groups.add(group);
            }
            return ok(groups);
        });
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
            String lastDay = LocalDate.now().plusDays(RENEWAL_DAYS).toString();
            int renewable = 0;
            for (JSONObject order : mine(store, "orders", call, null, null)) {
                String end = order.getString("effPeriodEnd");
                if (!"0".equals(order.getString("payStatus")) && end != null
                        && end.compareTo(today()) >= 0 && end.compareTo(lastDay) <= 0) {
                    renewable++;
                }
            }
            count.put("unPayCount", mine(store, "orders", call, "payStatus", "0").size());
            count.put("renewalCont", renewable);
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
            int due = 0;
            for (JSONObject step : mine(store, "commSteps", call, "detailStatus", "1")) {
                String date = step.getString("suggestFinishDate");
                if (date != null && !date.isEmpty() && date.compareTo(today()) <= 0) {
                    due++;
                }
            }
            JSONObject tip = new JSONObject();
            tip.put("hasNewInfo", due > 0 ? "1" : "0");
            tip.put("text", due > 0 ? "您有" + due + "个沟通步骤待完成" : "");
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
        return LocalDate.now().toString();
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
