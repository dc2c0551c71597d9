package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area F: insurance plans, their reports and product proposals. Rows, each with the owner's
 * userCode: plans {planProgramCode, planProgramTitle, customerfoList (the family list as saved,
 * with each member's products), templates, totalPrem, createTime, saveTime, createPdfTimes,
 * createBrainMapTimes}; plan reports go to area D's policyReports table with reportType plan_pdf
 * (in work, "0") or plan_nt (done, "1"), so its remove and regenerate calls serve them too;
 * proposals {proposal_code, commodityCode, commodityName, proposal_title, customerCode, insure_info
 * (the insured's items), cover_info, published "1" once published (simple proposals at once),
 * createDate ms}; read counts stay "0", as no customer side reads them here. A new proposal's form is the product's trial
 * calculation with its defaults and the insured's items (name, and the trial items about the insured); a preview
 * (publish_status "0") leaves it unpublished. System plans, report templates and the proposal tags (the customer
 * impression tags) and the cover styles are catalogue data (sysPlans, reportTemplates, customerTags, proposalCovers); a system plan's detail (its members'
 * relations and products) is answered from the catalogue too. The proposal products are those whose trial makes a
 * proposal's form, and those the agent has published proposals of.
 */
class PlanApi {

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("plan/querySysPlanProgram", false, call -> {
            String[] condition = call.str("condition").split(":");
            List<JSONObject> list = new ArrayList<>();
            for (Object each : Catalog.list("sysPlans")) {
                JSONObject plan = (JSONObject) each;
                if (condition.length < 2 || condition[1].equals(plan.getString("mainType"))) {
                    JSONObject item = (JSONObject) plan.clone();
                    item.put("planDetailUrl", server.url() + item.getString("planDetailUrl"));
                    item.put("familyCustomerInfo", members(plan));
                    list.add(item);
                }
            }
            return ok(Store.page(list, call));
        });
        server.on("plan/queryMyPlanProgram", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.mine("plans", call)) {
                list.add(listItem(server, row));
            }
            Collections.reverse(list);
            return ok(Store.page(list, call));
        });
        server.on("plan/savePlanProgram", true, call -> {
            JSONArray family = JSON.parseArray(call.str("list"));
            if (family == null || family.isEmpty()) {
                return fail("请为客户至少添加一款产品");
            }
            if (call.str("planName").trim().isEmpty()) {
                return fail("请输入此计划书的名称");
            }
            JSONObject plan = plan(store, call, call.str("planCode"));
            if (plan == null) {
                plan = new JSONObject();
                plan.put("userCode", call.user.getString("userCode"));
                plan.put("planProgramCode", store.newCode("PP"));
                plan.put("createTime", time(System.currentTimeMillis()));
                plan.put("createPdfTimes", "0");
                plan.put("createBrainMapTimes", "0");
                store.table("plans").add(plan);
            }
            int total = 0;
            for (Object member : family) {
                JSONArray products = ((JSONObject) member).getJSONArray("portfolioInfoList");
                for (int i = 0; products != null && i < products.size(); i++) {
                    total += (int) products.getJSONObject(i).getDoubleValue("productPrice");
                }
            }
            plan.put("planProgramTitle", call.str("planName").trim());
            plan.put("planProgramDefaultCode", call.str("defaultPlanCode"));
            plan.put("customerfoList", family);
            plan.put("templates", JSON.parseArray(call.str("templates")));
            plan.put("totalPrem", total);
            plan.put("saveTime", time(System.currentTimeMillis()));
            if ("all".equals(call.str("action"))) {
                report(server, call, plan, "plan_pdf", "0", ".pdf");
                report(server, call, plan, "plan_nt", "1", ".html");
            }
            JSONObject result = new JSONObject();
            result.put("planProgramCode", plan.getString("planProgramCode"));
            return ok(result);
        });
        server.on("plan/removePlanProgram", true, call -> store.table("plans").removeIf(row ->
                own(row, call) && call.str("planCode").equals(row.getString("planProgramCode")))
                ? ok(null) : fail("计划书不存在"));
        server.on("plan/queryPlanProgramDetail", true, call -> {
            JSONObject plan = plan(store, call, call.str("planProgramCode"));
            for (Object each : Catalog.list("sysPlans")) {
                if (plan == null && call.str("planProgramCode").equals(((JSONObject) each).getString("planProgramCode"))) {
                    plan = (JSONObject) each;
                }
            }
            if (plan == null) {
                return fail("计划书不存在");
            }
            JSONObject detail = (JSONObject) plan.clone();
            detail.put("planProgramType", call.str("planProgramType"));
            detail.put("totalPrem", plan.getString("totalPrem"));
            return ok(detail);
        });
        server.on("plan/planProgramApplyList", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.mine("policyReports", call)) {
                if (call.str("reportType").equals(row.getString("reportType"))) {
                    JSONObject item = (JSONObject) row.clone();
                    item.put("finishTime", time(row.getLongValue("createDate")));
                    list.add(item);
                }
            }
            Collections.reverse(list);
            return ok(Store.page(list, call));
        });
        server.on("plan/reportTemplateList", true, call -> ok(Catalog.list("reportTemplates")));
        server.on("proposal/makeinfo", true, call -> {
            JSONObject product = ProductApi.product(call.str("commodityCode"));
            if (product == null) {
                return fail("产品不存在");
            }
            JSONObject bean = new JSONObject();
            bean.put("commodityCode", product.getString("commodityCode"));
            bean.put("commodityName", product.getString("commodityName"));
            bean.put("proposal_title", product.getString("commodityName") + "计划书");
            bean.put("insure_hobbis", new JSONArray());
            bean.put("insure_info", insured(product));
            Object groups = product.getJSONArray("trialItems") == null ? null : ProductApi.recalc(product, new JSONObject(), null);
            if (groups instanceof JSONArray) {
                JSONObject recalc = new JSONObject();
                recalc.put("code", "0000");
                recalc.put("data", groups);
                bean.put("policy_recalc", recalc);
            }
            return ok(bean);
        });
        server.on("proposal/tags", true, call -> {
            JSONArray tags = new JSONArray();
            if (ProductApi.product(call.str("commodityCode")) != null) {
                tags.addAll(Catalog.list("customerTags"));
            }
            return ok(tags);
        });
        server.on("proposal/submit", true, call -> {
            JSONObject data = JSON.parseObject(call.str("data"));
            if (data == null || ProductApi.product("" + data.getString("commodityCode")) == null) {
                return fail("产品不存在");
            }
            JSONObject row = proposal(store, call, data.getString("proposal_code"));
            if (row == null) {
                row = new JSONObject();
                row.put("userCode", call.user.getString("userCode"));
                row.put("proposal_code", store.newCode("PR"));
                row.put("published", "0");
                row.put("createDate", System.currentTimeMillis());
                store.table("proposals").add(row);
            }
            for (String key : new String[]{"commodityCode", "commodityName", "proposal_title", "insure_info", "insure_hobbis"}) {
                row.put(key, data.get(key));
            }
            row.put("customerCode", call.str("customerCode"));
            return ok(upBean(server, row));
        });
        server.on("proposal/coverInfo", true, call -> {
            JSONObject row = proposal(store, call, call.str("proposalCode"));
            if (row == null) {
                return fail("计划书不存在");
            }
            JSONObject back = new JSONObject();
            for (String key : new String[]{"commodityCode", "commodityName", "proposal_code", "proposal_title"}) {
                back.put(key, row.get(key));
            }
            JSONObject cover = row.getJSONObject("cover_info");
            JSONArray message = new JSONArray();
            message.add(cover != null && cover.getString("cover_msg") != null ? cover.getString("cover_msg")
                    : "为您量身定制的" + row.getString("commodityName") + "保障计划");
            back.put("cover_msg", message);
            // the stand-in serves no pictures: a cover's address fails, and the screen shows the style's own picture
            JSONArray covers = new JSONArray();
            for (Object each : Catalog.list("proposalCovers")) {
                JSONObject style = ((JSONObject) each).clone();
                style.put("url", server.url() + "proposal/cover/" + style.getString("cover_style") + ".png");
                covers.add(style);
            }
            back.put("cover_img", covers);
            return ok(back);
        });
        server.on("proposal/publish", true, call -> {
            JSONObject data = JSON.parseObject(call.str("data"));
            JSONObject row = data == null ? null : proposal(store, call, data.getString("proposal_code"));
            if (row == null) {
                return fail("计划书不存在");
            }
            if (data.getString("proposal_title") != null) {
                row.put("proposal_title", data.getString("proposal_title"));
            }
            row.put("cover_info", data.getJSONObject("cover_info"));
            if ("1".equals(data.getString("publish_status"))) {
                row.put("published", "1");
            }
            JSONObject up = upBean(server, row);
            JSONObject share = new JSONObject();
            share.put("shareTitle", row.getString("proposal_title"));
            share.put("shareContent", row.getJSONObject("cover_info") == null ? "" : row.getJSONObject("cover_info").getString("cover_msg"));
            share.put("shareUrl", up.getString("proposal_H5url"));
            share.put("sharePic", "");
            up.put("shareInfo", share);
            return ok(up);
        });
        server.on("proposal/list", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.mine("proposals", call)) {
                if ("1".equals(row.getString("published")) && call.str("commodityCode").equals(row.getString("commodityCode"))) {
                    list.add(listBean(server, row));
                }
            }
            Collections.reverse(list);
            return ok(Store.page(list, call.params.getIntValue("start"), call.params.getIntValue("end")));
        });
        server.on("proposal/unionList", true, call -> {
            List<JSONObject> commodities = new ArrayList<>();
            for (Object each : Catalog.list("products")) {
                JSONObject product = (JSONObject) each;
                boolean published = false;
                for (JSONObject row : store.mine("proposals", call)) {
                    published |= "1".equals(row.getString("published")) && product.getString("commodityCode").equals(row.getString("commodityCode"));
                }
                if (published || product.getJSONArray("trialItems") != null) {
                    JSONObject found = new JSONObject();
                    found.put("commodityCode", product.getString("commodityCode"));
                    found.put("commodityName", product.getString("commodityName"));
                    found.put("companyName", product.getString("companyName"));
                    found.put("shareTimes", "0");
                    found.put("readTimes", "0");
                    found.put("readPeople", "0");
                    commodities.add(found);
                }
            }
            JSONObject union = new JSONObject();
            union.put("shareTimes", "0");
            union.put("readTimes", "0");
            union.put("readPeople", "0");
            union.put("proposalCommodityList", commodities);
            return ok(union);
        });
        server.on("product/easyProposalSubmit", true, call -> {
            if (ProductApi.product(call.str("commodityCode")) == null) {
                return fail("产品不存在");
            }
            JSONObject row = new JSONObject();
            row.put("userCode", call.user.getString("userCode"));
            row.put("proposal_code", store.newCode("PR"));
            row.put("commodityCode", call.str("commodityCode"));
            row.put("commodityName", call.str("commodityName"));
            row.put("proposal_title", call.str("commodityName") + "计划书");
            row.put("preOrderCode", call.str("preOrderCode"));
            row.put("customerName", call.str("customerName"));
            row.put("customerNumber", call.str("customerNumber"));
            row.put("userInfo", JSON.parseObject(call.str("userInfo")));
            row.put("easy", "1");
            row.put("published", "1");
            row.put("createDate", System.currentTimeMillis());
            store.table("proposals").add(row);
            return ok(row.getString("proposal_code"));
        });
    }

    private static void report(StandInServer server, StandInServer.Call call, JSONObject plan, String type,
                               String status, String suffix) {
        JSONObject report = new JSONObject();
        report.put("userCode", call.user.getString("userCode"));
        report.put("reportCode", server.store.newCode("R"));
        report.put("reportType", type);
        report.put("planProgramCode", plan.getString("planProgramCode"));
        report.put("planProgramTitle", plan.getString("planProgramTitle"));
        StringBuilder names = new StringBuilder();
        for (Object member : plan.getJSONArray("customerfoList")) {
            names.append(names.length() == 0 ? "" : "、").append(((JSONObject) member).getString("familyCustomerName"));
        }
        report.put("customerDesc", names.toString());
        report.put("applyStatus", status);
        report.put("reportMsg", "");
        report.put("reportUrl", server.url() + "report/" + report.getString("reportCode") + suffix);
        report.put("createDate", System.currentTimeMillis());
        server.store.table("policyReports").add(report);
        String times = "plan_pdf".equals(type) ? "createPdfTimes" : "createBrainMapTimes";
        plan.put(times, (plan.getIntValue(times) + 1) + "");
        plan.put("plan_pdf".equals(type) ? "planPdfUrl" : "planBrainMapUrl", report.getString("reportUrl"));
    }

    private static JSONObject listItem(StandInServer server, JSONObject plan) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"planProgramCode", "planProgramTitle", "planProgramDefaultCode", "totalPrem",
                "createTime", "saveTime", "createPdfTimes", "createBrainMapTimes", "planPdfUrl", "planBrainMapUrl"}) {
            item.put(key, plan.get(key));
        }
        item.put("totalPremDesc", plan.getIntValue("totalPrem") + "元/每年");
        item.put("planDetailUrl", server.url() + "h5/plan/" + plan.getString("planProgramCode") + ".html");
        JSONArray members = members(plan);
        item.put("familyCustomerInfo", members);
        item.put("mainType", "PLAN_MAIN_TYPE:" + (members.size() > 1 ? "2" : "1"));
        return item;
    }

    /** A plan's members as its list rows show them (a saved plan's family, a system plan's relations). */
    private static JSONArray members(JSONObject plan) {
        JSONArray members = new JSONArray();
        for (Object each : plan.getJSONArray("customerfoList")) {
            JSONObject member = new JSONObject();
            for (String key : new String[]{"familyCustomerCode", "familyCustomerName", "customerSex", "customerAge",
                    "relationDesc", "relationType", "wechatProfileUrl"}) {
                member.put(key, ((JSONObject) each).get(key));
            }
            members.add(member);
        }
        return members;
    }

    /**
     * The insured's items of a proposal: the name (text, checked by a pattern) and the product's
     * trial items about the insured, with their defaults.
     */
    private static JSONArray insured(JSONObject product) {
        JSONArray items = new JSONArray();
        JSONObject name = new JSONObject();
        name.put("item_id", product.getString("commodityCode") + "_insure_name");
        name.put("item_name", "被保人姓名");
        name.put("item_type", "text");
        name.put("item_default", "");
        name.put("data_regex", "[\\u4e00-\\u9fa5A-Za-z·]{2,20}");
        name.put("data_error_tip", "请输入正确的被保人姓名");
        name.put("data_default_tip", "请输入被保人姓名");
        items.add(name);
        JSONArray trial = product.getJSONArray("trialItems");
        for (int i = 0; trial != null && i < trial.getJSONArray(0).size(); i++) {
            JSONObject item = trial.getJSONArray(0).getJSONObject(i);
            if (item.getString("item_id").contains("_insured_")) {
                items.add(item.clone());
            }
        }
        return items;
    }

    private static JSONObject upBean(StandInServer server, JSONObject row) {
        JSONObject up = new JSONObject();
        for (String key : new String[]{"commodityCode", "commodityName", "proposal_code", "proposal_title", "cover_info"}) {
            up.put(key, row.get(key));
        }
        up.put("publish_status", row.getString("published"));
        up.put("proposal_H5url", server.url() + "h5/proposal/" + row.getString("proposal_code") + ".html");
        return up;
    }

    private static JSONObject listBean(StandInServer server, JSONObject row) {
        JSONObject bean = new JSONObject();
        bean.put("proposal_code", row.getString("proposal_code"));
        bean.put("prospectusH5Url", server.url() + "h5/proposal/" + row.getString("proposal_code") + ".html");
        JSONObject insured = new JSONObject();
        JSONArray info = new JSONArray();
        JSONArray items = row.getJSONArray("insure_info");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject entry = new JSONObject();
            for (String key : new String[]{"item_id", "item_name", "item_default"}) {
                entry.put(key, item.getString(key));
            }
            info.add(entry);
            String name = String.valueOf(item.getString("item_name"));
            String field = name.contains("姓名") ? "customer_name" : name.contains("性别") ? "customer_gender"
                    : name.contains("年龄") || name.contains("生日") ? "customer_age" : name.contains("城市") ? "customer_city" : null;
            if (field != null) {
                insured.put(field, item.getString("item_default"));
            }
        }
        bean.put("insure_info", insured);
        bean.put("proposalInfo", info);
        return bean;
    }

    private static JSONObject proposal(Store store, StandInServer.Call call, String code) {
        for (JSONObject row : store.mine("proposals", call)) {
            if (row.getString("proposal_code").equals(code)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject plan(Store store, StandInServer.Call call, String code) {
        for (JSONObject row : store.mine("plans", call)) {
            if (row.getString("planProgramCode").equals(code)) {
                return row;
            }
        }
        return null;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static boolean own(JSONObject row, StandInServer.Call call) {
        return call.user.getString("userCode").equals(row.getString("userCode"));
    }
}
