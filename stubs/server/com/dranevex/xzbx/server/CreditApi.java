package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.dranevex.xzbx.server.IncomeApi.byBill;
import static com.dranevex.xzbx.server.IncomeApi.incomeItem;
import static com.dranevex.xzbx.server.IncomeApi.rows;
import static com.dranevex.xzbx.server.IncomeApi.today;
import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area H: fast withdrawal (极速提现) and its credit. Each user's application is one row of table
 * fastWithdrawals {userCode, inputStep, baseInfo, imageInfo, contractInfo, bankInfo, status 0 under
 * review|1 passed|2 refused, applicationTime, remark, reapplyFlag, totalQuota}; the review itself is
 * the backend's, so a passed application (status 1, totalQuota, the user's fastwithdrawStatus 2) is
 * stored by whoever plays the reviewer, as is a refused one (status 2, remark, reapplyFlag 1 when
 * the agent may apply again, fastwithdrawStatus 4). The user's fastwithdrawStatus (IncomeApi
 * answers it) is 0 before any step is saved, -1 while the form is half filled and 1 once it is
 * submitted. Uploaded ID pictures are rows of idCardImages. An early
 * withdrawal of unsettled income (IncomeApi's incomes) is a row of credits {userCode, billNumber,
 * brokerageBillNumber, orderCode, brokerageAmount, money, withdrawDate, dueDate, repaid,
 * repayDate, penaltyAmount}; the quota left is totalQuota less the unrepaid money, and repaying
 * takes the money and penalty from the withdrawal balance (table repayments).
 */
class CreditApi {
    /** Days from an early withdrawal until it is to be repaid. */
    private static final int CREDIT_DAYS = 30;

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("fastWithdrawalsUser/getFastWithdrawalInstruction", true, call -> {
            JSONObject application = application(store, call.user.getString("userCode"));
            JSONObject first = new JSONObject();
            boolean open = application.getIntValue("inputStep") < 5 || application.getIntValue("status") == 2
                    && application.getIntValue("reapplyFlag") == 1;
            first.put("canRegisterFastwithdraw", open ? 1 : 0);
            first.put("registerFastwithdrawErrorMsg", open ? "" : "您已提交开通申请");
            first.put("deviceTimeFlag", application.getIntValue("inputStep") == 0 ? 1 : 0);
            first.put("url", "");
            first.put("advantageUrl", ProductApi.picture("jisu_advantage.png"));
            return ok(first);
        });
        server.on("fastWithdrawalsUser/getFastWithdrawalDetail", true, call -> {
            JSONObject application = application(store, call.user.getString("userCode"));
            JSONObject detail = new JSONObject();
            detail.put("inputStep", Math.min(application.getIntValue("inputStep"), 4));
            for (String section : new String[]{"baseInfo", "imageInfo", "contractInfo", "bankInfo"}) {
                detail.put(section, application.get(section));
            }
            return ok(detail);
        });
        server.on("fastWithdrawalsUser/uploadIdCardsImg", true, call -> {
            if (call.str("file").isEmpty()) {
                return fail("图片不能为空");
            }
            JSONObject image = new JSONObject();
            image.put("userCode", call.user.getString("userCode"));
            image.put("code", call.str("code"));
            image.put("file", call.str("file"));
            image.put("url", "idcard/" + store.newCode("IMG") + ".jpg");
            store.table("idCardImages").add(image);
            return ok(image.getString("url"));
        });
        server.on("fastWithdrawalsUser/saveInfo", true, call -> {
            JSONObject application = application(store, call.user.getString("userCode"));
            String[] sections = {"baseInfo", "imageInfo", "contractInfo", "bankInfo"};
            for (int i = 0; i < sections.length; i++) {
                if (!call.str(sections[i]).isEmpty()) {
                    application.put(sections[i], JSON.parseObject(call.str(sections[i])));
                    application.put("inputStep", Math.max(application.getIntValue("inputStep"), i + 2));
                }
            }
            int state = call.user.getIntValue("fastwithdrawStatus");
            if (call.str("bankInfo").isEmpty() && (state <= 0 || state == 4)) {
                call.user.put("fastwithdrawStatus", -1);
            }
            if (!call.str("bankInfo").isEmpty()) {
                application.put("status", 0);
                application.put("applicationTime", new SimpleDateFormat("yyyy/M/d HH:mm").format(new Date()));
                application.put("remark", "");
                application.put("reapplyFlag", 0);
                call.user.put("fastwithdrawStatus", 1);
            }
            return ok(null);
        });
        server.on("fastWithdrawalsUser/getFastWithdrawalStatus", true, call -> {
            JSONObject application = application(store, call.user.getString("userCode"));
            JSONObject state = new JSONObject();
            for (String key : new String[]{"applicationTime", "remark", "reapplyFlag", "status"}) {
                state.put(key, application.get(key));
            }
            return ok(state);
        });
        server.on("Account/getCreditInfo", true, call -> {
            String userCode = call.user.getString("userCode");
            BigDecimal used = BigDecimal.ZERO, overdue = BigDecimal.ZERO, penalty = BigDecimal.ZERO;
            int repaid = 0, unrepaid = 0, penalties = 0;
            String next = null;
            for (JSONObject credit : rows(store, "credits", userCode)) {
                penalty = penalty.add(credit.getBigDecimal("penaltyAmount"));
                penalties += credit.getBigDecimal("penaltyAmount").signum() > 0 ? 1 : 0;
                if (credit.getBooleanValue("repaid")) {
                    repaid++;
                    continue;
                }
                unrepaid++;
                used = used.add(credit.getBigDecimal("money"));
                if (overdue(credit)) {
                    overdue = overdue.add(credit.getBigDecimal("money"));
                }
                if (next == null || credit.getString("dueDate").compareTo(next) < 0) {
                    next = credit.getString("dueDate");
                }
            }
            BigDecimal total = totalQuota(store, userCode);
            JSONObject info = new JSONObject();
            info.put("totalQuota", total);
            info.put("usedQuota", used);
            info.put("overdueQuota", overdue);
            info.put("availableQuota", total.subtract(used).max(BigDecimal.ZERO));
            info.put("penaltyAmountSum", penalty);
            info.put("penaltyCount", penalties);
            info.put("repaymentCount", repaid);
            info.put("unRepaymentCount", unrepaid);
            info.put("canCreditCount", creditable(store, userCode).size());
            info.put("nextRepaymentDate", next);
            return ok(info);
        });
        server.on("Account/getCanCreditBrokerageList", true, call -> {
            JSONArray list = new JSONArray();
            for (JSONObject income : creditable(store, call.user.getString("userCode"))) {
                JSONObject item = new JSONObject();
                item.put("brokerageBillNumber", incomeItem(store, income).getString("brokerageBillNumber"));
                item.put("commodityName", income.getString("commodityName"));
                item.put("orderCode", income.getString("insNo"));
                item.put("settlementDate", days(income.getString("date"), CREDIT_DAYS));
                item.put("brokerageAmount", income.getBigDecimal("amount"));
                list.add(item);
            }
            return ok(list);
        });
        server.on("Account/applyCreditWithdrawal", true, call -> {
            String userCode = call.user.getString("userCode");
            if (application(store, userCode).getIntValue("status") != 1) {
                return fail("极速提现未开通");
            }
            JSONArray picked = JSON.parseArray(call.str("list"));
            BigDecimal sum = BigDecimal.ZERO;
            List<JSONObject> credits = new ArrayList<>();
            for (int i = 0; picked != null && i < picked.size(); i++) {
                JSONObject pick = picked.getJSONObject(i);
                JSONObject income = byBill(store, "incomes", userCode, pick.getString("brokerageBillNumber"));
                if (income == null || !creditable(store, userCode).contains(income)) {
                    return fail("该笔收益不可极速提现");
                }
                BigDecimal money = pick.getBigDecimal("money");
                if (money.signum() <= 0 || money.compareTo(income.getBigDecimal("amount")) > 0) {
                    return fail("提现金额有误");
                }
                JSONObject credit = new JSONObject();
                credit.put("userCode", userCode);
                credit.put("billNumber", store.newCode("JS"));
                credit.put("brokerageBillNumber", income.getString("billNumber"));
                credit.put("orderCode", income.getString("insNo"));
                credit.put("brokerageDate", income.getString("date"));
                credit.put("brokerageAmount", income.getBigDecimal("amount"));
                credit.put("money", money);
                credit.put("withdrawDate", today());
                credit.put("dueDate", days(today(), CREDIT_DAYS));
                credit.put("repaid", false);
                credit.put("penaltyAmount", BigDecimal.ZERO);
                credits.add(credit);
                sum = sum.add(money);
            }
            if (credits.isEmpty() || sum.compareTo(new BigDecimal(call.str("amount"))) != 0) {
                return fail("提现金额有误");
            }
            BigDecimal available = available(store, userCode);
            if (sum.compareTo(available) > 0) {
                return fail("剩余额度不足");
            }
            store.table("credits").addAll(credits);
            JSONObject result = new JSONObject();
            result.put("successLimit", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
            result.put("remainingQuota", available.subtract(sum).setScale(2, RoundingMode.HALF_UP).toPlainString());
            return ok(result);
        });
        server.on("Account/queryCreditWithdrawCashList", true, call ->
                ok(usageList(store, call.user.getString("userCode"), false)));
        server.on("Account/queryCreditWithdrawCashInfo", true, call -> {
            JSONObject credit = byBill(store, "credits", call.user.getString("userCode"), call.str("creditWithdrawCashBillNumber"));
            if (credit == null) {
                return fail("记录不存在");
            }
            JSONObject base = new JSONObject();
            base.put("orderCode", credit.getString("orderCode"));
            base.put("brokerageTime", credit.getString("brokerageDate"));
            base.put("brokerageAmount", credit.getBigDecimal("brokerageAmount").toPlainString());
            base.put("creditWithdrawCashTime", credit.getString("withdrawDate"));
            base.put("creditWithdrawCashFinshTime", credit.getString("withdrawDate"));
            base.put("money", credit.getBigDecimal("money").toPlainString());
            base.put("timeKey", credit.getBooleanValue("repaid") ? "还款日期" : "应还日期");
            base.put("time", credit.getBooleanValue("repaid") ? credit.getString("repayDate") : credit.getString("dueDate"));
            JSONObject attach = new JSONObject();
            attach.put("repaymentAmount", repayment(credit).toPlainString());
            attach.put("isCancel", "否");
            attach.put("penaltyDays", String.valueOf(overdueDays(credit)));
            attach.put("isPenalty", credit.getBigDecimal("penaltyAmount").signum() > 0 ? "是" : "否");
            attach.put("penaltyAmount", credit.getBigDecimal("penaltyAmount").toPlainString());
            JSONObject usage = new JSONObject();
            usage.put("baseInfo", base);
            usage.put("attachInfo", attach);
            return ok(usage);
        });
        server.on("Account/queryNeedRepaymenCreditWithdrawCashList", true, call -> {
            String userCode = call.user.getString("userCode");
            BigDecimal owed = BigDecimal.ZERO;
            for (JSONObject credit : rows(store, "credits", userCode)) {
                owed = credit.getBooleanValue("repaid") ? owed : owed.add(repayment(credit));
            }
            JSONObject need = new JSONObject();
            need.put("overdueQuota", owed);
            need.put("availableAmount", IncomeApi.balance(store, userCode));
            need.put("dataList", usageList(store, userCode, true));
            return ok(need);
        });
        server.on("Account/repayment", true, call -> {
            String userCode = call.user.getString("userCode");
            JSONArray bills = JSON.parseArray(call.str("list"));
            List<JSONObject> credits = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; bills != null && i < bills.size(); i++) {
                JSONObject credit = byBill(store, "credits", userCode, bills.getString(i));
                if (credit == null || credit.getBooleanValue("repaid")) {
                    return fail("没有可还款的订单");
                }
                credits.add(credit);
                total = total.add(repayment(credit));
            }
            if (credits.isEmpty()) {
                return fail("没有可还款的订单");
            }
            if (total.compareTo(IncomeApi.balance(store, userCode)) > 0) {
                return fail("提现账户余额不足");
            }
            for (JSONObject credit : credits) {
                credit.put("repaid", true);
                credit.put("repayDate", today());
            }
            JSONObject repayment = new JSONObject();
            repayment.put("userCode", userCode);
            repayment.put("amount", total);
            repayment.put("date", today());
            store.table("repayments").add(repayment);
            return ok("");
        });
    }

    /** The user's application row, made (step 0, nothing saved) on first use. */
    private static JSONObject application(Store store, String userCode) {
        List<JSONObject> rows = rows(store, "fastWithdrawals", userCode);
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JSONObject application = new JSONObject();
        application.put("userCode", userCode);
        application.put("inputStep", 0);
        store.table("fastWithdrawals").add(application);
        return application;
    }

    private static BigDecimal totalQuota(Store store, String userCode) {
        JSONObject application = application(store, userCode);
        return application.getIntValue("status") == 1 && application.containsKey("totalQuota")
                ? application.getBigDecimal("totalQuota") : BigDecimal.ZERO;
    }

    private static BigDecimal available(Store store, String userCode) {
        BigDecimal used = BigDecimal.ZERO;
        for (JSONObject credit : rows(store, "credits", userCode)) {
            used = credit.getBooleanValue("repaid") ? used : used.add(credit.getBigDecimal("money"));
        }
        return totalQuota(store, userCode).subtract(used).max(BigDecimal.ZERO);
    }

    /** Unsettled income rows not yet withdrawn early. */
    private static List<JSONObject> creditable(Store store, String userCode) {
        List<JSONObject> incomes = new ArrayList<>();
        for (JSONObject income : rows(store, "incomes", userCode)) {
            if (income.getBooleanValue("settled")) {
                continue;
            }
            boolean credited = false;
            for (JSONObject credit : rows(store, "credits", userCode)) {
                credited |= income.containsKey("billNumber") && income.getString("billNumber").equals(credit.getString("brokerageBillNumber"));
            }
            if (!credited) {
                incomes.add(income);
            }
        }
        return incomes;
    }

    /** Usage records, newest first; only the unrepaid ones when needRepayment. */
    private static List<JSONObject> usageList(Store store, String userCode, boolean needRepayment) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject credit : rows(store, "credits", userCode)) {
            boolean repaid = credit.getBooleanValue("repaid");
            if (needRepayment && repaid) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("creditWithdrawCashBillNumber", credit.getString("billNumber"));
            item.put("orderCode", credit.getString("orderCode"));
            item.put("withdrawDate", credit.getString("withdrawDate"));
            item.put("withdrawAmount", credit.getBigDecimal("money").toPlainString());
            item.put("money", repayment(credit).toPlainString());
            item.put("status", repaid ? "已还款" : overdue(credit) ? "已逾期" : "未还款");
            item.put("time", repaid ? credit.getString("repayDate") : credit.getString("dueDate"));
            list.add(0, item);
        }
        return list;
    }

    private static BigDecimal repayment(JSONObject credit) {
        return credit.getBigDecimal("money").add(credit.getBigDecimal("penaltyAmount"));
    }

    private static boolean overdue(JSONObject credit) {
        return !credit.getBooleanValue("repaid") && credit.getString("dueDate").compareTo(today()) < 0;
    }

    private static long overdueDays(JSONObject credit) {
        if (!overdue(credit)) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return (format.parse(today()).getTime() - format.parse(credit.getString("dueDate")).getTime()) / 86400000L;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String days(String date, int days) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(date));
            day.add(Calendar.DAY_OF_MONTH, days);
            return format.format(day.getTime());
        } catch (java.text.ParseException e) {
            return date;
        }
    }
}
