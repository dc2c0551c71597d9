package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area E: the product catalogue, its search and filters, comparison lists, comments, clauses,
 * promotion fees and the trial calculation. Products, their tag groups, list tips and the first
 * comments are catalogue data (products, productTagGroups, productListTips, productComments);
 * companies are the products' own. Comments users write and their likes are kept in the tables
 * productComments {commentId, commodityCode, userCode, userName, answer, publishDate, usefulCount}
 * and commentLikes {userCode, commentId}; an order made from a trial goes to area G's table orders.
 * A trial's premium is the sum insured per thousand times the rate of the chosen pay period, for an
 * insured whose age is within the product's ages.
 */
class ProductApi {
    /** Catalogue keys that only the stand-in reads. */
    private static final String[] PRIVATE_KEYS = {"ages", "rates", "trialItems", "clauses", "probabilities", "interpret", "modules"};
    private static final String[] URL_KEYS = {"url1", "url2", "url3", "url4", "allurl"};

    static void register(final StandInServer server) {
        final Store store = server.store;
        for (Object comment : Catalog.list("productComments")) {
            store.table("productComments").add((JSONObject) ((JSONObject) comment).clone());
        }
        server.on("product/commodityDetail", false, call -> {
            JSONObject product = product(call.str("commodityCode"));
            return product == null ? fail("产品不存在") : ok(bean(server, product));
        });
        server.on("productV121/search", false, call -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object each : Catalog.list("products")) {
                JSONObject product = (JSONObject) each;
                if (matches(product, call) && RewardApi.appliesTo(store, call.str("rewardCode"), product.getString("commodityCode"))) {
                    found.add(bean(server, product));
                }
            }
            return ok(Store.page(found, call));
        });
        server.on("product/defTags", false, call -> {
            JSONArray groups = new JSONArray();
            groups.add(companies());
            groups.add(tagGroup("commodityType"));
            groups.add(tagGroup("baseTag"));
            return ok(groups);
        });
        server.on("product/tagGroupList", false, call -> ok(Catalog.list("productTagGroups")));
        server.on("productV105/inteEnter", false, call -> ok(tip(server, "inteEnter")));
        server.on("productV105/interZone", false, call -> ok(tip(server, "interZone")));
        server.on("product/interpret", false, call -> {
            JSONObject product = product(call.str("commodityCode"));
            if (product == null) {
                return fail("产品不存在");
            }
            JSONObject spec = product.getJSONObject("interpret");
            JSONObject data = new JSONObject();
            data.put("isCompareable", product.getString("isCompareable"));
            JSONArray articles = new JSONArray();
            if (spec != null) {
                data.put("commodityCompareableInfoUrl", url(server, spec.getString("compareInfoUrl")));
                data.put("posterList", spec.getJSONArray("posters"));
                for (Object article : Catalog.list("articles")) {
                    if (spec.getJSONArray("articleIds").contains(((JSONObject) article).getString("seqId"))) {
                        articles.add(article);
                    }
                }
            }
            data.put("cmsList", articles);
            return ok(data);
        });
        server.on("product/commentList", false, call -> {
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : store.table("productComments")) {
                if (call.str("commodityCode").equals(comment.getString("commodityCode"))) {
                    comments.add(0, comment);
                }
            }
            return ok(Store.page(comments, call));
        });
        server.on("product/userComment", true, call -> {
            if (product(call.str("commodityCode")) == null) {
                return fail("产品不存在");
            }
            if (call.str("comment").trim().isEmpty()) {
                return fail("请输入评论内容");
            }
            JSONObject comment = new JSONObject();
            comment.put("commentId", store.newCode("CM"));
            comment.put("commodityCode", call.str("commodityCode"));
            comment.put("userCode", call.user.getString("userCode"));
            comment.put("userName", call.user.getString("userName"));
            comment.put("userLevel", call.user.getString("userLevel"));
            comment.put("answer", call.str("comment"));
            comment.put("publishDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            comment.put("usefulCount", 0);
            store.table("productComments").add(comment);
            JSONObject answer = ok(null);
            answer.put("msg", "评论成功");
            return answer;
        });
        server.on("product/commentUseful", true, call -> {
            JSONObject comment = comment(store, call.str("commentId"));
            if (comment == null) {
                return fail("评论不存在");
            }
            for (JSONObject like : store.table("commentLikes")) {
                if (call.user.getString("userCode").equals(like.getString("userCode"))
                        && comment.getString("commentId").equals(like.getString("commentId"))) {
                    return fail("您已经点过赞了");
                }
            }
            JSONObject like = new JSONObject();
            like.put("userCode", call.user.getString("userCode"));
            like.put("commentId", comment.getString("commentId"));
            store.table("commentLikes").add(like);
            comment.put("usefulCount", comment.getIntValue("usefulCount") + 1);
            return ok(null);
        });
        server.on("product/removeComment", true, call -> {
            if (!"1".equals(call.user.getString("isCmsOperator"))) {
                return fail("无权删除评论");
            }
            JSONObject comment = comment(store, call.str("commentId"));
            if (comment == null) {
                return fail("评论不存在");
            }
            store.table("productComments").remove(comment);
            return ok(null);
        });
        server.on("product/getCompCommodityListNew", false, call -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (Object each : Catalog.list("products")) {
                JSONObject product = (JSONObject) each;
                if (!"1".equals(product.getString("isCompareable"))
                        || call.str("exCommodityCode").equals(product.getString("commodityCode"))) {
                    continue;
                }
                JSONObject group = groups.get(product.getString("companyName"));
                if (group == null) {
                    group = new JSONObject();
                    group.put("insuranceCompanyShortName", product.getString("companyName"));
                    group.put("data", new JSONArray());
                    groups.put(product.getString("companyName"), group);
                }
                JSONObject entry = new JSONObject();
                entry.put("commodityCode", product.getString("commodityCode"));
                entry.put("name", product.getString("commodityName"));
                entry.put("url", url(server, product.getString("url2")));
                group.getJSONArray("data").add(entry);
            }
            return ok(new ArrayList<>(groups.values()));
        });
        server.on("plan/pdtTypeList", false, call -> {
            Map<String, Map<String, JSONObject>> types = new LinkedHashMap<>();
            for (Object each : Catalog.list("products")) {
                JSONObject product = (JSONObject) each;
                JSONArray modules = product.getJSONArray("modules");
                if (modules == null || !modules.contains(call.str("module"))) {
                    continue;
                }
                Map<String, JSONObject> companies = types.computeIfAbsent(product.getString("compare_portfolio_type"), k -> new LinkedHashMap<>());
                JSONObject company = companies.get(product.getString("companyName"));
                if (company == null) {
                    company = new JSONObject();
                    company.put("companyName", product.getString("companyName"));
                    company.put("portfolioList", new JSONArray());
                    companies.put(product.getString("companyName"), company);
                }
                JSONObject portfolio = new JSONObject();
                portfolio.put("companyName", product.getString("compare_portfolio_company"));
                portfolio.put("portfolioCode", product.getString("compare_portfolio_code"));
                portfolio.put("portfolioNickname", product.getString("compare_portfolio_name"));
                portfolio.put("type", product.getString("compare_portfolio_type"));
                company.getJSONArray("portfolioList").add(portfolio);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Map<String, JSONObject>> type : types.entrySet()) {
                JSONObject bean = new JSONObject();
                bean.put("portfolioType", type.getKey());
                bean.put("companyList", new ArrayList<>(type.getValue().values()));
                list.add(bean);
            }
            return ok(list);
        });
        server.on("product/filelist", false, call -> {
            JSONObject product = product(call.str("commodityCode"));
            if (product == null) {
                return fail("产品不存在");
            }
            if (product.getJSONArray("clauses") == null) {
                return ok(new JSONArray());
            }
            JSONArray files = new JSONArray();
            for (Object each : product.getJSONArray("clauses")) {
                JSONObject file = (JSONObject) ((JSONObject) each).clone();
                file.put("filePath", url(server, file.getString("filePath")));
                files.add(file);
            }
            return ok(files);
        });
        server.on("commodityV620/info/queryCommodityProbability", true, call -> {
            JSONObject product = product(call.str("commodityCode"));
            if (product == null || product.getJSONArray("probabilities") == null) {
                return fail("暂无推广费信息");
            }
            JSONArray fees = new JSONArray();
            for (Object each : product.getJSONArray("probabilities")) {
                JSONObject entry = (JSONObject) each;
                if (call.str("period").equals(entry.getString("period"))) {
                    JSONObject fee = new JSONObject();
                    fee.put("userLevel", entry.getString("userLevel"));
                    fee.put("referenceFee", entry.getString("referenceFee"));
                    fees.add(fee);
                }
            }
            // the user's own level is the enabled one; a user without a level gets the first
            String level = call.user.getString("userLevel");
            for (int i = 0; i < fees.size(); i++) {
                JSONObject fee = fees.getJSONObject(i);
                fee.put("isEnabled", (level == null ? i == 0 : level.equals(fee.getString("userLevel"))) ? "1" : "0");
            }
            return ok(fees);
        });
        server.on("productV105/policy_recalc", false, call -> {
            JSONObject product = product(call.str("commodityCode"));
            if (product == null || product.getJSONArray("trialItems") == null) {
                return fail("该产品暂不支持试算");
            }
            Object result = recalc(product, call.params, null);
            return result instanceof String ? fail((String) result) : ok(result);
        });
        server.on("plan/policy_recalc_plan", false, call -> {
            JSONArray results = new JSONArray();
            for (Object each : JSON.parseArray(call.str("pdtList"))) {
                JSONObject pdt = (JSONObject) each;
                JSONObject product = portfolio(pdt.getString("portfolioCode"));
                JSONObject result = new JSONObject();
                result.put("portfolioCode", pdt.getString("portfolioCode"));
                Object portfolio = product == null || product.getJSONArray("trialItems") == null ? "该产品暂不支持试算"
                        : recalc(product, "1".equals(pdt.getString("re_calc")) ? pdt : new JSONObject(), call);
                if (portfolio instanceof String) {
                    result.put("code", "500");
                    result.put("msg", portfolio);
                } else {
                    result.put("code", "0000");
                    result.put("portfolio", portfolio);
                    result.put("preOrderCode", store.newCode("PO"));
                }
                results.add(result);
            }
            return ok(results);
        });
        server.on("orderV103/order", true, call -> {
            if ("renewal".equals(call.str("orderType"))) {
                return RenewalApi.order(store, call);
            }
            JSONObject product = product(call.str("commodityCode"));
            if (product == null) {
                return fail("产品不存在");
            }
            JSONObject trial = JSON.parseObject(call.str("data"));
            JSONObject values = new JSONObject();
            for (Object group : trial.getJSONArray("data")) {
                for (Object item : (JSONArray) group) {
                    values.put(((JSONObject) item).getString("item_id"), ((JSONObject) item).getString("item_default"));
                }
            }
            Object checked = recalc(product, values, null);
            if (checked instanceof String) {
                return fail((String) checked);
            }
            return order(store, call, product.getString("commodityCode"), product.getString("commodityName"),
                    premium((JSONArray) checked), values, null);
        });
    }

    /** Stores a new unpaid order of the caller (orderType given or left out) and answers its orderCode. */
    static JSONObject order(Store store, StandInServer.Call call, String commodityCode, String commodityName,
                            Object premium, JSONObject trial, String orderType) {
        JSONObject order = new JSONObject();
        order.put("orderCode", store.newCode("O"));
        order.put("userCode", call.user.getString("userCode"));
        order.put("commodityCode", commodityCode);
        order.put("commodityName", commodityName);
        order.put("premium", premium);
        order.put("trial", trial);
        if (orderType != null) {
            order.put("orderType", orderType);
        }
        order.put("payStatus", "0");
        store.table("orders").add(order);
        JSONObject back = new JSONObject();
        back.put("orderCode", order.getString("orderCode"));
        return ok(back);
    }

    static JSONObject product(String code) {
        for (Object each : Catalog.list("products")) {
            if (code.equals(((JSONObject) each).getString("commodityCode"))) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    private static JSONObject portfolio(String code) {
        for (Object each : Catalog.list("products")) {
            if (code != null && code.equals(((JSONObject) each).getString("compare_portfolio_code"))) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    /** The product as the app's CommodityBean reads it: links on this server, stand-in keys left out. */
    private static JSONObject bean(StandInServer server, JSONObject product) {
        JSONObject bean = (JSONObject) product.clone();
        for (String key : PRIVATE_KEYS) {
            bean.remove(key);
        }
        for (String key : URL_KEYS) {
            bean.put(key, url(server, bean.getString(key)));
        }
        if (bean.containsKey("renewalReferenceFileCode")) {
            bean.put("renewalReferenceFileCode", picture(bean.getString("renewalReferenceFileCode")));
        }
        return bean;
    }

    /**
     * The picture of the name as the stand-in keeps it, a plain placeholder written once to the
     * temp directory, answered by its file address (as user/uploadHeadImg answers a head image).
     */
    static String picture(String name) {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        if (!file.exists()) {
            BufferedImage image = new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB);
            Graphics2D canvas = image.createGraphics();
            canvas.setColor(new Color(0xFFF0EF));
            canvas.fillRect(0, 0, image.getWidth(), image.getHeight());
            canvas.dispose();
            try {
                ImageIO.write(image, "png", file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return file.toURI().toString();
    }

    private static String url(StandInServer server, String path) {
        return path == null || path.isEmpty() ? "" : server.url() + path;
    }

    /** Type, company (by code or by name, as the list screen sends it), tag and search word. */
    private static boolean matches(JSONObject product, StandInServer.Call call) {
        String type = call.str("commodityType");
        String company = call.str("companyCode");
        String tag = call.str("tag");
        String key = call.str("searchKey").trim();
        boolean tagged = false;
        for (Object each : product.getJSONArray("tags")) {
            tagged |= tag.equals(((JSONObject) each).getString("title"));
        }
        return (type.isEmpty() || type.equals(product.getString("commodityTypeCode")))
                && (company.isEmpty() || "全部".equals(company) || company.equals(product.getString("companyCode")) || company.equals(product.getString("companyName")))
                && (tag.isEmpty() || tagged)
                && (key.isEmpty() || product.getString("commodityName").contains(key) || product.getString("companyName").contains(key));
    }

    /** The products' companies, after 全部 (no company), as the list screen's company column shows them. */
    private static JSONObject companies() {
        Map<String, JSONObject> tags = new LinkedHashMap<>();
        JSONObject all = new JSONObject();
        all.put("tagTitle", "全部");
        all.put("tagCode", "");
        tags.put("", all);
        for (Object each : Catalog.list("products")) {
            JSONObject product = (JSONObject) each;
            JSONObject tag = new JSONObject();
            tag.put("tagTitle", product.getString("companyName"));
            tag.put("tagCode", product.getString("companyCode"));
            tags.putIfAbsent(product.getString("companyCode"), tag);
        }
        JSONObject group = new JSONObject();
        group.put("groupCode", "company");
        group.put("groupName", "保险公司");
        group.put("tagList", new ArrayList<>(tags.values()));
        return group;
    }

    private static Object tagGroup(String code) {
        for (Object each : Catalog.list("productTagGroups")) {
            if (code.equals(((JSONObject) each).getString("groupCode"))) {
                return each;
            }
        }
        return null;
    }

    private static JSONObject tip(StandInServer server, String name) {
        for (Object each : Catalog.list("productListTips")) {
            JSONObject tip = (JSONObject) each;
            if (name.equals(tip.getString("name"))) {
                JSONObject bean = (JSONObject) tip.clone();
                bean.put("url", url(server, tip.getString("url")));
                JSONArray zones = new JSONArray();
                for (Object zone : tip.getJSONArray("zoneList") == null ? new JSONArray() : tip.getJSONArray("zoneList")) {
                    JSONObject copy = (JSONObject) ((JSONObject) zone).clone();
                    copy.put("url", url(server, copy.getString("url")));
                    zones.add(copy);
                }
                bean.put("zoneList", zones);
                return bean;
            }
        }
        return null;
    }

    private static JSONObject comment(Store store, String commentId) {
        for (JSONObject comment : store.table("productComments")) {
            if (commentId.equals(comment.getString("commentId"))) {
                return comment;
            }
        }
        return null;
    }

    /**
     * The product's trial form with the values sent (by item id) in place of its defaults, and its
     * premium as one more item; or the reason it can't be calculated. A plan's call gives the
     * insured's birthday and sex outside the items.
     */
    static Object recalc(JSONObject product, JSONObject values, StandInServer.Call plan) {
        JSONArray groups = new JSONArray();
        String birthday = plan == null ? null : plan.str("birthday");
        String period = "";
        BigDecimal amount = BigDecimal.ZERO;
        for (Object group : product.getJSONArray("trialItems")) {
            JSONArray items = new JSONArray();
            for (Object each : (JSONArray) group) {
                JSONObject item = (JSONObject) ((JSONObject) each).clone();
                String id = item.getString("item_id");
                if (values.containsKey(id)) {
                    item.put("item_default", values.getString(id));
                } else if (plan != null && id.endsWith("_insured_birth_day")) {
                    item.put("item_default", plan.str("birthday"));
                } else if (plan != null && id.endsWith("_insured_sex")) {
                    item.put("item_default", plan.str("gender").replace("性", ""));
                }
                String value = item.getString("item_default");
                if (!item.containsKey("item_params") || ("," + item.getString("item_params") + ",").contains("," + value + ",")) {
                    if (id.endsWith("_insured_birth_day")) {
                        birthday = value;
                    } else if (id.endsWith("_pay_period")) {
                        period = value;
                    } else if (id.endsWith("_amount")) {
                        amount = new BigDecimal(value.replace("万", "")).multiply(new BigDecimal(value.contains("万") ? 10000 : 1));
                    }
                } else {
                    return item.getString("item_name") + "不正确";
                }
                items.add(item);
            }
            groups.add(items);
        }
        int age;
        try {
            age = Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (Exception e) {
            return "请选择被保人生日";
        }
        JSONArray ages = product.getJSONArray("ages");
        if (age < ages.getIntValue(0) || age > ages.getIntValue(1)) {
            return "被保人年龄须在" + ages.getIntValue(0) + "至" + ages.getIntValue(1) + "周岁之间";
        }
        JSONObject premium = new JSONObject();
        premium.put("item_id", product.getString("commodityCode") + "_premium");
        premium.put("item_name", "保费");
        premium.put("item_type", "展示");
        premium.put("item_default", amount.divide(new BigDecimal(1000)).multiply(new BigDecimal(product.getJSONObject("rates").getString(period)))
                .stripTrailingZeros().toPlainString());
        groups.getJSONArray(0).add(premium);
        return groups;
    }

    private static String premium(JSONArray groups) {
        for (Object item : groups.getJSONArray(0)) {
            if ("保费".equals(((JSONObject) item).getString("item_name"))) {
                return ((JSONObject) item).getString("item_default");
            }
        }
        return "";
    }
}
