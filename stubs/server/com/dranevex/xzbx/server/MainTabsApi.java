/*
 * Serves the main tabs' reminders, newest customers, policy totals, catalogue lists and lunar
 * almanac, with own() limiting every table read to the caller's userCode. Reminders match by a
 * prefix of their date string, which is why the month query appends a hyphen. lunar() reads ICU's
 * ChineseCalendar, whose YEAR counts 1 to 60 within the cycle and MONTH from 0, derives the
 * month's stem and branch from those, takes the day's stem and branch from the epoch day, and
 * picks the almanacOfficers row by the day branch minus the month branch, modulo 12. Customer rows
 * come back in reverse of table order.
 */
package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ibm.icu.util.ChineseCalendar;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * The first load of the main screen's customer and discover tabs. The user's reminders are rows of
 * table "calendarEvents" (userCode, seqId, date yyyy-MM-dd, eventType, customerName, content, ...),
 * listed by month and by day and removed by seqId; the newest customers come from table "customers"
 * (userCode, customerCode, customerName, customerImg) and the policy totals from table "policies"
 * (userCode, customerCode, productCode). Customer tools and article types are catalogue data; the
 * lunar almanac of a day is computed, its good and bad deeds by the day's officer (catalogue).
 */
class MainTabsApi {
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String DIGITS = "一二三四五六七八九十";
    private static final String WEEK = "一二三四五六日";

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("customer/queryCalendarEventByMonth", true,
                call -> ok(events(store, call, call.str("month") + "-")));
        server.on("customer/queryCalendarEventByDay", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : events(store, call, call.str("day"))) {
                JSONObject item = new JSONObject(row);
                String[] ymd = row.getString("date").split("-");
                item.put("month", Integer.parseInt(ymd[1]) + "");
                item.put("day", Integer.parseInt(ymd[2]) + "");
                list.add(item);
            }
            return ok(list);
        });
        server.on("customer/removeCalendarEvent", true, call -> store.table("calendarEvents").removeIf(row ->
                own(row, call) && call.str("id").equals(row.getString("seqId"))) ? ok(null) : fail("提醒不存在"));
        server.on("customer/getLunarInfo", false, call -> {
            try {
                return ok(lunar(LocalDate.parse(call.str("gregorianTime"))));
            } catch (RuntimeException e) {
                return fail("日期格式不正确");
            }
        });
        server.on("discover/getCustomerTools", false, call -> ok(Catalog.list("customerTools")));
        server.on("article/cms/catTagList", false, call -> ok(Catalog.list("articleTypes")));
        server.on("custassis/newestCustList", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : store.table("customers")) {
                if (own(row, call)) {
                    JSONObject item = new JSONObject(row);
                    item.put("customerNumber", row.getString("customerCode"));
                    list.add(item);
                }
            }
            Collections.reverse(list);
            return ok(Store.page(list, call.params.getIntValue("start"), call.params.getIntValue("end")));
        });
        server.on("customerPolicy/queryPolicyTotalInfo", true, call -> {
            Set<String> customers = new HashSet<>();
            Set<String> products = new HashSet<>();
            int policies = 0;
            for (JSONObject row : store.table("policies")) {
                if (own(row, call)) {
                    policies++;
                    customers.add(row.getString("customerCode"));
                    products.add(row.getString("productCode"));
                }
            }
            JSONObject totals = new JSONObject();
            totals.put("trustCustomerCount", customers.size() + "");
            totals.put("trustPolicyCount", policies + "");
            totals.put("trustProductCount", products.size() + "");
            return ok(totals);
        });
    }

    private static boolean own(JSONObject row, StandInServer.Call call) {
        return call.user.getString("userCode").equals(row.getString("userCode"));
    }

    /** The user's reminders whose date starts with the prefix. */
    private static List<JSONObject> events(Store store, StandInServer.Call call, String prefix) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : store.table("calendarEvents")) {
            if (own(row, call) && row.getString("date").startsWith(prefix)) {
                list.add(row);
            }
        }
        return list;
    }

    /**
     * The lunar date, the year's zodiac and the year, month and day in stems and branches. The month
     * is counted from the lunar month (not the solar term); its officer picks the deeds.
     */
    static JSONObject lunar(LocalDate date) {
        ChineseCalendar chinese = new ChineseCalendar(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        int cycleYear = chinese.get(ChineseCalendar.YEAR) - 1;
        int month = chinese.get(ChineseCalendar.MONTH);
        int day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        int monthStem = (cycleYear % 5 * 2 + 2 + month) % 10;
        int monthBranch = (month + 2) % 12;
        int dayCycle = (int) Math.floorMod(date.toEpochDay() + 17, 60);
        JSONObject officer = Catalog.list("almanacOfficers").getJSONObject(Math.floorMod(dayCycle % 12 - monthBranch, 12));
        JSONObject bean = new JSONObject();
        bean.put("lunarTime", (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[month] + "月"
                + (day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TENS[day / 10] + DIGITS.charAt(day % 10 - 1)));
        bean.put("week", "星期" + WEEK.charAt(date.getDayOfWeek().getValue() - 1));
        bean.put("lunarYear", cycle(cycleYear) + "年");
        bean.put("shengxiao", ZODIAC.charAt(cycleYear % 12) + "");
        bean.put("lunarMonth", "" + STEMS.charAt(monthStem) + BRANCHES.charAt(monthBranch) + "月");
        bean.put("lunarDay", cycle(dayCycle) + "日");
        bean.put("yi", officer.getString("yi"));
        bean.put("ji", officer.getString("ji"));
        return bean;
    }

    private static String cycle(int index) {
        return "" + STEMS.charAt(index % 10) + BRANCHES.charAt(index % 12);
    }
}
