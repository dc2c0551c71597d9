package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Communication records with customers. Table "commItems": {userCode, commId, customerSrc,
 * customerNumber, commodityCode, commodityName, beginDate, expectEndDate, actureEndDate, finished}
 * (dates yyyy-MM-dd). Table "commSteps": {userCode, commId, commDetailId, stepNo, commStepName,
 * commStepDesc, commStepType ("1" predefined, "3" custom), stepType2, isLastStep, detailStatus ("1"
 * open, "3" marked done, "2" closed with the round), suggestFinishDate, earliestCloseDate,
 * finishDate, noteAndQa [{noteAndQaId, noteAndQaType "1" note / "2" question, noteAndQaText,
 * createDate}]}. Predefined steps, products and articles are catalogue data.
 */
class CommunicateApi {

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("comm/getCommList", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : store.table("commItems")) {
                if (own(item, call) && call.str("customerNumber").equals(item.getString("customerNumber"))
                        && call.str("customerSrc").equals(item.getString("customerSrc"))) {
                    list.add(summary(store, item));
                }
            }
            return ok(list);
        });
        server.on("comm/addCommItem", true, call -> {
            JSONObject product = null;
            for (Object p : Catalog.list("products")) {
                if (call.str("commodityCode").equals(((JSONObject) p).getString("commodityCode"))) {
                    product = (JSONObject) p;
                }
            }
            if (product == null) {
                return fail("产品不存在");
            }
            if (call.str("customerNumber").isEmpty() || call.str("customerSrc").isEmpty()) {
                return fail("客户信息不完整");
            }
            if (date(call.str("expectEndDate")).isBefore(date(call.str("beginDate")))) {
                return fail("结束日期不能早于开始日期");
            }
            JSONObject item = new JSONObject();
            item.put("userCode", call.user.getString("userCode"));
            item.put("commId", store.newCode("CM"));
            for (String key : new String[]{"customerSrc", "customerNumber", "commodityCode", "beginDate", "expectEndDate"}) {
                item.put(key, call.str(key));
            }
            item.put("commodityName", product.getString("commodityName"));
            store.table("commItems").add(item);
            return ok(null);
        });
        server.on("comm/delCommItem", true, call -> {
            JSONObject item = item(store, call);
            if (item == null) {
                return fail("沟通项目不存在");
            }
            store.table("commItems").remove(item);
            store.table("commSteps").removeIf(step -> item.getString("commId").equals(step.getString("commId")));
            return ok(null);
        });
        server.on("comm/getCommItemDetail", true, call -> {
            JSONObject item = item(store, call);
            if (item == null) {
                return fail("沟通项目不存在");
            }
            JSONArray list = new JSONArray();
            JSONObject head = new JSONObject();
            head.put("commStepType", "0");
            head.put("commStepName", "开始沟通");
            head.put("stepNo", -1);
            for (String key : new String[]{"commId", "commodityName", "beginDate", "expectEndDate"}) {
                head.put(key, item.get(key));
            }
            list.add(head);
            list.addAll(steps(store, item));
            if (item.getBooleanValue("finished")) {
                JSONObject end = new JSONObject();
                end.put("commStepType", "2");
                end.put("commStepName", "本轮沟通已结束");
                end.put("stepNo", -1);
                list.add(end);
            }
            JSONObject detail = new JSONObject();
            detail.put("list", list);
            detail.put("isAddable", item.getBooleanValue("finished") ? "0" : "1");
            return ok(detail);
        });
        server.on("comm/getCommItemPath", true, call -> {
            JSONObject item = item(store, call);
            if (item == null) {
                return fail("沟通项目不存在");
            }
            JSONArray list = new JSONArray();
            list.add(pathStep(list.size(), "0", "开始", item.getString("beginDate")));
            for (JSONObject step : steps(store, item)) {
                if (step.getString("finishDate") != null) {
                    String label = step.getString("stepType2");
                    list.add(pathStep(list.size(), "1", label == null ? step.getString("commStepName") : label,
                            step.getString("finishDate")));
                }
            }
            if (item.getBooleanValue("finished")) {
                list.add(pathStep(list.size(), "2", "结束", item.getString("actureEndDate")));
            }
            JSONObject path = new JSONObject();
            path.put("expectEndDate", item.getString("expectEndDate"));
            path.put("costDate", days(item) + "天");
            path.put("list", list);
            return ok(path);
        });
        server.on("comm/getStepDefList", true, call -> ok(Catalog.list("commStepDefs")));
        server.on("comm/createStep", true, call -> {
            JSONObject item = openItem(store, call);
            if (item == null) {
                return fail("沟通项目不存在或已结束");
            }
            for (Object def : Catalog.list("commStepDefs")) {
                JSONObject d = (JSONObject) def;
                if (call.params.getIntValue("stepNo") == d.getIntValue("stepNo")) {
                    JSONObject step = newStep(store, item, "1", d.getString("stepName"), item.getString("expectEndDate"));
                    step.put("stepNo", d.getIntValue("stepNo"));
                    step.put("commStepDesc", d.getString("stepDesc"));
                    step.put("stepType2", d.getString("stepType2"));
                    step.put("isLastStep", d.getString("isLastStep"));
                    return ok(null);
                }
            }
            return fail("步骤不存在");
        });
        server.on("comm/createCustomStep", true, call -> {
            JSONObject item = openItem(store, call);
            if (item == null) {
                return fail("沟通项目不存在或已结束");
            }
            if (call.str("commStepName").isEmpty()) {
                return fail("请输入自定事件内容");
            }
            newStep(store, item, "3", call.str("commStepName"), call.str("suggestFinishDate")).put("stepNo", 0);
            return ok(null);
        });
        server.on("comm/delCommStep", true, call -> store.table("commSteps").remove(step(store, call))
                ? ok(null) : fail("步骤不存在"));
        server.on("comm/markComStepAsFinish", true, call -> {
            JSONObject step = step(store, call);
            if (step == null || "2".equals(step.getString("detailStatus"))) {
                return fail("步骤不存在或已关闭");
            }
            if (call.str("finishDatetime").isEmpty()) {
                return fail("请选择完成日期");
            }
            step.put("detailStatus", "3");
            step.put("finishDate", call.str("finishDatetime"));
            if ("1".equals(step.getString("isLastStep"))) {
                endRound(store, itemOf(store, step));
            }
            return ok(null);
        });
        server.on("comm/reopenCommDetail", true, call -> {
            JSONObject step = step(store, call);
            if (step == null || !"3".equals(step.getString("detailStatus"))) {
                return fail("该步骤不可重新打开");
            }
            step.put("detailStatus", "1");
            step.remove("finishDate");
            return ok(null);
        });
        server.on("comm/markComAsFinish", true, call -> {
            JSONObject item = openItem(store, call);
            if (item == null) {
                return fail("沟通项目不存在或已结束");
            }
            endRound(store, item);
            return ok(null);
        });
        server.on("comm/resetCommItem", true, call -> {
            JSONObject item = item(store, call);
            if (item == null) {
                return fail("沟通项目不存在");
            }
            item.remove("finished");
            item.remove("actureEndDate");
            for (JSONObject step : steps(store, item)) {
                step.put("detailStatus", "1");
                step.remove("finishDate");
                step.put("noteAndQa", new JSONArray());
            }
            return ok(null);
        });
        server.on("comm/submitNote", true, call -> {
            JSONObject step = step(store, call);
            if (step == null || "2".equals(step.getString("detailStatus"))) {
                return fail("步骤不存在或已关闭");
            }
            if (call.str("noteAndQaText").isEmpty()) {
                return fail("请输入笔记内容");
            }
            JSONObject note = new JSONObject();
            note.put("noteAndQaId", store.newCode("NQ"));
            note.put("noteAndQaType", "1");
            note.put("noteAndQaText", call.str("noteAndQaText"));
            note.put("createDate", LocalDate.now().toString());
            step.getJSONArray("noteAndQa").add(note);
            return ok(null);
        });
        server.on("comm/delNoteAndQa", true, call -> {
            for (JSONObject step : store.table("commSteps")) {
                if (own(step, call) && step.getJSONArray("noteAndQa").removeIf(n ->
                        call.str("noteAndQaId").equals(((JSONObject) n).getString("noteAndQaId")))) {
                    return ok(null);
                }
            }
            return fail("内容不存在");
        });
        server.on("customerCenter/queryCommunicate", true, call -> CustomerApi.customer(store, call, call.str("customerCode")) != null
                ? ok(Catalog.list("articles")) : fail("2000", "无权查看该客户"));
        server.on("product/queryProductGroupByCompany", false, call -> {
            Map<String, JSONObject> companies = new LinkedHashMap<>();
            for (Object p : Catalog.list("products")) {
                JSONObject product = (JSONObject) p;
                if (!call.str("insuranceType").isEmpty() && !call.str("insuranceType").equals(product.getString("insuranceType"))) {
                    continue;
                }
                JSONObject company = companies.get(product.getString("companyName"));
                if (company == null) {
                    company = new JSONObject();
                    company.put("insuranceCompanyShortName", product.getString("companyName"));
                    company.put("data", new JSONArray());
                    companies.put(product.getString("companyName"), company);
                }
                JSONObject entry = new JSONObject();
                entry.put("commodityCode", product.getString("commodityCode"));
                entry.put("name", product.getString("commodityName"));
                company.getJSONArray("data").add(entry);
            }
            return ok(new ArrayList<>(companies.values()));
        });
    }

    private static boolean own(JSONObject row, StandInServer.Call call) {
        return call.user.getString("userCode").equals(row.getString("userCode"));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            return LocalDate.MIN;
        }
    }

    /** The user's item named by the call's commId, or null. */
    private static JSONObject item(Store store, StandInServer.Call call) {
        for (JSONObject item : store.table("commItems")) {
            if (own(item, call) && call.str("commId").equals(item.getString("commId"))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject openItem(Store store, StandInServer.Call call) {
        JSONObject item = item(store, call);
        return item == null || item.getBooleanValue("finished") ? null : item;
    }

    private static JSONObject itemOf(Store store, JSONObject step) {
        for (JSONObject item : store.table("commItems")) {
            if (item.getString("commId").equals(step.getString("commId"))) {
                return item;
            }
        }
        return null;
    }

    /** The user's step named by the call's commDetailId, or null. */
    private static JSONObject step(Store store, StandInServer.Call call) {
        for (JSONObject step : store.table("commSteps")) {
            if (own(step, call) && call.str("commDetailId").equals(step.getString("commDetailId"))) {
                return step;
            }
        }
        return null;
    }

    private static List<JSONObject> steps(Store store, JSONObject item) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject step : store.table("commSteps")) {
            if (item.getString("commId").equals(step.getString("commId"))) {
                list.add(step);
            }
        }
        return list;
    }

    private static JSONObject newStep(Store store, JSONObject item, String type, String name, String suggestDate) {
        JSONObject step = new JSONObject();
        step.put("userCode", item.getString("userCode"));
        step.put("commId", item.getString("commId"));
        step.put("commDetailId", store.newCode("CD"));
        step.put("commStepType", type);
        step.put("commStepName", name);
        step.put("detailStatus", "1");
        step.put("suggestFinishDate", suggestDate);
        step.put("earliestCloseDate", item.getString("beginDate"));
        step.put("noteAndQa", new JSONArray());
        store.table("commSteps").add(step);
        return step;
    }

    /** Ends the round: every step is closed and the item is done today. */
    private static void endRound(Store store, JSONObject item) {
        item.put("finished", true);
        item.put("actureEndDate", LocalDate.now().toString());
        for (JSONObject step : steps(store, item)) {
            step.put("detailStatus", "2");
        }
    }

    private static long days(JSONObject item) {
        LocalDate end = item.getBooleanValue("finished") ? date(item.getString("actureEndDate")) : LocalDate.now();
        return Math.max(0, ChronoUnit.DAYS.between(date(item.getString("beginDate")), end));
    }

    private static JSONObject pathStep(int no, String type1, String type2, String date) {
        JSONObject path = new JSONObject();
        path.put("No", no);
        path.put("stepType1", type1);
        path.put("stepType2", type2);
        path.put("actureEndDate", date);
        return path;
    }

    /** A list row: the item with its counts and status. */
    private static JSONObject summary(Store store, JSONObject item) {
        JSONObject row = (JSONObject) item.clone();
        int notes = 0, questions = 0, calls = 0, meetings = 0;
        for (JSONObject step : steps(store, item)) {
            for (Object n : step.getJSONArray("noteAndQa")) {
                if ("1".equals(((JSONObject) n).getString("noteAndQaType"))) notes++;
                else questions++;
            }
            if (step.getString("finishDate") != null) {
                if ("电话".equals(step.getString("stepType2"))) calls++;
                if ("见面".equals(step.getString("stepType2"))) meetings++;
            }
        }
        row.put("noteCount", notes);
        row.put("questionCount", questions);
        row.put("telCount", calls);
        row.put("meetCount", meetings);
        row.put("duringDay", days(item) + "");
        if (item.getBooleanValue("finished")) {
            row.put("status", "COMM_STATUS:3");
            row.put("statusText", "已完成");
        } else if (LocalDate.now().isAfter(date(item.getString("expectEndDate")))) {
            row.put("status", "COMM_STATUS:2");
            row.put("statusText", "已逾期");
        } else {
            row.put("status", "COMM_STATUS:1");
            row.put("statusText", "进行中");
        }
        return row;
    }
}
