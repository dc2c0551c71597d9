package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area D: policies hosted for the user's customers, their images and PDFs, policy reports.
 * Rows, each with the owner's userCode: policyCustomers {customerCode} (the hosted customers);
 * policies {businessFlowCode, customerCode (the insured), masterCustomerCode, insuranceCompanyCode,
 * insuranceCompanyName, policyName, policyCode, productCode, policyStatus, msg, errorUrl, files,
 * pdf, customerName, customerSex, customerBirthday (as the document reads), clauseList [{clauseName,
 * clauseUrl}] (the policy's clauses, as the back office finds them), createDate ms};
 * policyFiles {url, size}; policyReports {reportCode, reportType simple|detail, customerCode,
 * policies, applyStatus 1 done|0 in work|-1 failed, reportMsg, reportUrl, createDate ms}.
 * Customers and their families are area B's tables (customers, families). An uploaded policy is
 * "-1" (in work) and a PDF report "0" until the back office, which the stand-in has not, settles
 * them: a test does that through settlePolicy and settleReport.
 */
public class PolicyApi {
    private static final String[] RELATIONS = {"parents", "spouse", "child"};

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("customerPolicy/queryInsuranceCompanys", false, call -> ok(Catalog.list("insuranceCompanies")));
        server.on("customerPolicy/uploadPolicyImg", true, call -> upload(server, call, ".jpg"));
        server.on("customerPolicy/uploadPolicyPDF", true, call -> upload(server, call, ".pdf"));
        server.on("customerPolicy/uploadPolicy", true, call -> {
            JSONObject customer = CustomerApi.customer(store, call, call.str("customerNumber"));
            if (customer == null) {
                return fail("2000", "客户不存在");
            }
            if (empty(customer.getString("customerName")) || empty(customer.getString("customerBirthday"))) {
                return fail("0004", "请完善被保人的姓名和出生日期");
            }
            JSONObject company = company(call.str("insuranceCompanyCode"));
            if (company == null) {
                return fail("请选择保单所属的保险公司");
            }
            JSONArray files = new JSONArray();
            for (String url : call.str("files").split(",")) {
                if (!url.isEmpty()) {
                    files.add(url);
                }
            }
            if (files.isEmpty() && call.str("pdfs").isEmpty()) {
                return fail("请上传保单图片或PDF保单");
            }
            String master = call.str("mainCustomerNumber").isEmpty() ? customer.getString("customerCode")
                    : call.str("mainCustomerNumber");
            JSONObject policy = new JSONObject();
            policy.put("userCode", call.user.getString("userCode"));
            policy.put("businessFlowCode", store.newCode("BF"));
            policy.put("customerCode", customer.getString("customerCode"));
            policy.put("masterCustomerCode", master);
            policy.put("insuranceCompanyCode", company.getString("insuranceCompanyCode"));
            policy.put("insuranceCompanyName", company.getString("insuranceCompanyName"));
            policy.put("policyName", company.getString("insuranceCompanyName") + "保单");
            policy.put("policyStatus", "-1");
            policy.put("files", files);
            policy.put("pdf", call.str("pdfs"));
            policy.put("customerName", customer.getString("customerName"));
            policy.put("customerSex", customer.getString("customerSex"));
            policy.put("customerBirthday", customer.getString("customerBirthday"));
            policy.put("createDate", System.currentTimeMillis());
            store.table("policies").add(policy);
            if (!visible(store, call, master)) {
                host(store, call, master);
            }
            return ok(policy.getString("businessFlowCode"));
        });
        server.on("customerPolicy/addPolicyCustomer/old", true, call -> {
            if (CustomerApi.customer(store, call, call.str("customerCode")) == null) {
                return fail("2000", "客户不存在");
            }
            if (!hosted(store, call, call.str("customerCode"))) {
                host(store, call, call.str("customerCode"));
            }
            return ok(null);
        });
        server.on("customerPolicy/removePolicyCustomer", true, call -> store.table("policyCustomers").removeIf(row ->
                own(row, call) && call.str("customerCode").equals(row.getString("customerCode")))
                ? ok(null) : fail("客户不在托管列表中"));
        server.on("customerPolicy/queryAllCustomerPolicy", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.mine("policyCustomers", call)) {
                JSONObject customer = CustomerApi.customer(store, call, row.getString("customerCode"));
                if (customer != null) {
                    list.add(family(store, call, customer));
                }
            }
            Collections.reverse(list);
            int end = call.params.getIntValue("end");
            JSONObject page = new JSONObject();
            page.put("count", list.size());
            page.put("isEnd", end < list.size() ? "0" : "1");
            page.put("list", Store.page(list, call.params.getIntValue("start"), end));
            return ok(page);
        });
        server.on("customerPolicy/queryCustomerPolicy", true, call -> {
            JSONObject customer = CustomerApi.customer(store, call, call.str("customerCode"));
            if (customer == null) {
                return fail("2000", "客户不存在");
            }
            JSONObject page = new JSONObject();
            page.put("count", 1);
            page.put("isEnd", "1");
            page.put("list", Collections.singletonList(family(store, call, customer)));
            return ok(page);
        });
        server.on("customerPolicy/queryProcessPolicy", true, call -> {
            Set<String> names = new LinkedHashSet<>();
            for (JSONObject policy : store.mine("policies", call)) {
                if (("-1".equals(policy.getString("policyStatus")) || "-2".equals(policy.getString("policyStatus")))
                        && (call.str("customerCode").isEmpty() || call.str("customerCode").equals(policy.getString("customerCode")))) {
                    JSONObject customer = CustomerApi.customer(store, call, policy.getString("customerCode"));
                    names.add(customer == null ? policy.getString("customerName") : customer.getString("customerName"));
                }
            }
            List<JSONObject> list = new ArrayList<>();
            for (String name : names) {
                JSONObject item = new JSONObject();
                item.put("customerName", name);
                list.add(item);
            }
            return ok(list);
        });
        server.on("customerPolicy/policyDetail", true, call -> {
            JSONObject policy = policy(store, call, call.str("businessFlowCode"));
            return policy == null ? fail("保单不存在") : ok(detail(policy));
        });
        server.on("customerPolicy/removePolicy", true, call -> store.table("policies").removeIf(row ->
                own(row, call) && call.str("businessFlowCode").equals(row.getString("businessFlowCode")))
                ? ok(null) : fail("保单不存在"));
        server.on("customerPolicy/modifyPolicyCustomer", true, call -> {
            JSONObject policy = policy(store, call, call.str("businessFlowCode"));
            if (policy == null) {
                return fail("保单不存在");
            }
            String code = call.str("customerCode");
            if (!code.isEmpty()) {
                if (CustomerApi.customer(store, call, code) == null) {
                    return fail("2000", "客户不存在");
                }
                policy.put("customerCode", code);
                if (!visible(store, call, code)) {
                    policy.put("masterCustomerCode", code);
                    host(store, call, code);
                }
            }
            policy.put("policyStatus", "0000");
            policy.put("msg", "");
            return ok(null);
        });
        server.on("customerPolicy/applyPolicyReport", true, call -> {
            JSONObject customer = CustomerApi.customer(store, call, call.str("customerCode"));
            if (customer == null) {
                return fail("2000", "客户不存在");
            }
            JSONArray entries = JSON.parseArray(call.str("policyList"));
            JSONArray codes = new JSONArray();
            for (int i = 0; entries != null && i < entries.size(); i++) {
                JSONArray policies = entries.getJSONObject(i).getJSONArray("policyList");
                for (int j = 0; j < policies.size(); j++) {
                    JSONObject policy = policy(store, call, policies.getJSONObject(j).getString("businessFlowCode"));
                    if (policy == null || !"0000".equals(policy.getString("policyStatus"))) {
                        return fail("所选保单不存在或尚未处理成功");
                    }
                    codes.add(policy.getString("businessFlowCode"));
                }
            }
            if (codes.isEmpty()) {
                return fail("请先选择要托管的保单");
            }
            boolean simple = "simple".equals(call.str("type"));
            JSONObject report = new JSONObject();
            report.put("userCode", call.user.getString("userCode"));
            report.put("reportCode", store.newCode("R"));
            report.put("reportType", simple ? "simple" : "detail");
            report.put("customerCode", customer.getString("customerCode"));
            report.put("customerName", customer.getString("customerName"));
            report.put("familyCount", entries.size() + "");
            report.put("policies", codes);
            report.put("applyStatus", simple ? "1" : "0");
            report.put("reportMsg", "");
            report.put("reportUrl", server.url() + "report/" + report.getString("reportCode") + (simple ? ".html" : ".pdf"));
            report.put("createDate", System.currentTimeMillis());
            store.table("policyReports").add(report);
            return ok(report.getString("reportCode"));
        });
        server.on("customerPolicy/policyApplyList", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.mine("policyReports", call)) {
                if (call.str("reportType").equals(row.getString("reportType"))) {
                    JSONObject item = (JSONObject) row.clone();
                    item.put("policyCount", row.getJSONArray("policies").size() + "");
                    item.put("applyDate", time(row.getLongValue("createDate")));
                    list.add(item);
                }
            }
            Collections.reverse(list);
            int end = call.params.getIntValue("end");
            JSONObject page = new JSONObject();
            page.put("count", list.size());
            page.put("isEnd", end < list.size() ? "0" : "1");
            page.put("list", Store.page(list, call.params.getIntValue("start"), end));
            return ok(page);
        });
        server.on("customerPolicy/removePolicyApply", true, call -> store.table("policyReports").removeIf(row ->
                own(row, call) && call.str("reportCode").equals(row.getString("reportCode")))
                ? ok(null) : fail("报告不存在"));
        server.on("customerPolicy/regenerateReport", true, call -> {
            for (JSONObject row : store.mine("policyReports", call)) {
                if (call.str("reportCode").equals(row.getString("reportCode"))) {
                    row.put("applyStatus", "0");
                    row.put("reportMsg", "");
                    return ok(null);
                }
            }
            return fail("报告不存在");
        });
    }

    /** The back office's result for an uploaded policy (status, msg, policyName, policyCode...). */
    public static void settlePolicy(String businessFlowCode, JSONObject result) throws Exception {
        Store store = StandInServer.start().store;
        synchronized (store) {
            for (JSONObject row : store.table("policies")) {
                if (businessFlowCode.equals(row.getString("businessFlowCode"))) {
                    row.putAll(result);
                }
            }
        }
    }

    /** The back office's result for a PDF report: applyStatus "1" done or "-1" failed with msg. */
    public static void settleReport(String reportCode, String applyStatus, String msg) throws Exception {
        Store store = StandInServer.start().store;
        synchronized (store) {
            for (JSONObject row : store.table("policyReports")) {
                if (reportCode.equals(row.getString("reportCode"))) {
                    row.put("applyStatus", applyStatus);
                    row.put("reportMsg", msg);
                }
            }
        }
    }

    private static JSONObject upload(StandInServer server, StandInServer.Call call, String suffix) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(call.str("file"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return fail("文件读取失败，请重新选择");
        }
        JSONObject file = new JSONObject();
        file.put("userCode", call.user.getString("userCode"));
        file.put("url", server.url() + "files/" + server.store.newCode("PF") + suffix);
        file.put("size", bytes.length);
        server.store.table("policyFiles").add(file);
        return ok(file.getString("url"));
    }

    /** The customer with the policies of the customer and of the family, as AllInsurancePolicyListBean. */
    private static JSONObject family(Store store, StandInServer.Call call, JSONObject master) {
        String code = master.getString("customerCode");
        List<JSONObject> members = new ArrayList<>();
        members.add(member(store, call, master, master, "self"));
        for (JSONObject relation : store.mine("families", call)) {
            String type = relation.getString("relationType");
            if (code.equals(relation.getString("customerCode"))) {
                members.add(member(store, call, master, CustomerApi.customer(store, call, relation.getString("familyCustomerCode")), type));
            } else if (code.equals(relation.getString("familyCustomerCode"))) {
                members.add(member(store, call, master, CustomerApi.customer(store, call, relation.getString("customerCode")),
                        "spouse".equals(type) ? type : "child".equals(type) ? "parents" : "child"));
            }
        }
        int policies = 0;
        for (JSONObject member : members) {
            policies += member.getJSONArray("policyInfoModel").size();
        }
        int persons = members.size();
        for (String type : RELATIONS) {
            boolean found = false;
            for (JSONObject member : members) {
                found |= type.equals(member.getString("relationType"));
            }
            if (!found) {
                members.add(member(store, call, master, null, type));
            }
        }
        JSONObject item = new JSONObject();
        item.put("customerCode", code);
        item.put("customerName", master.getString("customerName"));
        item.put("familyNumber", persons + "");
        item.put("policyNumber", policies + "");
        item.put("wechatProfileUrl", master.getString("wechatProfileUrl"));
        item.put("policyRelationModel", members);
        return item;
    }

    /** One row of the family with the member's policies; an absent member (null) is the add row. */
    private static JSONObject member(Store store, StandInServer.Call call, JSONObject master, JSONObject customer, String type) {
        JSONObject member = new JSONObject();
        member.put("customerCode", customer == null ? "" : customer.getString("customerCode"));
        member.put("customerName", customer == null ? "添加" + desc(type) : customer.getString("customerName"));
        member.put("primaryCustomerCode", master.getString("customerCode"));
        member.put("primaryCustomerName", master.getString("customerName"));
        member.put("relationType", type);
        member.put("relationDesc", desc(type));
        member.put("wechatProfileUrl", customer == null ? "" : customer.getString("wechatProfileUrl"));
        JSONArray policies = new JSONArray();
        for (JSONObject policy : customer == null ? new ArrayList<JSONObject>() : store.mine("policies", call)) {
            if (customer.getString("customerCode").equals(policy.getString("customerCode"))) {
                JSONObject info = new JSONObject();
                info.put("businessFlowCode", policy.getString("businessFlowCode"));
                info.put("policyCode", policy.getString("policyCode"));
                info.put("policyName", policy.getString("policyName"));
                info.put("policyStatus", policy.getString("policyStatus"));
                info.put("policyStatusDesc", statusDesc(policy.getString("policyStatus")));
                info.put("policyDesc", policy.getString("msg"));
                info.put("policyCustomerCode", policy.getString("customerCode"));
                info.put("masterCustomerCode", master.getString("customerCode"));
                policies.add(info);
            }
        }
        member.put("policyInfoModel", policies);
        return member;
    }

    /** The policy as DetailOfPolicyInfoBean: its state, its images and PDF, and its facts by section. */
    private static JSONObject detail(JSONObject policy) {
        JSONObject detail = new JSONObject();
        detail.put("status", policy.getString("policyStatus"));
        detail.put("msg", policy.getString("msg"));
        detail.put("errorUrl", policy.getString("errorUrl"));
        detail.put("isMultipleInsureds", "0");
        detail.put("customerName", policy.getString("customerName"));
        detail.put("customerSex", policy.getString("customerSex"));
        detail.put("customerBirthday", policy.getString("customerBirthday"));
        detail.put("policyInfoPic", policy.getJSONArray("files"));
        detail.put("policyInfoPdf", policy.getString("pdf"));
        detail.put("clauseList", policy.containsKey("clauseList") ? policy.getJSONArray("clauseList") : new JSONArray());
        JSONArray sections = new JSONArray();
        sections.add(section("保单信息", "保险公司", policy.getString("insuranceCompanyName"), "保单名称",
                policy.getString("policyName"), "保单号", empty(policy.getString("policyCode")) ? "处理中" : policy.getString("policyCode"),
                "状态", statusDesc(policy.getString("policyStatus")), "提交时间", time(policy.getLongValue("createDate"))));
        sections.add(section("被保人", "姓名", policy.getString("customerName"), "性别", policy.getString("customerSex"),
                "出生日期", policy.getString("customerBirthday")));
        detail.put("list", sections);
        return detail;
    }

    private static JSONObject section(String title, String... pairs) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < pairs.length; i += 2) {
            JSONObject item = new JSONObject();
            item.put("title", pairs[i]);
            item.put("value", pairs[i + 1]);
            items.add(item);
        }
        JSONObject section = new JSONObject();
        section.put("title", title);
        section.put("list", items);
        return section;
    }

    private static String statusDesc(String status) {
        switch (status == null ? "" : status) {
            case "-1":
            case "-2":
                return "处理中";
            case "0000":
                return "托管成功";
            case "2002":
                return "重复保单";
            default:
                return "处理失败";
        }
    }

    private static String desc(String type) {
        return "self".equals(type) ? "本人" : "spouse".equals(type) ? "配偶" : "child".equals(type) ? "子女" : "父母";
    }

    /** The catalogue's company of the code, or null. */
    static JSONObject company(String code) {
        for (Object group : Catalog.list("insuranceCompanies")) {
            for (Object company : ((JSONObject) group).getJSONArray("data")) {
                if (code.equals(((JSONObject) company).getString("insuranceCompanyCode"))) {
                    return (JSONObject) company;
                }
            }
        }
        return null;
    }

    /** Hosted, or in the family of a hosted customer: the policy list shows the customer. */
    private static boolean visible(Store store, StandInServer.Call call, String code) {
        if (hosted(store, call, code)) {
            return true;
        }
        for (JSONObject relation : store.mine("families", call)) {
            if ((code.equals(relation.getString("customerCode")) && hosted(store, call, relation.getString("familyCustomerCode")))
                    || (code.equals(relation.getString("familyCustomerCode")) && hosted(store, call, relation.getString("customerCode")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hosted(Store store, StandInServer.Call call, String code) {
        for (JSONObject row : store.mine("policyCustomers", call)) {
            if (code.equals(row.getString("customerCode"))) {
                return true;
            }
        }
        return false;
    }

    private static void host(Store store, StandInServer.Call call, String code) {
        JSONObject row = new JSONObject();
        row.put("userCode", call.user.getString("userCode"));
        row.put("customerCode", code);
        store.table("policyCustomers").add(row);
    }

    private static JSONObject policy(Store store, StandInServer.Call call, String code) {
        for (JSONObject row : store.mine("policies", call)) {
            if (code.equals(row.getString("businessFlowCode"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean own(JSONObject row, StandInServer.Call call) {
        return call.user.getString("userCode").equals(row.getString("userCode"));
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
