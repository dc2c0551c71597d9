package com.dranevex.xzbx.server;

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
 * Area I: rewards, red packets, gifts, points and referrals, kept per user (field userCode):
 * rewards (奖励券) {rewardCode, rewardStatus 1 unused|2 used|3 transferred, rewardType 1 percent|2 yuan,
 * rewardAmount, source, commodity, chargeYear, validityStart, validityEnd, commodityCodes [the products it
 * applies to], orderCode once bound}; redpackets {redpakId, redpakTypeName, redpakPrice, redpakValidTime
 * yyyy-MM-dd, redPakLimite, redpakUseState 0 usable|2 used, remark}; welfares (膨胀券) {welfareId,
 * welfareName, welfareAomunt, welfareAomuntType, welfareState 1 unused|2 used, validTimeStart,
 * validTimeEnd}; prizes (奖品) {orderNo, prizeName, prizeType (3 virtual, 5 patch card for the sign-in,
 * 7 underwriting check ticket...), virtualType, rechargeType, packageSize, password, isUsed 1|2,
 * closingDate, activityName, getTime}; experiences (积分) {experience, changeType, createDate};
 * recommendIncomes {recommendUserCode, amount, date}. A referred user is a user whose recommendUserCode
 * is the referrer's userCode. Whatever is past its validity date is answered as expired.
 * Transferring a reward marks it 3 and gives the receiver a new unused one; binding it to an order
 * (one of the user's orders, named by refereeCode or orderCode) marks it 2.
 */
class RewardApi {

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("redpacket/info/queryBrokerageRewardList", true, call -> {
            List<JSONObject> rewards = new ArrayList<>();
            JSONObject order = call.str("orderCode").isEmpty() ? null : order(store, call, call.str("orderCode"));
            for (JSONObject reward : usableFirst(rows(store, "rewards", call), "rewardStatus", "1")) {
                boolean usable = "1".equals(reward.getString("rewardStatus"));
                if (!call.str("orderCode").isEmpty()) {
                    if (order != null && usable && appliesTo(reward, order.getString("commodityCode"))) {
                        rewards.add(reward);
                    }
                } else if (!"1".equals(call.str("rewardStatus")) || usable) {
                    rewards.add(reward);
                }
            }
            return ok(call.params.containsKey("start") ? page(rewards, call) : rewards);
        });
        server.on("redpacket/info/giftBrokerageReward", true, call -> {
            JSONObject reward = usableReward(store, call);
            if (reward == null) {
                return fail("奖励券不可转赠");
            }
            JSONObject friend = call.str("friendId").isEmpty() ? store.userByMobile(call.str("mobile").trim())
                    : store.users.get(call.str("friendId"));
            if (friend == null) {
                return fail("该账号不存在");
            }
            if (friend == call.user) {
                return fail("不能转赠给自己");
            }
            JSONObject given = (JSONObject) reward.clone();
            given.put("userCode", friend.getString("userCode"));
            given.put("rewardCode", store.newCode("RW"));
            given.put("source", "好友" + call.user.getString("userName") + "转赠");
            store.table("rewards").add(0, given);
            reward.put("rewardStatus", "3");
            reward.put("givenTo", friend.getString("userCode"));
            return ok("转赠成功");
        });
        server.on("redpacket/info/queryGiftPersonList", true, call -> {
            List<JSONObject> people = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            for (JSONObject user : store.users.values()) {
                if (call.user.getString("userCode").equals(user.getString("recommendUserCode"))) {
                    codes.add(user.getString("userCode"));
                }
            }
            for (JSONObject reward : store.table("rewards")) {
                String to = reward.getString("givenTo");
                if (call.user.getString("userCode").equals(reward.getString("userCode")) && to != null && !codes.contains(to)) {
                    codes.add(to);
                }
            }
            for (String code : codes) {
                JSONObject user = store.users.get(code);
                JSONObject person = new JSONObject();
                person.put("userCode", code);
                person.put("userName", user.getString("userName"));
                person.put("mobile", user.getString("mobile"));
                person.put("linkHeadImg", user.getString("headImg"));
                people.add(person);
            }
            return ok(people);
        });
        StandInServer.Handler bind = call -> {
            JSONObject reward = usableReward(store, call);
            if (reward == null) {
                return fail("奖励券不可使用");
            }
            String named = call.params.containsKey("bxDrafNumber") ? call.str("bxDrafNumber") : call.str("refereeCode");
            JSONObject order = order(store, call, named);
            if (order == null) {
                return fail("订单不存在");
            }
            if (!appliesTo(reward, order.getString("commodityCode"))) {
                return fail("该奖励券不适用于此订单");
            }
            reward.put("rewardStatus", "2");
            reward.put("orderCode", order.getString("orderCode"));
            order.put("rewardCode", reward.getString("rewardCode"));
            order.put("isCanReward", "0");
            return ok("绑定成功");
        };
        server.on("redpacket/info/bindReward", true, bind);
        server.on("redpacket/info/useBrokerageReward", true, bind);
        server.on("redpacket/info/queryRedpacketInfoList", true, call -> {
            List<JSONObject> packets = new ArrayList<>();
            for (JSONObject packet : rows(store, "redpackets", call)) {
                if ("0".equals(packet.getString("redpakUseState")) && before(packet.getString("redpakValidTime"))) {
                    packet.put("redpakUseState", "3");
                }
                packets.add(packet);
            }
            return ok(page(usableFirst(packets, "redpakUseState", "0"), call));
        });
        server.on("redpacket/info/queryBrokerageUpList", true, call -> {
            List<JSONObject> welfares = new ArrayList<>();
            for (JSONObject welfare : rows(store, "welfares", call)) {
                if ("1".equals(welfare.getString("welfareState")) && before(welfare.getString("validTimeEnd"))) {
                    welfare.put("welfareState", "3");
                }
                welfares.add(welfare);
            }
            return ok(page(usableFirst(welfares, "welfareState", "1"), call));
        });
        server.on("activity/info/lotteryList", true, call -> ok(page(prizes(store, call, null), call)));
        server.on("activity/info/recharge", true, call -> {
            for (JSONObject prize : store.table("prizes")) {
                if (call.user.getString("userCode").equals(prize.getString("userCode"))
                        && call.str("orderNo").equals(prize.getString("orderNo")) && "3".equals(prize.getString("prizeType"))
                        && "1".equals(prize.getString("virtualType"))) {
                    if ("1".equals(prize.getString("rechargeType"))) {
                        return fail("该奖品已充值");
                    }
                    prize.put("rechargeType", "1");
                    prize.put("rechargeMobile", call.str("mobile"));
                    return ok("充值成功");
                }
            }
            return fail("奖品不存在");
        });
        // patch cards for the daily sign-in are the prizes of type 5
        server.on("index/signReplenishTicketList", true, call -> {
            List<JSONObject> cards = new ArrayList<>();
            for (JSONObject prize : prizes(store, call, "5")) {
                JSONObject card = new JSONObject();
                card.put("mouldName", prize.getString("prizeName"));
                card.put("source", prize.getString("activityName"));
                card.put("validityEnd", prize.getString("closingDate"));
                card.put("canUse", !"2".equals(prize.getString("isUsed")) && "0".equals(prize.getString("isOverdue")) ? "1" : "0");
                cards.add(card);
            }
            JSONObject page = new JSONObject();
            int end = call.params.getIntValue("end");
            page.put("list", Store.page(usableFirst(cards, "canUse", "1"), call.params.getIntValue("start"), end));
            page.put("count", cards.size());
            page.put("isEnd", end >= cards.size() ? "1" : "0");
            return ok(page);
        });
        server.on("user/queryExperienceListByUser", true, call -> {
            JSONObject points = new JSONObject();
            points.put("sum", points(store, call));
            points.put("list", rows(store, "experiences", call));
            return ok(points);
        });
        server.on("user/getRecommendReward", true, call -> {
            String month = LocalDate.now().toString().substring(0, 7);
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal highest = BigDecimal.ZERO;
            for (JSONObject user : store.users.values()) {
                BigDecimal monthly = BigDecimal.ZERO;
                for (JSONObject income : store.table("recommendIncomes")) {
                    if (user.getString("userCode").equals(income.getString("userCode"))) {
                        if (user == call.user) {
                            total = total.add(income.getBigDecimal("amount"));
                        }
                        if (income.getString("date").startsWith(month)) {
                            monthly = monthly.add(income.getBigDecimal("amount"));
                        }
                    }
                }
                highest = highest.max(monthly);
            }
            JSONObject summary = new JSONObject();
            summary.put("recommendPersonNum", referred(store, call).size() + "");
            summary.put("recommendIncome", total.toPlainString());
            summary.put("recommendhighestIncome", highest.toPlainString());
            summary.put("myurl", call.user.getString("registerUrl"));
            summary.put("content", "推荐好友注册，好友出单你得奖励");
            summary.put("recommendRuleUrl", server.url() + "h5/recommendRule.html");
            return ok(summary);
        });
        server.on("user/getRecommendUserList", true, call -> {
            List<JSONObject> people = new ArrayList<>();
            for (JSONObject user : referred(store, call)) {
                JSONObject person = new JSONObject();
                person.put("recommendUserName", user.getString("userName"));
                person.put("recommendUserMobile", user.getString("mobile"));
                person.put("userLevel", user.getString("userLevel"));
                person.put("registrationTime", date(user.getLongValue("registerTime")));
                people.add(person);
            }
            return ok(Store.page(people, call.params.getIntValue("start"), call.params.getIntValue("end")));
        });
        server.on("user/getRecommendList", true, call -> {
            List<JSONObject> incomes = new ArrayList<>();
            for (JSONObject row : rows(store, "recommendIncomes", call)) {
                JSONObject user = store.users.get(row.getString("recommendUserCode"));
                JSONObject income = new JSONObject();
                income.put("recommendName", user == null ? "" : user.getString("userName"));
                income.put("recommendTime", user == null ? "" : date(user.getLongValue("registerTime")));
                income.put("recommendIncome", row.getBigDecimal("amount").toPlainString());
                incomes.add(income);
            }
            return ok(Store.page(incomes, call.params.getIntValue("start"), call.params.getIntValue("end")));
        });
    }

    /**
     * Whether the reward (by code; any for an empty code) applies to the product: the product
     * search's filter for a reward's product list.
     */
    static boolean appliesTo(Store store, String rewardCode, String commodityCode) {
        if (rewardCode == null || rewardCode.isEmpty()) {
            return true;
        }
        for (JSONObject reward : store.table("rewards")) {
            if (rewardCode.equals(reward.getString("rewardCode"))) {
                return appliesTo(reward, commodityCode);
            }
        }
        return false;
    }

    private static boolean appliesTo(JSONObject reward, String commodityCode) {
        JSONArray codes = reward.getJSONArray("commodityCodes");
        return codes != null && codes.contains(commodityCode);
    }

    /** The user's points: the sum of their points records, which the VIP page shows too. */
    static long points(Store store, StandInServer.Call call) {
        long sum = 0;
        for (JSONObject record : rows(store, "experiences", call)) {
            sum += record.getLongValue("experience");
        }
        return sum;
    }

    /** Copies of the user's rows of the table, newest first. */
    private static List<JSONObject> rows(Store store, String table, StandInServer.Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.table(table)) {
            if (call.user.getString("userCode").equals(row.getString("userCode"))) {
                rows.add(0, (JSONObject) row.clone());
            }
        }
        return rows;
    }

    /** The rows whose field has the usable value first; an unused reward past its validity is answered as expired (4). */
    private static List<JSONObject> usableFirst(List<JSONObject> rows, String field, String usable) {
        List<JSONObject> sorted = new ArrayList<>();
        List<JSONObject> rest = new ArrayList<>();
        for (JSONObject row : rows) {
            if ("rewardStatus".equals(field) && usable.equals(row.getString(field)) && before(row.getString("validityEnd"))) {
                row.put(field, "4");
            }
            (usable.equals(row.getString(field)) ? sorted : rest).add(row);
        }
        sorted.addAll(rest);
        return sorted;
    }

    /** The user's stored reward named by rewardCode, while it can be used or transferred. */
    private static JSONObject usableReward(Store store, StandInServer.Call call) {
        for (JSONObject reward : store.table("rewards")) {
            if (call.user.getString("userCode").equals(reward.getString("userCode"))
                    && call.str("rewardCode").equals(reward.getString("rewardCode"))) {
                return "1".equals(reward.getString("rewardStatus")) && !before(reward.getString("validityEnd")) ? reward : null;
            }
        }
        return null;
    }

    /** The user's order named by its refereeCode or orderCode. */
    private static JSONObject order(Store store, StandInServer.Call call, String code) {
        for (JSONObject order : store.table("orders")) {
            if (call.user.getString("userCode").equals(order.getString("userCode"))
                    && (code.equals(order.getString("refereeCode")) || code.equals(order.getString("orderCode")))) {
                return order;
            }
        }
        return null;
    }

    /** The user's prizes (of the type, or all), newest first, with isOverdue from the closing date. */
    static List<JSONObject> prizes(Store store, StandInServer.Call call, String type) {
        List<JSONObject> prizes = new ArrayList<>();
        for (JSONObject prize : rows(store, "prizes", call)) {
            if (type == null || type.equals(prize.getString("prizeType"))) {
                prize.put("isOverdue", before(prize.getString("closingDate")) ? "1" : "0");
                prizes.add(prize);
            }
        }
        return prizes;
    }

    private static List<JSONObject> referred(Store store, StandInServer.Call call) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : store.users.values()) {
            if (call.user.getString("userCode").equals(user.getString("recommendUserCode"))) {
                users.add(user);
            }
        }
        users.sort((a, b) -> Long.compare(b.getLongValue("registerTime"), a.getLongValue("registerTime")));
        return users;
    }

    /** Rows start..end (1-based) as the app's index-range lists ask. */
    private static List<JSONObject> page(List<JSONObject> rows, StandInServer.Call call) {
        return Store.page(rows, call.params.getIntValue("start"), call.params.getIntValue("end"));
    }

    /** Whether a yyyy-MM-dd date has passed (an empty one never does). */
    private static boolean before(String date) {
        return date != null && !date.isEmpty() && date.compareTo(LocalDate.now().toString()) < 0;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
