package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area H: income, withdrawal, bank cards and the Alipay account. Each user's income is the rows of
 * table incomes {userCode, amount, kind 1|2, settled, date yyyy-MM-dd}; withdrawals {userCode,
 * amount, fee, channel 0 card|1 Alipay, account, date}; bankCards {userCode, bankName, bankNo,
 * mobile, province, city, branch, bankAddress}. The Alipay account is the user's aliPayAccount.
 * The balance that may be withdrawn is the settled income less the withdrawals; the monthly quota,
 * fee rate and rule texts are catalogue data (withdrawRules). SMS code type "5" is a withdrawal.
 * Income and withdrawal rows get a billNumber (YJ…, TX…) for the history lists and their detail
 * dialogs; an income row may carry incomeType, commodityName and insNo. Repayments of fast
 * withdrawals (CreditApi) are paid from the same balance. 智金币 (zhi coins) are the rows of table
 * zhiCoins {userCode, amount (+ gained, − spent), type, date}.
 */
class IncomeApi {

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("AccountV108/getIncomeInfo", true, call -> {
            String userCode = call.user.getString("userCode");
            JSONObject income = new JSONObject();
            BigDecimal kind1 = BigDecimal.ZERO, kind2 = BigDecimal.ZERO, dealing = BigDecimal.ZERO, month = BigDecimal.ZERO;
            for (JSONObject row : rows(store, "incomes", userCode)) {
                BigDecimal amount = row.getBigDecimal("amount");
                if (row.getIntValue("kind") == 2) {
                    kind2 = kind2.add(amount);
                } else {
                    kind1 = kind1.add(amount);
                }
                if (!row.getBooleanValue("settled")) {
                    dealing = dealing.add(amount);
                }
                if (row.getString("date").startsWith(today().substring(0, 7))) {
                    month = month.add(amount);
                }
            }
            income.put("brokerageAmount_1", kind1);
            income.put("brokerageAmount_2", kind2);
            income.put("dealingMoney", dealing);
            income.put("currentMoney", month);
            income.put("incomeMoney", kind1.add(kind2).subtract(dealing));
            income.put("withDrawMoney", balance(store, userCode));
            income.put("totalMoney", kind1.add(kind2));
            income.put("fastwithdrawStatus", call.user.containsKey("fastwithdrawStatus")
                    ? call.user.getIntValue("fastwithdrawStatus") : 0);
            return ok(income);
        });
        server.on("AccountV108/getIncomeCurve", true, call -> {
            JSONArray days = new JSONArray();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -6);
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                BigDecimal sum = BigDecimal.ZERO;
                for (JSONObject row : rows(store, "incomes", call.user.getString("userCode"))) {
                    if (date.equals(row.getString("date"))) {
                        sum = sum.add(row.getBigDecimal("amount"));
                    }
                }
                JSONObject point = new JSONObject();
                point.put("incomeDate", date.substring(5));
                point.put("incomeRate", sum);
                days.add(point);
            }
            return ok(days);
        });
        server.on("AccountV108/getIncomeTop10", true, call -> {
            String month = today().substring(0, 7);
            List<JSONObject> ranks = new ArrayList<>();
            for (JSONObject user : store.users.values()) {
                BigDecimal sum = BigDecimal.ZERO;
                for (JSONObject row : rows(store, "incomes", user.getString("userCode"))) {
                    if (row.getString("date").startsWith(month)) {
                        sum = sum.add(row.getBigDecimal("amount"));
                    }
                }
                JSONObject rank = new JSONObject();
                rank.put("userCode", user.getString("userCode"));
                rank.put("userName", user.getString("userName"));
                rank.put("amount", sum.toPlainString());
                ranks.add(rank);
            }
            ranks.sort((a, b) -> b.getBigDecimal("amount").compareTo(a.getBigDecimal("amount")));
            JSONObject top = new JSONObject();
            JSONArray list = new JSONArray();
            top.put("isSelf", 0);
            for (JSONObject rank : ranks) {
                boolean self = rank.getString("userCode").equals(call.user.getString("userCode"));
                if (self) {
                    top.put("mySelfAmount", rank.getBigDecimal("amount"));
                }
                if (list.size() < 10) {
                    list.add(rank);
                    top.put("isSelf", self ? 1 : top.getIntValue("isSelf"));
                }
            }
            top.put("userName", call.user.getString("userName"));
            top.put("currentMonthInterval", month + "-01至" + today());
            top.put("toplist", list);
            return ok(top);
        });
        server.on("user/queryWithdrawRuleText", true, call -> ok(rules().getJSONArray("text")));
        server.on("user/queryWithdrawQuota", true, call -> {
            BigDecimal used = usedThisMonth(store, call.user.getString("userCode"));
            JSONObject quota = new JSONObject();
            quota.put("totalQuota", rules().getString("monthlyQuota"));
            quota.put("useQuota", used);
            quota.put("availableQuota", rules().getBigDecimal("monthlyQuota").subtract(used));
            quota.put("feeRate", rules().getBigDecimal("feeRate"));
            quota.put("certificateNo", call.user.getString("certificateNo"));
            quota.put("reviewTime", today());
            return ok(quota);
        });
        server.on("AccountV610/confirmWithdrawFee", true, call -> {
            BigDecimal amount = new BigDecimal(call.str("amount"));
            String refused = refusal(store, call.user.getString("userCode"), amount);
            if (refused != null) {
                return fail(refused);
            }
            BigDecimal fee = fee(amount);
            JSONArray detail = new JSONArray();
            detail.add(item("提现金额", amount.setScale(2, RoundingMode.HALF_UP) + "元"));
            detail.add(item("手续费", fee + "元"));
            detail.add(item("实际到账", amount.subtract(fee).setScale(2, RoundingMode.HALF_UP) + "元"));
            detail.add(item("到账账户", "1".equals(call.str("withdrawCashType")) ? "支付宝" : "储蓄卡"));
            JSONObject check = new JSONObject();
            check.put("detail", detail);
            check.put("withdrawCashAmount", amount.subtract(fee));
            return ok(check);
        });
        server.on("user/checkWithdrawalOnline", true, call -> {
            if (!call.str("bankNo").equals(call.user.getString("aliPayAccount"))) {
                return fail("支付宝账号未绑定");
            }
            String refused = refusal(store, call.user.getString("userCode"), new BigDecimal(call.str("amount")));
            return refused == null ? ok(null) : fail(refused);
        });
        server.on("user/ApplyWithdrawal", true, call -> {
            if (card(store, call.user.getString("userCode"), call.str("bankNo")) == null) {
                return fail("银行卡未绑定");
            }
            return withdraw(store, call, 0);
        });
        server.on("user/ApplyWithdrawalOnline", true, call -> {
            if (!call.str("bankNo").equals(call.user.getString("aliPayAccount"))) {
                return fail("支付宝账号未绑定");
            }
            String[] sent = store.smsCodes.get(call.user.getString("mobile"));
            if (sent == null || !"5".equals(sent[0]) || !sent[1].equals(call.str("code"))) {
                return fail("验证码错误");
            }
            store.smsCodes.remove(call.user.getString("mobile"));
            return withdraw(store, call, 1);
        });
        server.on("user/v109/getAliPayAccount", true, call -> {
            JSONObject account = new JSONObject();
            account.put("acountName", call.user.getString("userName"));
            account.put("bankNo", call.user.getString("aliPayAccount"));
            return ok(account);
        });
        server.on("user/v109/bindAliPayAccount", true, call -> {
            call.user.put("aliPayAccount", call.str("aliPayAccount"));
            call.user.put("isBundleZFB", 1);
            return ok(null);
        });
        server.on("user/addBankCard", true, call -> {
            String userCode = call.user.getString("userCode");
            if (card(store, userCode, call.str("bankNo")) != null) {
                return fail("该银行卡已绑定");
            }
            JSONObject card = new JSONObject();
            card.put("userCode", userCode);
            for (String key : new String[]{"bankName", "bankNo", "mobile", "province", "city", "branch"}) {
                card.put(key, call.str(key));
            }
            card.put("bankAddress", call.str("province") + call.str("city") + call.str("branch"));
            store.table("bankCards").add(card);
            call.user.put("isBundleCard", 1);
            return ok(null);
        });
        server.on("user/queryBankCardList", true, call -> ok(rows(store, "bankCards", call.user.getString("userCode"))));
        server.on("user/unbindBankCard", true, call -> {
            String userCode = call.user.getString("userCode");
            JSONObject card = card(store, userCode, call.str("bankNo"));
            if (card == null) {
                return fail("银行卡不存在");
            }
            store.table("bankCards").remove(card);
            call.user.put("isBundleCard", rows(store, "bankCards", userCode).isEmpty() ? 0 : 1);
            return ok(null);
        });
        server.on("Account/getIncomeType", true, call -> {
            JSONArray types = new JSONArray();
            for (String name : incomeTypes(store, call.user.getString("userCode"))) {
                JSONObject type = new JSONObject();
                type.put("text", name);
                types.add(type);
            }
            return ok(types);
        });
        server.on("AccountV120/getIncomeHistory", true, call -> {
            String userCode = call.user.getString("userCode");
            boolean income = "1".equals(call.str("type"));
            List<String> types = incomeTypes(store, userCode);
            int style = call.str("style").isEmpty() ? 0 : Integer.parseInt(call.str("style"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : rows(store, income ? "incomes" : "withdrawals", userCode)) {
                if (!call.str("date").isEmpty() && !row.getString("date").startsWith(call.str("date"))) {
                    continue;
                }
                if (income && style > 0 && style < types.size() && !types.get(style).equals(incomeType(row))) {
                    continue;
                }
                list.add(income ? incomeItem(store, row) : withdrawalItem(row));
            }
            list.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
            return ok(Store.page(list, Integer.parseInt(call.str("start")), Integer.parseInt(call.str("end"))));
        });
        server.on("Account/getIncomeTrailByBrokerageBillNumber", true, call -> {
            String userCode = call.user.getString("userCode");
            JSONArray trail = new JSONArray();
            JSONObject row = byBill(store, "incomes", userCode, call.str("brokerageBillNumber"));
            if (row != null) {
                trail.add(trail("订单生效", "1", row.getString("date")));
                trail.add(trail("已结算", row.getBooleanValue("settled") ? "1" : "0",
                        row.getBooleanValue("settled") ? row.getString("date") : ""));
                return ok(trail);
            }
            row = byBill(store, "withdrawals", userCode, call.str("brokerageBillNumber"));
            if (row == null) {
                return fail("记录不存在");
            }
            trail.add(trail("申请提现", "1", row.getString("date")));
            trail.add(trail("已到账", "0", ""));
            return ok(trail);
        });
        server.on("AccountV610/queryWithdrawFeeInfo", true, call -> {
            JSONObject row = byBill(store, "withdrawals", call.user.getString("userCode"), call.str("withdrawCashBillNumber"));
            if (row == null) {
                return fail("提现记录不存在");
            }
            BigDecimal amount = row.getBigDecimal("amount");
            JSONArray detail = new JSONArray();
            detail.add(item("提现金额", amount.setScale(2, RoundingMode.HALF_UP) + "元"));
            detail.add(item("手续费", row.getBigDecimal("fee") + "元"));
            detail.add(item("实际到账", amount.subtract(row.getBigDecimal("fee")).setScale(2, RoundingMode.HALF_UP) + "元"));
            detail.add(item("到账账户", row.getIntValue("channel") == 1 ? "支付宝" : "储蓄卡"));
            JSONObject check = new JSONObject();
            check.put("detail", detail);
            check.put("withdrawCashAmount", amount.subtract(row.getBigDecimal("fee")));
            return ok(check);
        });
        server.on("Account/getZhiCoinInfo", true, call -> {
            String month = today().substring(0, 7);
            BigDecimal total = BigDecimal.ZERO, income = BigDecimal.ZERO, expend = BigDecimal.ZERO;
            BigDecimal monthIncome = BigDecimal.ZERO, monthExpend = BigDecimal.ZERO;
            for (JSONObject row : rows(store, "zhiCoins", call.user.getString("userCode"))) {
                BigDecimal amount = row.getBigDecimal("amount");
                boolean thisMonth = row.getString("date").startsWith(month);
                total = total.add(amount);
                if (amount.signum() > 0) {
                    income = income.add(amount);
                    monthIncome = thisMonth ? monthIncome.add(amount) : monthIncome;
                } else {
                    expend = expend.subtract(amount);
                    monthExpend = thisMonth ? monthExpend.subtract(amount) : monthExpend;
                }
            }
            Calendar end = Calendar.getInstance();
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
            JSONObject coins = new JSONObject();
            coins.put("totalAmount", total.toPlainString());
            coins.put("currentPeriodStart", month + "-01");
            coins.put("currentPeriodEnd", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            coins.put("currentPeriodIncome", monthIncome.toPlainString());
            coins.put("currentPeriodExpend", monthExpend.toPlainString());
            coins.put("allIncome", income.toPlainString());
            coins.put("allExpend", expend.toPlainString());
            return ok(coins);
        });
        server.on("Account/getZhiCoinIncomeList", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : rows(store, "zhiCoins", call.user.getString("userCode"))) {
                JSONObject item = new JSONObject();
                item.put("brokerageType", row.getString("type"));
                item.put("brokerageAmount", row.getBigDecimal("amount").toPlainString());
                item.put("brokerageDate", row.getString("date"));
                list.add(item);
            }
            list.sort((a, b) -> b.getString("brokerageDate").compareTo(a.getString("brokerageDate")));
            return ok(Store.page(list, Integer.parseInt(call.str("page")), Integer.parseInt(call.str("offset"))));
        });
    }

    /** The income types a user's income rows carry, after "全部" (all) at position 0. */
    private static List<String> incomeTypes(Store store, String userCode) {
        List<String> types = new ArrayList<>();
        types.add("全部");
        for (JSONObject row : rows(store, "incomes", userCode)) {
            if (!types.contains(incomeType(row))) {
                types.add(incomeType(row));
            }
        }
        return types;
    }

    private static String incomeType(JSONObject row) {
        return row.containsKey("incomeType") ? row.getString("incomeType") : "基本佣金";
    }

    /** An income row as an income-detail item; a row without a bill number is given one. */
    static JSONObject incomeItem(Store store, JSONObject row) {
        if (!row.containsKey("billNumber")) {
            row.put("billNumber", store.newCode("YJ"));
        }
        JSONObject item = new JSONObject();
        item.put("title", incomeType(row));
        item.put("date", row.getString("date"));
        item.put("month", row.getString("date").substring(0, 7));
        item.put("state", row.getBooleanValue("settled") ? "2" : "1");
        item.put("price", row.getBigDecimal("amount"));
        item.put("basicPrice", row.getBigDecimal("amount"));
        item.put("commodityName", row.getString("commodityName"));
        item.put("insNo", row.getString("insNo"));
        item.put("incomeType", incomeType(row));
        item.put("isShow", "1");
        item.put("brokerageBillNumber", row.getString("billNumber"));
        return item;
    }

    private static JSONObject withdrawalItem(JSONObject row) {
        BigDecimal fee = row.getBigDecimal("fee");
        JSONObject item = new JSONObject();
        item.put("title", "提现");
        item.put("date", row.getString("date"));
        item.put("month", row.getString("date").substring(0, 7));
        item.put("state", "1");
        item.put("totalPrice", row.getBigDecimal("amount"));
        item.put("fee", fee);
        item.put("price", row.getBigDecimal("amount").subtract(fee));
        item.put("insNo", row.getString("billNumber"));
        item.put("isShow", "1");
        item.put("brokerageBillNumber", row.getString("billNumber"));
        return item;
    }

    static JSONObject byBill(Store store, String table, String userCode, String billNumber) {
        for (JSONObject row : rows(store, table, userCode)) {
            if (billNumber.equals(row.getString("billNumber"))) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject trail(String name, String state, String time) {
        JSONObject step = new JSONObject();
        step.put("trailName", name);
        step.put("trailState", state);
        step.put("trailTime", time);
        return step;
    }

    private static JSONObject withdraw(Store store, StandInServer.Call call, int channel) {
        String userCode = call.user.getString("userCode");
        BigDecimal amount = new BigDecimal(call.str("amount"));
        String refused = refusal(store, userCode, amount);
        if (refused != null) {
            return fail(refused);
        }
        JSONObject row = new JSONObject();
        row.put("userCode", userCode);
        row.put("amount", amount);
        row.put("fee", fee(amount));
        row.put("channel", channel);
        row.put("account", call.str("bankNo"));
        row.put("date", today());
        row.put("billNumber", store.newCode("TX"));
        store.table("withdrawals").add(row);
        return ok(null);
    }

    /** Why the amount can't be withdrawn now (balance or this month's quota), or null. */
    private static String refusal(Store store, String userCode, BigDecimal amount) {
        if (amount.compareTo(balance(store, userCode)) > 0) {
            return "可提现余额不足";
        }
        if (usedThisMonth(store, userCode).add(amount).compareTo(rules().getBigDecimal("monthlyQuota")) > 0) {
            return "超出本月提现限额";
        }
        return null;
    }

    static BigDecimal balance(Store store, String userCode) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject row : rows(store, "incomes", userCode)) {
            if (row.getBooleanValue("settled")) {
                sum = sum.add(row.getBigDecimal("amount"));
            }
        }
        for (JSONObject row : rows(store, "withdrawals", userCode)) {
            sum = sum.subtract(row.getBigDecimal("amount"));
        }
        for (JSONObject row : rows(store, "repayments", userCode)) {
            sum = sum.subtract(row.getBigDecimal("amount"));
        }
        return sum;
    }

    private static BigDecimal usedThisMonth(Store store, String userCode) {
        BigDecimal used = BigDecimal.ZERO;
        for (JSONObject row : rows(store, "withdrawals", userCode)) {
            if (row.getString("date").startsWith(today().substring(0, 7))) {
                used = used.add(row.getBigDecimal("amount"));
            }
        }
        return used;
    }

    private static BigDecimal fee(BigDecimal amount) {
        return amount.multiply(rules().getBigDecimal("feeRate")).setScale(2, RoundingMode.HALF_UP);
    }

    private static JSONObject card(Store store, String userCode, String bankNo) {
        for (JSONObject row : rows(store, "bankCards", userCode)) {
            if (bankNo.equals(row.getString("bankNo"))) {
                return row;
            }
        }
        return null;
    }

    static List<JSONObject> rows(Store store, String table, String userCode) {
        List<JSONObject> rows = new ArrayList<>();
        for (Iterator<JSONObject> it = store.table(table).iterator(); it.hasNext(); ) {
            JSONObject row = it.next();
            if (userCode.equals(row.getString("userCode"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JSONObject rules() {
        return Catalog.list("withdrawRules").getJSONObject(0);
    }

    private static JSONObject item(String title, String value) {
        JSONObject item = new JSONObject();
        item.put("title", title);
        item.put("value", value);
        return item;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
