package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area G: orders, appointments, the cashier and VIP membership. Orders are the rows of table
 * orders {userCode, orderCode, commodityCode, commodityName, premium, payStatus "0" unpaid|"1" paid,
 * cancelled, orderedTime ms (stamped when first listed if its maker gave none), holderName,
 * holderMobile, insuredName, policy (what the order form sent), redPacketCode, payAmount, orderType
 * "2" renewal|"3" own order, originalOrderCode, effPeriodEnd}; area E's trial makes them, this
 * class fills and lists them. Each product's order
 * form is a row of policyForms {commodityCode, holder, insured, bene, other, isSignature}, made
 * for every catalogue product at start. Coupons are area I's red packets (RewardApi's redpackets
 * {userCode, redpakId, redpakPrice, redPakLimite (least order amount), redpakUseState "0" unused|"2"
 * used, redpakValidTime yyyy-MM-dd}), answered for an order with the date as milliseconds. Appointments are rows of appointments {appointmentNo, userCode,
 * allottedUserCode, commodityCode, commodityName, insureName, insureMobile, insureIdno, areaName,
 * appointmentTtme, receptState "01" waiting, receptStateName}. VIP levels and rights are the rows
 * of vipLevels {value, text, amount} and vipRights {levelCode, title, icon, url}; an application
 * is a row of vipOrders {orderCode, userCode, vipLevel, amount, payStatus, inviteCode (another
 * user's mobile)}; the member's points are area I's points records (RewardApi.points). A payment
 * started at the cashier is a row of payments {orderCode, payMethod, status "paying"}: the stand-in
 * has no payment notice from Alipay or WeChat, so nothing it keeps becomes paid and nobody becomes
 * VIP here.
 */
class OrderApi {
    /** The order form as sent: the policy itself, or (a renewal) under policy_input_info beside its productList. */
    private static JSONObject policy(StandInServer.Call call) {
        JSONObject data = JSON.parseObject(call.str("data"));
        return data != null && data.containsKey("policy_input_info") ? data.getJSONObject("policy_input_info") : data;
    }

    private static final String VIP_SERVICE = "vipService";
    private static final int RENEWAL_DAYS = 30;
    private static final int LEVEL_EXPERIENCE = 1000;
    /** The keys of a submitted order form (the app's PolicyFieldUtils). */
    private static final String HOLDER = "policy_life_ins_holder";
    private static final String INSURED = "policy_life_ins_insured";

    static void register(final StandInServer server) {
        final Store store = server.store;
        for (Object product : Catalog.list("products")) {
            store.table("policyForms").add(standardForm(((JSONObject) product).getString("commodityCode")));
        }
        store.table("vipLevels").add(row("value", "3", "text", "黄金会员（一年）", "amount", "365"));
        store.table("vipLevels").add(row("value", "4", "text", "钻石会员（一年）", "amount", "998"));
        store.table("vipRights").add(row("levelCode", "1", "title", "产品推广", "icon", "", "url", "H5/vip/right/promote"));
        store.table("vipRights").add(row("levelCode", "1", "title", "客户管理", "icon", "", "url", "H5/vip/right/customer"));
        store.table("vipRights").add(row("levelCode", "3", "title", "计划书报告", "icon", "", "url", "H5/vip/right/report"));
        store.table("vipRights").add(row("levelCode", "4", "title", "专属客服", "icon", "", "url", "H5/vip/right/service"));

        server.on("product/policy_input_info", true, call -> {
            for (JSONObject form : store.table("policyForms")) {
                if (call.str("commodityCode").equals(form.getString("commodityCode"))) {
                    JSONObject answer = (JSONObject) form.clone();
                    answer.putAll(ok(null));
                    answer.remove("data");
                    return answer;
                }
            }
            return fail("该产品暂不支持投保");
        });
        server.on("redpacket/info/selectSpendableCouponsForOrder", true, call -> {
            BigDecimal money = new BigDecimal(call.str("money").isEmpty() ? "0" : call.str("money"));
            List<JSONObject> usable = new ArrayList<>();
            for (JSONObject packet : store.mine("redpackets", call)) {
                if ("0".equals(packet.getString("redpakUseState"))
                        && money.compareTo(new BigDecimal(packet.getIntValue("redPakLimite"))) >= 0
                        && LocalDate.now().toString().compareTo(packet.getString("redpakValidTime")) <= 0) {
                    JSONObject item = (JSONObject) packet.clone();
                    item.put("redpakValidTime", "" + LocalDate.parse(packet.getString("redpakValidTime"))
                            .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                    usable.add(item);
                }
            }
            usable.sort((a, b) -> b.getBigDecimal("redpakPrice").compareTo(a.getBigDecimal("redpakPrice")));
            return ok(usable);
        });
        server.on("order/checkIfSelfOrder", true, call -> {
            JSONObject order = order(store, call);
            if (order == null) {
                return fail("订单不存在");
            }
            JSONObject policy = policy(call);
            if (policy == null || policy.getJSONObject(HOLDER) == null) {
                return fail("请填写投保信息");
            }
            String holderName = policy.getJSONObject(HOLDER).getString("holder_name");
            for (JSONObject other : store.mine("orders", call)) {
                if (other != order && "1".equals(other.getString("payStatus"))
                        && order.getString("commodityCode").equals(other.getString("commodityCode"))
                        && holderName != null && holderName.equals(other.getString("holderName"))) {
                    return StandInServer.fail("9005", "投保人" + holderName + "已投保过该产品，是否继续投保？");
                }
            }
            return ok(null);
        });
        server.on("order/insure", true, call -> {
            JSONObject order = order(store, call);
            if (order == null) {
                return fail("订单不存在");
            }
            if (!"0".equals(order.getString("payStatus")) || order.getBooleanValue("cancelled")) {
                return fail("该订单已不能修改");
            }
            JSONObject policy = policy(call);
            if (policy == null || policy.getJSONObject(HOLDER) == null) {
                return fail("请填写投保信息");
            }
            JSONObject holder = policy.getJSONObject(HOLDER);
            JSONArray insured = policy.getJSONArray(INSURED);
            BigDecimal amount = order.getBigDecimal("premium");
            JSONObject packet = null;
            for (JSONObject each : store.mine("redpackets", call)) {
                if (call.str("redPacketCode").equals(each.getString("redpakId")) && "0".equals(each.getString("redpakUseState"))) {
                    packet = each;
                }
            }
            if (packet != null) {
                packet.put("redpakUseState", "2");
                amount = amount.subtract(packet.getBigDecimal("redpakPrice")).max(BigDecimal.ZERO);
                order.put("redPacketCode", packet.getString("redpakId"));
            }
            order.put("policy", policy);
            order.put("holderName", holder.getString("holder_name"));
            order.put("holderMobile", holder.getString("holder_mobile"));
            if (insured != null && insured.size() > 0) {
                order.put("insuredName", insured.getJSONObject(0).getString("insured_name"));
            }
            order.put("payAmount", amount);
            if ("renewal".equals(call.str("orderType"))) {
                order.put("orderType", "2");
                order.put("originalOrderCode", call.str("originalOrderCode"));
            }
            JSONObject back = new JSONObject();
            back.put("url", server.url() + "H5/order/detailNoPay?orderCode=" + order.getString("orderCode"));
            back.put("imgUrl", "");
            back.put("commodityName", order.getString("commodityName"));
            back.put("nonPaymentProcess", "0");
            return ok(back.toJSONString());
        });
        server.on("orderV104/orderlist", true, call -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject order : store.mine("orders", call)) {
                if (!order.containsKey("orderedTime")) {
                    order.put("orderedTime", System.currentTimeMillis());
                }
                JSONObject bean = insBean(server, order);
                String key = call.str("searchKey");
                if (!"全部".equals(call.str("orderType")) && !call.str("orderType").equals(bean.getString("stateTitle"))
                        && !("待续保".equals(call.str("orderType")) && "1".equals(bean.getString("isRenewal")))) {
                    continue;
                }
                if (!key.isEmpty() && !(bean.getString("insName") + bean.getString("insInsureName")).contains(key)) {
                    continue;
                }
                found.add(0, bean);
            }
            return ok(Store.page(found, Integer.parseInt(call.str("start")), Integer.parseInt(call.str("end"))));
        });
        server.on("order/cancelorder", true, call -> {
            JSONObject order = order(store, call);
            if (order == null) {
                return fail("订单不存在");
            }
            if (!"0".equals(order.getString("payStatus")) || order.getBooleanValue("cancelled")) {
                return fail("该订单不能取消");
            }
            order.put("cancelled", true);
            return ok(null);
        });

        server.on("cashierDesk/init", true, call -> {
            JSONObject bill = bill(store, call);
            if (bill == null) {
                return fail("订单不存在");
            }
            if (!"0".equals(bill.getString("payStatus")) || bill.getBooleanValue("cancelled")) {
                return fail("该订单不需要支付");
            }
            String amount = amount(bill).toPlainString();
            JSONArray methods = new JSONArray();
            methods.add(row("payMethod", "5", "text", "支付宝支付", "isCan", "1", "isDefault", "1", "isSms", "0", "amount", amount));
            methods.add(row("payMethod", "6", "text", "微信支付", "isCan", "1", "isDefault", "0", "isSms", "0", "amount", amount));
            return ok(methods);
        });
        server.on("cashierDesk/submitPay", true, call -> {
            JSONObject bill = bill(store, call);
            if (bill == null) {
                return fail("订单不存在");
            }
            if (!"5".equals(call.str("payMethod")) && !"6".equals(call.str("payMethod"))) {
                return fail("不支持的支付方式");
            }
            JSONObject payment = row("orderCode", call.str("orderCode"), "payMethod", call.str("payMethod"), "status", "paying",
                    "payNo", store.newCode("PAY"), "amount", amount(bill).toPlainString());
            store.table("payments").add(payment);
            String payInfo;
            // Both pay strings are built without a signature: the Alipay string has no app_id or
            // sign, and the WeChat parameters carry a fixed appid and partnerid and an empty sign,
            // whereas the Alipay and WeChat Pay SDKs start a payment only from parameters signed
            // for a registered merchant.
            if ("5".equals(call.str("payMethod"))) {
                payInfo = "out_trade_no=" + payment.getString("payNo") + "&subject=" + call.str("productName")
                        + "&total_amount=" + payment.getString("amount");
            } else {
                payInfo = row("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", payment.getString("payNo"),
                        "package", "Sign=WXPay", "noncestr", payment.getString("payNo"),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "").toJSONString();
            }
            JSONObject answer = row("isPayIng", "0", "appPayInfo", payInfo, "isSuccess", "0", "rtnType", "0", "rtnUrl", "");
            return ok(answer);
        });

        server.on("vip/isVip", true, call -> {
            JSONObject vip = row("isVip", paidVipLevel(store, call) == null ? "0" : "1",
                    "vipImage", "", "vipLinkUrl", server.url() + "H5/vip/intro");
            return ok(vip);
        });
        server.on("vip/init", true, call -> {
            JSONObject data = new JSONObject();
            data.put("vipLevels", store.table("vipLevels"));
            data.put("regionCSV", "");
            data.put("inviteCode", call.user.getString("inviteCode"));
            return ok(data);
        });
        server.on("vip/submitVip", true, call -> {
            JSONObject level = null;
            for (JSONObject each : store.table("vipLevels")) {
                if (call.str("vipLevel").equals(each.getString("value"))) {
                    level = each;
                }
            }
            if (level == null) {
                return fail("请选择会员等级");
            }
            String invite = call.str("inviteCode");
            if (!invite.isEmpty() && store.userByMobile(invite) == null) {
                return fail("邀请码不存在");
            }
            JSONObject vipOrder = row("orderCode", store.newCode("VIP"), "userCode", call.user.getString("userCode"),
                    "vipLevel", level.getString("value"), "commodityName", level.getString("text"),
                    "amount", level.getString("amount"), "payStatus", "0", "inviteCode", invite);
            store.table("vipOrders").add(vipOrder);
            return ok(row("businessService", VIP_SERVICE, "businessMethod", "payVip", "orderCode", vipOrder.getString("orderCode")));
        });
        server.on("vip/userLevelInfo", true, call -> {
            String code = paidVipLevel(store, call);
            long experience = RewardApi.points(store, call);
            JSONObject info = new JSONObject();
            info.put("userLevelCode", code == null ? "1" : code);
            info.put("userLevel", code == null ? "普通会员" : levelText(store, code));
            info.put("userExperience", experience);
            info.put("userLevelMaxExperience", LEVEL_EXPERIENCE);
            info.put("text", "再获得" + Math.max(LEVEL_EXPERIENCE - experience, 0) + "积分可升级");
            info.put("userLevelStartTime", -1);
            info.put("userLevelEndTime", -1);
            info.put("rewardAmount", "0");
            info.put("isCanGet", "0");
            info.put("iconNew", "");
            info.put("levelUrl", server.url() + "H5/vip/level");
            info.put("getRewardUrl", server.url() + "H5/vip/reward");
            return ok(info);
        });
        server.on("vip/userRights", true, call -> {
            String code = paidVipLevel(store, call);
            List<JSONObject> rights = new ArrayList<>();
            for (JSONObject right : store.table("vipRights")) {
                String level = right.getString("levelCode");
                if ("1".equals(level) || (code != null && level.compareTo(code) <= 0)) {
                    JSONObject shown = (JSONObject) right.clone();
                    shown.put("url", server.url() + right.getString("url"));
                    rights.add(shown);
                }
            }
            return ok(rights);
        });

        server.on("orderV104/appointment", true, call -> {
            JSONObject up = JSON.parseObject(call.str("data"));
            JSONObject product = ProductApi.product(up.getString("commodityCode") == null ? "" : up.getString("commodityCode"));
            if (product == null) {
                return fail("产品不存在");
            }
            if (up.getString("insureName") == null || up.getString("insureName").trim().isEmpty()) {
                return fail("请输入投保人姓名");
            }
            for (JSONObject each : store.mine("appointments", call)) {
                if (product.getString("commodityCode").equals(each.getString("commodityCode"))
                        && up.getString("insureIdno").equals(each.getString("insureIdno"))
                        && "01".equals(each.getString("receptState"))) {
                    return ok(row("appointmentMsg", "该被保人已有" + product.getString("commodityName") + "的预约单，请等待服务人员联系"));
                }
            }
            String area = "全国";
            JSONObject trial = up.getJSONObject("policy_recalc");
            if (trial != null && trial.getJSONArray("data") != null && !trial.getJSONArray("data").isEmpty()) {
                for (Object item : trial.getJSONArray("data").getJSONArray(0)) {
                    String id = ((JSONObject) item).getString("item_id");
                    String value = ((JSONObject) item).getString("item_default");
                    if (id != null && id.contains("_city") && value != null && !value.isEmpty()) {
                        area = value;
                    }
                }
            }
            JSONObject appointment = row("appointmentNo", store.newCode("YY"), "userCode", call.user.getString("userCode"),
                    "commodityCode", product.getString("commodityCode"), "commodityName", product.getString("commodityName"),
                    "insureName", up.getString("insureName"), "insureMobile", up.getString("insureMobile"),
                    "insureIdno", up.getString("insureIdno"), "areaName", area,
                    "appointmentTtme", new SimpleDateFormat("yyyy年M月d日 HH:mm").format(new Date()),
                    "receptState", "01", "receptStateName", "待预约", "insureCompanyIncoUrl", "",
                    "detailUrl", server.url() + "H5/appointment/detail");
            store.table("appointments").add(appointment);
            return ok(row("appointmentMsg", ""));
        });
        server.on("orderV104/appointmentList", true, call -> {
            String owner = "1".equals(call.str("type")) ? "allottedUserCode" : "userCode";
            String status = call.str("status");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject each : store.table("appointments")) {
                String state = each.getString("receptState");
                if (call.user.getString("userCode").equals(each.getString(owner))
                        && ("全部".equals(status) || status.equals(state) || ("-100".equals(status) && state.startsWith("-")))) {
                    found.add(0, each);
                }
            }
            return ok(Store.page(found, Integer.parseInt(call.str("start")), Integer.parseInt(call.str("end"))));
        });
    }

    /** The order form that every catalogue product takes: holder, insured, beneficiary kind. */
    private static JSONObject standardForm(String commodityCode) {
        JSONArray holder = new JSONArray();
        holder.add(row("lable", "投保人姓名", "itemId", "holder_name", "type", "input", "required", "1", "data_default_tip", "请输入姓名"));
        holder.add(row("lable", "投保人手机号", "itemId", "holder_mobile", "type", "number", "required", "1",
                "data_default_tip", "请输入手机号", "data_regex", "^1\\d{10}$", "data_error_tip", "请输入正确的手机号"));
        JSONArray insured = new JSONArray();
        insured.add(row("lable", "被保人姓名", "itemId", "insured_name", "type", "input", "required", "1", "data_default_tip", "请输入姓名"));
        insured.add(row("lable", "被保人手机号", "itemId", "insured_mobile", "type", "number", "required", "1",
                "data_default_tip", "请输入手机号", "data_regex", "^1\\d{10}$", "data_error_tip", "请输入正确的手机号"));
        JSONObject form = new JSONObject();
        form.put("commodityCode", commodityCode);
        form.put("holder", holder);
        form.put("insured", insured);
        form.put("bene", new JSONArray());
        form.put("other", new JSONArray());
        form.put("isSignature", 0);
        return form;
    }

    /** The order as the order lists show it (the app's InsBean). */
    private static JSONObject insBean(StandInServer server, JSONObject order) {
        boolean paid = "1".equals(order.getString("payStatus"));
        boolean cancelled = order.getBooleanValue("cancelled");
        String end = order.getString("effPeriodEnd");
        boolean renewable = paid && end != null && !LocalDate.parse(end).isAfter(LocalDate.now().plusDays(RENEWAL_DAYS));
        JSONObject bean = new JSONObject();
        bean.put("refereeCode", order.getString("orderCode"));
        bean.put("insName", order.getString("commodityName"));
        bean.put("commodityName", order.getString("commodityName"));
        bean.put("commodityCode", order.getString("commodityCode"));
        bean.put("insPrice", order.getString("premium"));
        bean.put("price", amount(order).toPlainString());
        bean.put("insCopyes", "1");
        bean.put("insInsureName", order.getString("holderName"));
        bean.put("insRecogName", order.getString("insuredName"));
        bean.put("orderedtime", order.getString("orderedTime"));
        bean.put("orderType", order.getString("orderType") == null ? "3" : order.getString("orderType"));
        bean.put("state", cancelled ? "9" : paid ? "7" : "1");
        bean.put("stateTitle", cancelled ? "已取消" : paid ? "已承保" : "待支付");
        bean.put("isCancel", !paid && !cancelled ? "1" : "0");
        bean.put("isRenewal", renewable ? "1" : "0");
        bean.put("isAttachmentSubmitComplete", "1");
        bean.put("isCanReward", "0");
        bean.put("trustable", "0");
        bean.put("imgUrl", "");
        bean.put("logoUrl", "");
        bean.put("h5url", server.url() + (paid || cancelled ? "H5/order/detail" : "H5/order/detailNoPay")
                + "?orderCode=" + order.getString("orderCode"));
        return bean;
    }

    /** What is left to pay: the premium less a coupon, or a VIP order's price. */
    private static BigDecimal amount(JSONObject bill) {
        Object amount = bill.containsKey("payAmount") ? bill.get("payAmount")
                : bill.containsKey("premium") ? bill.get("premium") : bill.get("amount");
        return new BigDecimal(String.valueOf(amount)).stripTrailingZeros();
    }

    /** The order or VIP order of the logged-in user that the cashier was opened for (submitPay names only its code). */
    private static JSONObject bill(Store store, StandInServer.Call call) {
        if (!VIP_SERVICE.equals(call.str("businessService"))) {
            JSONObject order = order(store, call);
            if (order != null) {
                return order;
            }
        }
        for (JSONObject each : store.mine("vipOrders", call)) {
            if (call.str("orderCode").equals(each.getString("orderCode"))) {
                return each;
            }
        }
        return null;
    }

    private static JSONObject order(Store store, StandInServer.Call call) {
        for (JSONObject each : store.mine("orders", call)) {
            if (call.str("orderCode").equals(each.getString("orderCode"))) {
                return each;
            }
        }
        return null;
    }

    /** The level code of the user's paid VIP order, or null: none is paid unless a payment notice recorded it. */
    private static String paidVipLevel(Store store, StandInServer.Call call) {
        String level = null;
        for (JSONObject each : store.mine("vipOrders", call)) {
            if ("1".equals(each.getString("payStatus"))) {
                level = each.getString("vipLevel");
            }
        }
        return level;
    }

    private static String levelText(Store store, String code) {
        for (JSONObject each : store.table("vipLevels")) {
            if (code.equals(each.getString("value"))) {
                return each.getString("text");
            }
        }
        return "";
    }

    private static JSONObject row(String... keysAndValues) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
