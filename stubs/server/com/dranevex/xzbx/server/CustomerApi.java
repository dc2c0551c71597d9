package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ibm.icu.text.Transliterator;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area B: the user's customers, their families, tags, reminders, dynamics and WeChat visitors.
 * Rows, each with the owner's userCode:
 * customers {customerCode, customerName, customerSex, customerBirthday yyyy-MM-dd, customerMobile,
 * customerEmail, customerHeight, customerWeight, customerJob, customerAddress, customerSrc, openid,
 * wechatNickname, wechatProfileUrl, customerImg, idInfoList, remind {customerArea, customerIncome,
 * characteristics...}, createDate ms}; families {familyCode, customerCode, familyCustomerCode,
 * relationType spouse|child|parents}; calendarEvents (as MainTabsApi reads them); customerDynamics
 * {customerCode, dynamicCode, time ms, actionType, actionDesc, title, url, flag "0" unread} and
 * wechatCustomers {openid, uninoid, wechatNickname, wechatHeadimgurl, mobile, actionType,
 * actionDesc, actionTitle, createDate ms, isCreateCustomer 0|1, ignored}: these two come from the
 * customers' side (their visits to shared pages). Lists are paged by start/end (1-based); age,
 * the name's pinyin (customerAlpha), the family mark, the count of policies (area D's table) and
 * the time known are computed.
 */
class CustomerApi {
    private static final List<String> RELATIONS = Arrays.asList("spouse", "child", "parents");
    private static final String[] EDITABLE = {"customerName", "customerSex", "customerBirthday", "customerMobile",
            "customerEmail", "customerHeight", "customerWeight", "customerJob", "customerAddress", "openid",
            "wechatNickname", "wechatProfileUrl", "idInfoList"};
    private static final String[] EMOTION_QUESTIONS = {"vocabulary", "feeling", "looking"};
    private static Transliterator pinyin;

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("customer/addAndModifyCustomer", true, call -> {
            if (call.str("customerName").trim().isEmpty()) {
                return fail("请输入客户姓名");
            }
            JSONObject row = newCustomer(store, call, call.str("customerName").trim(), call.str("customerSex"),
                    call.str("customerBirth"), call.str("customerTel"), "手动添加");
            return ok(view(store, row));
        });
        server.on("custassis/saveWechatNewCust", true, call -> {
            JSONObject visitor = visitor(store, call, call.str("openId"));
            if (visitor == null) {
                return fail("微信客户不存在");
            }
            for (JSONObject row : store.mine("customers", call)) {
                if (call.str("openId").equals(row.getString("openid"))) {
                    return fail("该微信已关联客户");
                }
            }
            JSONObject row = newCustomer(store, call, call.str("customerName").trim(), call.str("customerSex"),
                    call.str("customerBirthday"), call.str("mobile"), "微信");
            row.put("openid", call.str("openId"));
            row.put("wechatNickname", call.str("wechatNickname"));
            row.put("wechatProfileUrl", call.str("wechatHeadimgurl"));
            row.put("customerImg", call.str("wechatHeadimgurl"));
            created(visitor, row);
            return ok(null);
        });
        server.on("customerCenter/queryCustomerDetail", true, call -> {
            JSONObject row = customer(store, call, call.str("customerCode"));
            return row == null ? fail("2000", "客户不存在") : ok(view(store, row));
        });
        server.on("customerCenter/queryAllCustomer", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.mine("customers", call)) {
                if (row.getString("customerName").contains(call.str("customerName"))) {
                    list.add(view(store, row));
                }
            }
            list.sort(Comparator.comparing(view -> view.getString("customerAlpha").toUpperCase()));
            return ok(list);
        });
        server.on("customer/getCustListByName", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.mine("customers", call)) {
                if (row.getString("customerName").equals(call.str("customerName").trim())) {
                    list.add(view(store, row));
                }
            }
            return ok(list);
        });
        server.on("customerCenter/modifyCustomer", true, call -> {
            JSONObject data = JSON.parseObject(call.str("customerData"));
            JSONObject row = data == null ? null : customer(store, call, data.getString("customerCode"));
            if (row == null) {
                return fail("2000", "客户不存在");
            }
            if (data.containsKey("customerName") && data.getString("customerName").trim().isEmpty()) {
                return fail("请输入客户姓名");
            }
            for (String key : EDITABLE) {
                if (data.containsKey(key)) {
                    row.put(key, data.get(key));
                }
            }
            if (data.getJSONObject("remind") != null) {
                remind(row).putAll(data.getJSONObject("remind"));
            }
            JSONObject visitor = visitor(store, call, row.getString("openid"));
            if (visitor != null) {
                row.put("customerImg", row.getString("wechatProfileUrl"));
                created(visitor, row);
            }
            return ok(null);
        });
        server.on("customer/deleteCustomerList", true, call -> {
            JSONArray codes = JSON.parseArray(call.str("list"));
            if (codes == null || codes.isEmpty()) {
                return fail("请选择要删除的客户");
            }
            for (String table : new String[]{"customers", "calendarEvents", "customerDynamics"}) {
                store.table(table).removeIf(row -> own(row, call) && codes.contains(row.getString("customerCode")));
            }
            store.table("families").removeIf(row -> own(row, call) && (codes.contains(row.getString("customerCode"))
                    || codes.contains(row.getString("familyCustomerCode"))));
            return ok(null);
        });
        server.on("customer/updateRemindCustomer", true, call -> {
            JSONObject row = customer(store, call, call.str("customerId"));
            if (row == null) {
                return fail("2000", "客户不存在");
            }
            JSONObject remind = remind(row);
            for (String key : new String[]{"customerArea", "customerIncome", "isMarriage", "isHaveChild", "isHavaOldMan"}) {
                if (call.params.containsKey(key)) {
                    remind.put(key, call.str(key));
                }
            }
            if (call.params.containsKey("characteristics")) {
                remind.put("characteristics", JSON.parseArray(call.str("characteristics")));
            }
            return ok(null);
        });
        server.on("customer/getRemindCustomerDefault", true, call -> {
            JSONObject row = customer(store, call, call.str("customerCode"));
            if (row == null) {
                return fail("2000", "客户不存在");
            }
            JSONArray own = remind(row).getJSONArray("characteristics");
            List<Object> tags = new ArrayList<>(Catalog.list("customerTags"));
            if (own != null) {
                tags.removeAll(own);
            }
            return ok(tags);
        });
        server.on("customer/family/queryCustomerFamilyInfo", true, call -> {
            JSONObject row = customer(store, call, call.str("customerCode"));
            if (row == null) {
                return fail("2000", "客户不存在");
            }
            List<JSONObject> family = new ArrayList<>();
            family.add(member(store, row, "", "me"));
            for (JSONObject relation : store.mine("families", call)) {
                String type = relation.getString("relationType");
                if (row.getString("customerCode").equals(relation.getString("customerCode"))) {
                    family.add(member(store, customer(store, call, relation.getString("familyCustomerCode")),
                            relation.getString("familyCode"), type));
                } else if (row.getString("customerCode").equals(relation.getString("familyCustomerCode"))) {
                    family.add(member(store, customer(store, call, relation.getString("customerCode")),
                            relation.getString("familyCode"), "spouse".equals(type) ? type : "child".equals(type) ? "parents" : "child"));
                }
            }
            JSONObject info = new JSONObject();
            info.put("familyCode", row.getString("customerCode"));
            info.put("family", family);
            return ok(info);
        });
        server.on("customer/family/addCustomerFamily/old", true, call -> {
            String code = call.str("customerCode");
            String memberCode = call.str("familyCustomerCode");
            String type = call.str("relationType");
            if (customer(store, call, code) == null || customer(store, call, memberCode) == null) {
                return fail("2000", "客户不存在");
            }
            if (code.equals(memberCode)) {
                return fail("请勿选择客户本人");
            }
            if (!RELATIONS.contains(type)) {
                return fail("家庭关系不正确");
            }
            int same = 0;
            for (JSONObject relation : store.mine("families", call)) {
                List<String> pair = Arrays.asList(relation.getString("customerCode"), relation.getString("familyCustomerCode"));
                if (pair.contains(code) && pair.contains(memberCode)) {
                    return fail("已是该客户的家庭成员");
                }
                if (code.equals(relation.getString("customerCode")) && type.equals(relation.getString("relationType"))) {
                    same++;
                }
            }
            if (same >= ("spouse".equals(type) ? 1 : "parents".equals(type) ? 2 : 4)) {
                return fail("该家庭关系人数已满");
            }
            JSONObject relation = new JSONObject();
            relation.put("userCode", call.user.getString("userCode"));
            relation.put("familyCode", store.newCode("F"));
            relation.put("customerCode", code);
            relation.put("familyCustomerCode", memberCode);
            relation.put("relationType", type);
            relation.put("createDate", System.currentTimeMillis());
            store.table("families").add(relation);
            return ok(null);
        });
        server.on("customer/family/removeCustomerFamily", true, call -> store.table("families").removeIf(row ->
                own(row, call) && call.str("familyCode").equals(row.getString("familyCode")))
                ? ok(null) : fail("家庭关系不存在"));
        server.on("customer/createCalendarEvent", true, call -> {
            JSONObject row = customer(store, call, call.str("customerCode"));
            if (row == null) {
                return fail("请选择客户");
            }
            if (call.str("content").trim().isEmpty()) {
                return fail("请输入提醒事项");
            }
            try {
                LocalDate.parse(call.str("day"));
            } catch (DateTimeParseException e) {
                return fail("日期格式不正确");
            }
            JSONObject event = new JSONObject();
            event.put("userCode", call.user.getString("userCode"));
            event.put("seqId", store.newCode("E"));
            event.put("date", call.str("day"));
            event.put("eventType", "1");
            event.put("customerCode", row.getString("customerCode"));
            event.put("customerName", row.getString("customerName"));
            event.put("customerImg", row.getString("customerImg"));
            event.put("content", call.str("content"));
            store.table("calendarEvents").add(event);
            return ok(null);
        });
        server.on("customerCenter/queryCustomerDynamic", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : newestFirst(store.mine("customerDynamics", call))) {
                if (call.str("customerCode").equals(row.getString("customerCode"))) {
                    JSONObject item = (JSONObject) row.clone();
                    item.put("dynamicTime", time(row.getLongValue("time")));
                    item.put("customerName", name(store, call, row));
                    list.add(item);
                    row.put("flag", "1");
                }
            }
            return ok(Store.page(list, call));
        });
        server.on("custassis/custActionList4CustIndex", true, call -> {
            long since = System.currentTimeMillis() - call.params.getLongValue("days") * 24 * 3600 * 1000;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : newestFirst(store.mine("customerDynamics", call))) {
                JSONObject owner = customer(store, call, row.getString("customerCode"));
                if (row.getLongValue("time") >= since && owner != null) {
                    JSONObject item = new JSONObject();
                    item.put("customerCode", row.getString("customerCode"));
                    item.put("customerName", owner.getString("customerName"));
                    item.put("customerImg", owner.getString("customerImg"));
                    item.put("date", time(row.getLongValue("time")));
                    item.put("title", row.getString("title"));
                    item.put("content", row.getString("actionDesc"));
                    item.put("actionType", row.getString("actionType"));
                    list.add(item);
                }
            }
            return ok(Store.page(list, call));
        });
        server.on("custassis/wechatAllNewCust", true, call -> ok(Store.page(visitors(store, call, false), call)));
        server.on("custassis/wechatNewCust", true, call -> {
            JSONObject data = new JSONObject();
            data.put("dataList", Store.page(visitors(store, call, true),
                    call.params.getIntValue("start"), call.params.getIntValue("end")));
            return ok(data);
        });
        server.on("custassis/ingoreWechatNewCust", true, call -> {
            JSONObject visitor = visitor(store, call, call.str("openId"));
            if (visitor == null) {
                return fail("微信客户不存在");
            }
            visitor.put("ignored", true);
            return ok(null);
        });
        server.on("custassis/ingoreAllWechatNewCust", true, call -> {
            for (JSONObject visitor : store.mine("wechatCustomers", call)) {
                visitor.put("ignored", true);
            }
            return ok(null);
        });
        server.on("discover/getCustomerBandTools", false, call -> {
            List<JSONObject> tools = new ArrayList<>();
            for (Object tool : Catalog.list("customerBandTools")) {
                JSONObject item = (JSONObject) ((JSONObject) tool).clone();
                item.put("h5Url", server.url() + item.remove("h5Path"));
                tools.add(item);
            }
            return ok(tools);
        });
        server.on("customer/getCommunicateProposalIndexText", false, call -> {
            JSONObject data = new JSONObject();
            data.put("question", Catalog.list("emotionQuestions"));
            data.put("explain", String.join("\\n", Catalog.list("emotionExplain").toJavaList(String.class)));
            return ok(data);
        });
        server.on("customer/getCommunicateProposalOptions", false, call -> {
            if (!Arrays.asList(EMOTION_QUESTIONS).contains(call.str("question"))) {
                return fail("问题不存在");
            }
            List<JSONObject> options = new ArrayList<>();
            for (Object option : Catalog.list("emotionOptions")) {
                if (call.str("question").equals(((JSONObject) option).getString("question"))) {
                    JSONObject item = new JSONObject();
                    item.put("option", ((JSONObject) option).getString("option"));
                    options.add(item);
                }
            }
            return ok(options);
        });
        server.on("customer/submitCommunicateProposalOption", false, call -> {
            String[] picks = {call.str("commonVocabulary"), call.str("intuitiveFeel"), call.str("appearance")};
            JSONObject result = new JSONObject();
            for (String part : new String[]{"general", "commSkills", "keyPoint"}) {
                result.put(part, new JSONArray());
            }
            for (int i = 0; i < picks.length; i++) {
                JSONObject option = null;
                for (Object item : Catalog.list("emotionOptions")) {
                    JSONObject candidate = (JSONObject) item;
                    if (EMOTION_QUESTIONS[i].equals(candidate.getString("question")) && picks[i].equals(candidate.getString("option"))) {
                        option = candidate;
                    }
                }
                if (option == null) {
                    return fail("请选择客户的" + new String[]{"常用词汇", "直观感觉", "外貌特征"}[i]);
                }
                for (String part : new String[]{"general", "commSkills", "keyPoint"}) {
                    result.getJSONArray(part).add(option.getString(part));
                }
            }
            JSONArray tabs = Catalog.list("emotionTabs");
            for (int i = 0; i < 3; i++) {
                result.put("tab" + (i + 1), tabs.getString(i));
            }
            result.put("tabText1", String.join("、", picks));
            result.put("tabText2", result.getJSONArray("commSkills").size() + "条建议");
            result.put("tabText3", result.getJSONArray("keyPoint").size() + "个要点");
            return ok(result);
        });
    }

    private static boolean own(JSONObject row, StandInServer.Call call) {
        return call.user.getString("userCode").equals(row.getString("userCode"));
    }

    /** The user's own customer of the code, or null. */
    static JSONObject customer(Store store, StandInServer.Call call, String code) {
        for (JSONObject row : store.mine("customers", call)) {
            if (row.getString("customerCode").equals(code)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject newCustomer(Store store, StandInServer.Call call, String name, String sex,
                                          String birthday, String mobile, String source) {
        JSONObject row = new JSONObject();
        row.put("userCode", call.user.getString("userCode"));
        row.put("customerCode", store.newCode("C"));
        row.put("customerName", name);
        row.put("customerSex", sex);
        row.put("customerBirthday", birthday);
        row.put("customerMobile", mobile);
        row.put("customerSrc", source);
        row.put("idInfoList", new JSONArray());
        row.put("remind", new JSONObject());
        row.put("createDate", System.currentTimeMillis());
        store.table("customers").add(row);
        return row;
    }

    private static JSONObject remind(JSONObject row) {
        JSONObject remind = row.getJSONObject("remind");
        if (remind == null) {
            remind = new JSONObject();
            row.put("remind", remind);
        }
        return remind;
    }

    /** The customer as the app's CustomerListBean reads it, with the computed fields. */
    private static JSONObject view(Store store, JSONObject row) {
        JSONObject view = (JSONObject) row.clone();
        view.put("customerNumber", row.getString("customerCode"));
        if (view.get("idInfoList") == null) {
            view.put("idInfoList", new JSONArray());
        }
        view.put("customerAge", age(row.getString("customerBirthday")));
        view.put("customerAlpha", alpha(row.getString("customerName")));
        boolean family = false;
        for (JSONObject relation : store.table("families")) {
            family |= row.getString("customerCode").equals(relation.getString("customerCode"))
                    || row.getString("customerCode").equals(relation.getString("familyCustomerCode"));
        }
        view.put("familyType", family ? "1" : "0");
        int policies = 0;
        for (JSONObject policy : store.table("policies")) {
            policies += row.getString("customerCode").equals(policy.getString("customerCode"))
                    && row.getString("userCode").equals(policy.getString("userCode")) ? 1 : 0;
        }
        view.put("policyReports", policies + "");
        if (row.containsKey("createDate")) {
            long days = (System.currentTimeMillis() - row.getLongValue("createDate")) / (24 * 3600 * 1000);
            view.put("acquaintancesDesc", (days + 1) + "天");
            view.put("createDate", time(row.getLongValue("createDate")));
        }
        JSONObject remind = (JSONObject) remind(row).clone();
        remind.put("customerIncomeList", Catalog.list("customerIncomes"));
        remind.put("customerSrc", row.getString("customerSrc"));
        view.put("remind", remind);
        return view;
    }

    private static JSONObject member(Store store, JSONObject customer, String familyCode, String type) {
        JSONObject member = new JSONObject();
        member.put("familyCode", familyCode);
        member.put("familyCustomerCode", customer.getString("customerCode"));
        member.put("familyCustomerName", customer.getString("customerName"));
        member.put("relationType", type);
        member.put("relationDesc", "me".equals(type) ? "本人" : "spouse".equals(type) ? "配偶" : "child".equals(type) ? "子女" : "父母");
        member.put("customerSex", customer.getString("customerSex"));
        member.put("customerBirthday", customer.getString("customerBirthday"));
        member.put("customerAge", age(customer.getString("customerBirthday")));
        member.put("wechatNickname", customer.getString("wechatNickname"));
        member.put("wechatProfileUrl", customer.getString("wechatProfileUrl"));
        return member;
    }

    private static String age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears() + "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static synchronized String alpha(String name) {
        if (pinyin == null) {
            pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return name == null ? "" : pinyin.transliterate(name).replace(" ", "");
    }

    private static String time(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(millis));
    }

    private static String name(Store store, StandInServer.Call call, JSONObject row) {
        JSONObject owner = customer(store, call, row.getString("customerCode"));
        return owner == null ? "" : owner.getString("customerName");
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("time")
                + row.getLongValue("createDate")).reversed());
        return rows;
    }

    /** {count, isEnd, list}: isEnd is "0" while rows follow the asked end. */
    private static JSONObject visitor(Store store, StandInServer.Call call, String openid) {
        for (JSONObject row : store.mine("wechatCustomers", call)) {
            if (!row.getBooleanValue("ignored") && row.getString("openid").equals(openid)) {
                return row;
            }
        }
        return null;
    }

    /** The user's WeChat visitors not ignored, newest first; only those not yet customers if asked. */
    private static List<JSONObject> visitors(Store store, StandInServer.Call call, boolean newOnly) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : newestFirst(store.mine("wechatCustomers", call))) {
            if (!row.getBooleanValue("ignored") && !(newOnly && row.getIntValue("isCreateCustomer") == 1)) {
                list.add(row);
            }
        }
        return list;
    }

    private static void created(JSONObject visitor, JSONObject customer) {
        visitor.put("isCreateCustomer", 1);
        visitor.put("customerNumber", customer.getString("customerCode"));
    }
}
