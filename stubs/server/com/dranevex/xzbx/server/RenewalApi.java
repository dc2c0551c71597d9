package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area D: renewal of an earlier order. The order is a row of area G's table orders {userCode,
 * orderCode, commodityCode, commodityName, policyCode, holderName, holderMobile, insuredName,
 * effPeriodStart, effPeriodEnd yyyy-MM-dd, niandu}; what a commodity renews into, its trial items,
 * rates and form are catalogue data (renewals, keyed by the original commodityCode). The premium is
 * the amount per thousand times the rate of the chosen pay period.
 */
class RenewalApi {

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("product/renewal", true, call -> {
            JSONObject order = null;
            for (JSONObject row : store.table("orders")) {
                if (call.user.getString("userCode").equals(row.getString("userCode"))
                        && call.str("originalOrderCode").equals(row.getString("orderCode"))) {
                    order = row;
                }
            }
            if (order == null) {
                return fail("原订单不存在");
            }
            JSONObject spec = spec("commodityCode", order.getString("commodityCode"));
            if (spec == null) {
                return fail("该产品暂不支持续保");
            }
            JSONObject holder = new JSONObject();
            holder.put("holder_name", order.getString("holderName"));
            holder.put("holder_mobile", order.getString("holderMobile"));
            JSONObject detail = new JSONObject();
            for (String key : new String[]{"orderCode", "commodityCode", "commodityName", "policyCode", "holderName",
                    "insuredName", "effPeriodEnd"}) {
                detail.put(key, order.getString(key));
            }
            for (String key : new String[]{"portfolioCode", "period", "h5url", "allurl", "logoUrl", "commodityIcon",
                    "product_insured_rela", "renewalInfoList"}) {
                detail.put(key, spec.get(key));
            }
            detail.put("effPeriodStr", order.getString("effPeriodStart") + "至" + order.getString("effPeriodEnd"));
            detail.put("niandu", order.getIntValue("niandu") + 1);
            detail.put("policy_life_ins_holder", holder.toJSONString());
            detail.put("policy_life_ins_insured", new JSONArray());
            return ok(detail);
        });
        server.on("productV105/policy_recalc_input_renewal", true, call -> {
            JSONObject spec = spec("renewalCommodityCode", call.str("commodityCode"));
            if (spec == null) {
                return fail("该产品暂不支持续保");
            }
            JSONArray items = items(spec, call.params);
            String fee = premium(spec, items);
            if (fee == null) {
                return fail("缴费期间不正确");
            }
            JSONObject premium = new JSONObject();
            premium.put("item_id", call.str("commodityCode") + "_premium");
            premium.put("item_name", "保费");
            premium.put("item_type", "展示");
            premium.put("item_default", fee);
            items.add(premium);
            JSONArray groups = new JSONArray();
            groups.add(items);
            JSONObject data = new JSONObject();
            data.put("productList", groups);
            data.put("policy_input_info", spec.getJSONObject("form"));
            return ok(data);
        });
        server.on("commodity/info/queryCommodityRenewalProbability", false, call -> {
            JSONObject spec = spec("renewalCommodityCode", call.str("commodityCode"));
            JSONObject fee = new JSONObject();
            String rate = spec == null ? null : spec.getJSONObject("promotionRates").getString(call.str("period"));
            fee.put("probability", rate == null ? "" : "推广费" + rate + "%");
            return ok(fee);
        });
    }

    /** A renewal order (orderV103/order with orderType renewal): a new row of orders at the renewal's premium. */
    static JSONObject order(Store store, StandInServer.Call call) {
        JSONObject spec = spec("renewalCommodityCode", call.str("commodityCode"));
        JSONObject values = JSON.parseObject(call.str("data"));
        if (spec == null || values == null) {
            return fail("该产品暂不支持续保");
        }
        String fee = premium(spec, items(spec, values));
        if (fee == null) {
            return fail("缴费期间不正确");
        }
        String name = null;
        for (Object renewal : spec.getJSONArray("renewalInfoList")) {
            if (call.str("commodityCode").equals(((JSONObject) renewal).getString("renewalCommodityCode"))) {
                name = ((JSONObject) renewal).getString("renewalCommodityName");
            }
        }
        return ProductApi.order(store, call, call.str("commodityCode"), name, fee, values, "2");
    }

    /** The renewal's trial items with the values given for them. */
    private static JSONArray items(JSONObject spec, java.util.Map<String, Object> values) {
        JSONArray items = (JSONArray) spec.getJSONArray("trialItems").clone();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = (JSONObject) items.getJSONObject(i).clone();
            if (values.containsKey(item.getString("item_id"))) {
                item.put("item_default", String.valueOf(values.get(item.getString("item_id"))));
            }
            items.set(i, item);
        }
        return items;
    }

    /** The amount per thousand times the rate of the chosen pay period; null for a period without a rate. */
    private static String premium(JSONObject spec, JSONArray items) {
        String period = "";
        BigDecimal amount = BigDecimal.ZERO;
        for (int i = 0; i < items.size(); i++) {
            String value = items.getJSONObject(i).getString("item_default");
            if (items.getJSONObject(i).getString("item_id").endsWith("_pay_period")) {
                period = value;
            } else if (items.getJSONObject(i).getString("item_id").endsWith("_amount")) {
                amount = new BigDecimal(value.replace("万", "")).multiply(new BigDecimal(value.contains("万") ? 10000 : 1));
            }
        }
        String rate = spec.getJSONObject("rates").getString(period);
        return rate == null ? null : amount.divide(new BigDecimal(1000)).multiply(new BigDecimal(rate)).stripTrailingZeros().toPlainString();
    }

    /** The catalogue's renewal entry of the original commodity, or of the commodity it renews into. */
    private static JSONObject spec(String key, String code) {
        for (Object each : Catalog.list("renewals")) {
            JSONObject spec = (JSONObject) each;
            if ("commodityCode".equals(key) && code.equals(spec.getString(key))) {
                return spec;
            }
            for (Object renewal : spec.getJSONArray("renewalInfoList")) {
                if (!"commodityCode".equals(key) && code.equals(((JSONObject) renewal).getString(key))) {
                    return spec;
                }
            }
        }
        return null;
    }
}
