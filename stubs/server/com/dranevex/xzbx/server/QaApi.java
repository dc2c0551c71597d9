package com.dranevex.xzbx.server;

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
 * Area K stand-in: questions and answers, experts, the chat assistant and the claim tools.
 * Tables, each row with the owner's userCode: "qaQuestions" {commentId, kind ("ask" to a tutor from
 * the help screen, "tutor" asked to a tutor, "help" a help request of a communication step, all
 * shown in my questions; "consult" a paid question to an underwriting expert, shown in the
 * assistant's questions), virtualUserNumber, content, questionType, rewardCode, ticketCode,
 * titleImageCodes, payMoney, payAmount, payStatus ("1" waiting for payment, "5" paid or free),
 * orderCode, createDate ms}; "qaAnswers" {commentId, userCode of the one who answered, name,
 * content, createDate ms, read "0"/"1" for the asker} (no screen here answers: a back office, or a
 * test, adds them); tickets are area I's "prizes" of type 7 (RewardApi) with cardNumber, payRate
 * (share of the price it pays) and virtualUserNumber ("" for any expert), used once isUsed is "2";
 * "qaImages" {code, file}; "chatRecords" {dialogId, content, dateTime, answers}. Tutors (the
 * discover tab's "tutors", their number being their code here), experts with their comments,
 * question tags, claim tools, hot words, underwriting rules, critical illnesses and the
 * assistant's items and answers are catalogue data; the assistant answers each message from them.
 */
class QaApi {

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("virtual/virtualList", false, call -> ok(Store.page(tutors(),
                call.params.getIntValue("start"), call.params.getIntValue("end"))));
        server.on("zhp/askTab", false, call -> ok(Catalog.list("qaTags")));
        server.on("zhp/ask", true, call -> {
            if (call.str("content").trim().isEmpty()) {
                return fail("请输入内容");
            }
            if (!call.str("tutorCode").isEmpty() && tutor(call.str("tutorCode")) == null) {
                return fail("导师不存在");
            }
            JSONObject question = question(store, call, "ask", call.str("tutorCode"), call.str("content"));
            question.put("questionType", call.str("questionType"));
            question.put("rewardCode", call.str("rewardCode"));
            JSONObject answer = ok(question.getString("commentId"));
            answer.put("msg", "提问成功，导师会尽快为您解答");
            return answer;
        });
        server.on("article/cms/tutorAnswers", true, call -> {
            if (tutor(call.str("virtualUserNumber")) == null) {
                return fail("导师不存在");
            }
            if (call.str("title").trim().isEmpty()) {
                return fail("请输入提问内容");
            }
            return ok(question(store, call, "tutor", call.str("virtualUserNumber"), call.str("title")).getString("commentId"));
        });
        server.on("comm/submitQA", true, call -> {
            JSONObject step = null;
            for (JSONObject row : store.table("commSteps")) {
                if (own(row, call) && call.str("commDetailId").equals(row.getString("commDetailId"))) {
                    step = row;
                }
            }
            if (step == null || "2".equals(step.getString("detailStatus"))) {
                return fail("步骤不存在或已关闭");
            }
            if (call.str("noteAndQaText").trim().isEmpty()) {
                return fail("请输入求助内容");
            }
            JSONObject tutor = tutor(call.str("namedTeacherCode"));
            if (tutor == null) {
                return fail("导师不存在");
            }
            JSONObject question = question(store, call, "help", call.str("namedTeacherCode"), call.str("noteAndQaText"));
            question.put("commDetailId", call.str("commDetailId"));
            JSONObject note = new JSONObject();
            note.put("noteAndQaId", question.getString("commentId"));
            note.put("noteAndQaType", "2");
            note.put("noteAndQaText", call.str("noteAndQaText"));
            note.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            JSONObject teacher = new JSONObject();
            for (String key : new String[]{"name", "headImg", "virtualUserCode"}) {
                teacher.put(key, tutor.getString(key));
            }
            note.put("namedTeacherInfo", teacher);
            step.getJSONArray("noteAndQa").add(note);
            return ok(question.getString("commentId"));
        });
        server.on("orderV104/myQACount", true, call -> {
            JSONObject count = new JSONObject();
            List<JSONObject> asked = myQuestions(server, call, "ask");
            List<JSONObject> answered = myQuestions(server, call, "answer");
            count.put("askSize", asked.size());
            count.put("answerSize", answered.size());
            count.put("askUnReadAnwserCount", withUnread(asked));
            count.put("answerUnReadAnwserCount", withUnread(answered));
            return ok(count);
        });
        server.on("orderV104/myQAList", true, call -> {
            JSONObject data = new JSONObject();
            data.put("dataList", Store.page(myQuestions(server, call, call.str("answerType")),
                    call.params.getIntValue("start"), call.params.getIntValue("end")));
            return ok(data);
        });
        server.on("zhp/vulist", false, call -> {
            List<JSONObject> experts = new ArrayList<>();
            for (JSONObject expert : rows(Catalog.list("qaExperts"))) {
                experts.add(vuInfo(expert));
            }
            return ok(Store.page(experts, call));
        });
        server.on("zhp/vuinfo", false, call -> {
            JSONObject expert = expert(call.str("virtualUserNumber"));
            return expert == null ? fail("专家不存在") : ok(vuInfo(expert));
        });
        server.on("zhp/starList", false, call -> {
            JSONObject expert = expert(call.str("virtualUserNumber"));
            if (expert == null) {
                return fail("专家不存在");
            }
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : rows(expert.getJSONArray("comments"))) {
                JSONObject item = (JSONObject) comment.clone();
                item.put("virtualUserNumber", expert.getString("virtualUserNumber"));
                comments.add(item);
            }
            return ok(Store.page(comments, call));
        });
        server.on("zhp/ticketList", true, call -> {
            List<JSONObject> tickets = new ArrayList<>();
            for (JSONObject ticket : RewardApi.prizes(store, call, "7")) {
                if (usable(ticket, call.str("virtualUserNumber"))) {
                    tickets.add(ticket);
                }
            }
            return ok(tickets);
        });
        server.on("zhp/checkTicket", true, call -> {
            JSONObject expert = expert(call.str("virtualUserNumber"));
            JSONObject ticket = ticket(store, call, call.str("ticketCode"));
            if (expert == null || ticket == null || !usable(ticket, call.str("virtualUserNumber"))) {
                return fail("优惠券不可用");
            }
            JSONObject pay = new JSONObject();
            pay.put("payRate", ticket.getDoubleValue("payRate"));
            pay.put("payAmount", money(payAmount(expert, ticket)));
            return ok(pay);
        });
        server.on("zhp/addImg", true, call -> {
            if (call.str("file").isEmpty()) {
                return fail("图片不存在");
            }
            JSONObject image = new JSONObject();
            image.put("userCode", call.user.getString("userCode"));
            image.put("code", store.newCode("IMG"));
            image.put("file", call.str("file"));
            store.table("qaImages").add(image);
            return ok(server.url() + "img/qa/" + image.getString("code") + ".jpg");
        });
        server.on("zhp/consult", true, call -> {
            JSONObject expert = expert(call.str("virtualUserNumber"));
            if (expert == null) {
                return fail("专家不存在");
            }
            if (call.str("commentTitle").trim().isEmpty()) {
                return fail("文字不能为空");
            }
            JSONObject ticket = null;
            if (!call.str("ticketCode").isEmpty()) {
                ticket = ticket(store, call, call.str("ticketCode"));
                if (ticket == null || !usable(ticket, call.str("virtualUserNumber"))) {
                    return fail("优惠券不可用");
                }
                ticket.put("isUsed", "2");
            }
            JSONObject question = question(store, call, "consult", call.str("virtualUserNumber"), call.str("commentTitle"));
            question.put("titleImageCodes", call.str("titleImageCodes"));
            question.put("ticketCode", call.str("ticketCode"));
            question.put("payMoney", expert.getString("payMoney"));
            double amount = payAmount(expert, ticket);
            question.put("payAmount", money(amount));
            question.put("payStatus", amount > 0 ? "1" : "5");
            question.put("orderCode", store.newCode("QO"));
            return ok(payInfo(question, expert));
        });
        server.on("zhp/qagotopay", true, call -> {
            JSONObject question = mineByCode(store, call, call.str("orderCode"));
            return question == null ? fail("问题不存在") : ok(payInfo(question, expert(question.getString("virtualUserNumber"))));
        });
        server.on("zhp/cancelComment", true, call -> {
            JSONObject question = mineByCode(store, call, call.str("commentId"));
            if (question == null || !answers(store, question).isEmpty()) {
                return fail("问题不存在或已回答");
            }
            store.table("qaQuestions").remove(question);
            return ok(question.getString("commentId"));
        });
        server.on("zhp/qaList", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject question : store.mine("qaQuestions", call)) {
                boolean answered = !answers(store, question).isEmpty();
                if ("consult".equals(question.getString("kind")) && answered == "1".equals(call.str("qaType"))) {
                    list.add(zxbItem(server, question));
                }
            }
            Collections.reverse(list);
            return ok(Store.page(list, call));
        });
        server.on("zhp/newmsg", true, call -> {
            JSONObject message = new JSONObject();
            int unread = 0;
            for (JSONObject question : store.mine("qaQuestions", call)) {
                if ("consult".equals(question.getString("kind"))) {
                    unread += unread(store, question);
                }
            }
            message.put("title", "我的提问");
            message.put("count", unread);
            message.put("desc", unread > 0 ? "您有" + unread + "条新回答" : "");
            return ok(message);
        });
        server.on("zhp/iconList", false, call -> {
            JSONObject top = new JSONObject();
            top.put("itemList", Catalog.list("claimTools"));
            top.put("wordList", Catalog.list("claimHotWords"));
            JSONArray banners = new JSONArray();
            for (JSONObject banner : rows(Catalog.list("claimBanners"))) {
                JSONObject item = new JSONObject();
                item.put("urlpath", server.url() + banner.getString("urlpath"));
                item.put("h5Url", server.url() + banner.getString("h5Url"));
                banners.add(item);
            }
            top.put("cmslist", banners);
            return ok(top);
        });
        server.on("zhp/newhebao", false, call -> {
            String words = call.str("words").trim();
            if (words.isEmpty()) {
                return fail("请输入要搜索的内容");
            }
            JSONArray companies = new JSONArray();
            JSONArray diseases = new JSONArray();
            for (JSONObject rule : rows(Catalog.list("underwritingRules"))) {
                String disease = rule.getString("disease");
                if (!words.contains(disease) && !disease.contains(words)) {
                    continue;
                }
                for (JSONObject company : rows(rule.getJSONArray("companies"))) {
                    JSONObject item = new JSONObject();
                    item.put("company_id", company.getString("company_id"));
                    item.put("company_name", company.getString("company_name") + "·" + disease);
                    JSONArray underwriting = new JSONArray();
                    for (Object text : company.getJSONArray("rules")) {
                        underwriting.add(chat((String) text, ""));
                    }
                    item.put("underwriting", underwriting);
                    companies.add(item);
                }
                if (!rule.getJSONArray("products").isEmpty()) {
                    JSONObject related = new JSONObject();
                    related.put("title", disease + "可投保产品");
                    related.put("isOpen", 0);
                    related.put("dataList", rule.getJSONArray("products"));
                    diseases.add(related);
                }
            }
            JSONObject result = new JSONObject();
            result.put("data", companies);
            result.put("hebaoDiseaseInfo", diseases);
            return ok(result);
        });
        server.on("zhp/welcome", true, call -> {
            JSONObject init = new JSONObject();
            init.put("datetime", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            init.put("itemList", Catalog.list("assistantItems"));
            JSONArray cms = new JSONArray();
            if (!Catalog.list("articles").isEmpty()) {
                cms.add(Catalog.list("articles").get(0));
            }
            init.put("cmslist", cms);
            return ok(init);
        });
        server.on("zhp/chatFilter", true, call -> {
            if (call.str("content").trim().isEmpty()) {
                return fail("不能发送空白消息");
            }
            JSONObject record = new JSONObject();
            record.put("userCode", call.user.getString("userCode"));
            record.put("dialogId", store.newCode("D"));
            record.put("content", call.str("content").trim());
            record.put("dateTime", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            record.put("answers", new JSONArray());
            store.table("chatRecords").add(record);
            JSONObject sent = new JSONObject();
            for (String key : new String[]{"content", "dateTime", "dialogId"}) {
                sent.put(key, record.getString(key));
            }
            return ok(sent);
        });
        server.on("zhp/chatService", true, call -> {
            for (JSONObject record : store.mine("chatRecords", call)) {
                if (call.str("dialogId").equals(record.getString("dialogId"))) {
                    JSONArray answers = new JSONArray();
                    for (String text : reply(record.getString("content"))) {
                        answers.add(chat(text, record.getString("dateTime")));
                    }
                    record.put("answers", answers);
                    return ok(answers);
                }
            }
            return fail("对话不存在");
        });
        server.on("zhp/chatrecords", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject record : store.mine("chatRecords", call)) {
                if (record.getString("dateTime").compareTo(call.str("startTime")) <= 0) {
                    JSONObject item = new JSONObject();
                    item.put("question", chat(record.getString("content"), record.getString("dateTime")));
                    item.put("answer", record.getJSONArray("answers"));
                    item.put("dataTime", record.getString("dateTime"));
                    list.add(item);
                }
            }
            Collections.reverse(list);
            return ok(Store.page(list, call));
        });
    }

    /** What the assistant answers to a message, from the catalogue: critical illnesses, underwriting rules, its answers. */
    static List<String> reply(String content) {
        List<String> texts = new ArrayList<>();
        if (content.startsWith("重疾")) {
            String name = content.replaceFirst("^重疾\\+?", "").trim();
            if (name.isEmpty()) {
                texts.add("请在“重疾+”后输入疾病名称，例如：重疾+恶性肿瘤");
            } else if (Catalog.list("criticalIllnesses").contains(name)) {
                texts.add("“" + name + "”属于重大疾病保险的疾病定义，确诊并符合定义即可按合同赔付。");
            } else {
                texts.add("“" + name + "”不在重大疾病保险的" + Catalog.list("criticalIllnesses").size()
                        + "种疾病定义中，可以查看合同的轻症或中症责任。");
            }
            return texts;
        }
        for (JSONObject rule : rows(Catalog.list("underwritingRules"))) {
            if (content.contains(rule.getString("disease"))) {
                for (JSONObject company : rows(rule.getJSONArray("companies"))) {
                    texts.add(company.getString("company_name") + "对“" + rule.getString("disease") + "”的核保建议："
                            + String.join("；", company.getJSONArray("rules").toJavaList(String.class)));
                }
            }
        }
        for (JSONObject faq : rows(Catalog.list("assistantFaq"))) {
            for (Object keyword : faq.getJSONArray("keywords")) {
                if (content.contains((String) keyword) && !texts.contains(faq.getString("answer"))) {
                    texts.add(faq.getString("answer"));
                }
            }
        }
        for (Object each : Catalog.list("products")) {
            JSONObject product = (JSONObject) each;
            if (content.contains(product.getString("commodityName"))) {
                texts.add(product.getString("commodityName") + "（" + product.getString("companyName") + "）："
                        + product.getString("introduce") + "，投保年龄" + product.getString("insureAge")
                        + "，保障期限" + product.getString("coverPeriod") + "。");
            }
        }
        if (texts.isEmpty()) {
            texts.add("智小帮还没有学会回答“" + content + "”，可以试试输入疾病名称（如"
                    + String.join("、", Catalog.list("claimHotWords").toJavaList(String.class)) + "）或“重疾+疾病名称”。");
        }
        return texts;
    }

    /** A new question of the user, stored. */
    private static JSONObject question(Store store, StandInServer.Call call, String kind, String virtualUserNumber, String content) {
        JSONObject question = new JSONObject();
        question.put("userCode", call.user.getString("userCode"));
        question.put("commentId", store.newCode("Q"));
        question.put("kind", kind);
        question.put("virtualUserNumber", virtualUserNumber);
        question.put("content", content.trim());
        question.put("payStatus", "");
        question.put("createDate", System.currentTimeMillis());
        store.table("qaQuestions").add(question);
        return question;
    }

    /** My questions ("ask") or the questions I answered ("answer") of the tutor kinds, as the article-like cards, newest first. */
    private static List<JSONObject> myQuestions(StandInServer server, StandInServer.Call call, String type) {
        String userCode = call.user.getString("userCode");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject question : server.store.table("qaQuestions")) {
            if ("consult".equals(question.getString("kind"))) {
                continue;
            }
            List<JSONObject> answers = answers(server.store, question);
            boolean answeredByMe = false;
            for (JSONObject answer : answers) {
                answeredByMe |= userCode.equals(answer.getString("userCode"));
            }
            if ("ask".equals(type) ? userCode.equals(question.getString("userCode")) : answeredByMe) {
                JSONObject tutor = tutor(question.getString("virtualUserNumber"));
                JSONObject item = new JSONObject();
                item.put("seqId", question.getString("commentId"));
                item.put("title", question.getString("content"));
                item.put("showType", "show_type:0");
                item.put("isFaq", "1");
                item.put("answerCount", answers.size());
                item.put("unReadAnswerCount", "ask".equals(type) ? unread(server.store, question) : 0);
                item.put("virtualUserNumber", question.getString("virtualUserNumber"));
                item.put("virtualUserName", tutor == null ? "" : tutor.getString("name"));
                item.put("publishDate", time(question.getLongValue("createDate"), "yyyy-MM-dd"));
                if (!answers.isEmpty()) {
                    item.put("selectedAnswerUserName", answers.get(0).getString("name"));
                    item.put("selectedAnswerUserType", "0");
                }
                item.put("articleUrl", server.url() + "h5/qa/" + question.getString("commentId") + ".html");
                list.add(item);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static int withUnread(List<JSONObject> items) {
        int count = 0;
        for (JSONObject item : items) {
            count += item.getIntValue("unReadAnswerCount") > 0 ? 1 : 0;
        }
        return count;
    }

    private static JSONObject zxbItem(StandInServer server, JSONObject question) {
        JSONObject expert = expert(question.getString("virtualUserNumber"));
        JSONObject item = new JSONObject();
        item.put("commentId", question.getString("commentId"));
        item.put("commentTitle", question.getString("content"));
        item.put("virtualUserNumber", question.getString("virtualUserNumber"));
        item.put("name", expert == null ? "" : expert.getString("name"));
        item.put("headImg", "");
        item.put("dataTime", time(question.getLongValue("createDate"), "yyyy-MM-dd HH:mm"));
        item.put("payStatus", question.getString("payStatus"));
        item.put("payStatusName", "1".equals(question.getString("payStatus")) ? "待支付 " + question.getString("payAmount") + "元" : "");
        item.put("h5Url", server.url() + "h5/qa/" + question.getString("commentId") + ".html");
        return item;
    }

    private static JSONObject payInfo(JSONObject question, JSONObject expert) {
        JSONObject pay = new JSONObject();
        pay.put("goToPay", "1".equals(question.getString("payStatus")) ? "1" : "0");
        pay.put("orderCode", question.getString("orderCode"));
        pay.put("productName", "核保咨询-" + (expert == null ? "" : expert.getString("name")));
        pay.put("businessService", "zhpConsultService");
        pay.put("businessMethod", "payConsult");
        pay.put("rtnType", "qa");
        return pay;
    }

    private static JSONObject vuInfo(JSONObject expert) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"virtualUserNumber", "name", "abstractText", "payMoney", "payDesc"}) {
            info.put(key, expert.getString(key));
        }
        info.put("headImg", "");
        JSONArray comments = expert.getJSONArray("comments");
        double stars = 0;
        for (JSONObject comment : rows(comments)) {
            stars += comment.getDoubleValue("stars");
        }
        info.put("stars", comments.isEmpty() ? 5.0 : Math.round(stars / comments.size() * 10) / 10.0);
        info.put("commentCount", "" + comments.size());
        return info;
    }

    private static double payAmount(JSONObject expert, JSONObject ticket) {
        double price = expert.getDoubleValue("payMoney");
        return ticket == null ? price : Math.max(0, price * (1 - ticket.getDoubleValue("payRate")));
    }

    private static String money(double amount) {
        return amount == Math.floor(amount) ? "" + (long) amount : String.format("%.2f", amount);
    }

    private static boolean usable(JSONObject ticket, String virtualUserNumber) {
        return !"2".equals(ticket.getString("isUsed")) && !"1".equals(ticket.getString("isOverdue")) && (ticket.getString("virtualUserNumber") == null
                || ticket.getString("virtualUserNumber").isEmpty() || ticket.getString("virtualUserNumber").equals(virtualUserNumber));
    }

    private static JSONObject ticket(Store store, StandInServer.Call call, String cardNumber) {
        for (JSONObject ticket : store.mine("prizes", call)) {
            if ("7".equals(ticket.getString("prizeType")) && cardNumber.equals(ticket.getString("cardNumber"))) {
                return ticket;
            }
        }
        return null;
    }

    private static List<JSONObject> answers(Store store, JSONObject question) {
        List<JSONObject> answers = new ArrayList<>();
        for (JSONObject answer : store.table("qaAnswers")) {
            if (question.getString("commentId").equals(answer.getString("commentId"))) {
                answers.add(answer);
            }
        }
        return answers;
    }

    private static int unread(Store store, JSONObject question) {
        int count = 0;
        for (JSONObject answer : answers(store, question)) {
            count += "1".equals(answer.getString("read")) ? 0 : 1;
        }
        return count;
    }

    private static JSONObject chat(String content, String dateTime) {
        JSONObject chat = new JSONObject();
        chat.put("content", content);
        chat.put("type", "text");
        chat.put("datetime", dateTime);
        return chat;
    }

    private static JSONObject mineByCode(Store store, StandInServer.Call call, String commentId) {
        for (JSONObject question : store.mine("qaQuestions", call)) {
            if (commentId.equals(question.getString("commentId"))) {
                return question;
            }
        }
        return null;
    }

    /** The discover tab's tutors, each with its number as the code that the question screens send. */
    private static List<JSONObject> tutors() {
        List<JSONObject> tutors = new ArrayList<>();
        for (JSONObject tutor : rows(Catalog.list("tutors"))) {
            JSONObject copy = (JSONObject) tutor.clone();
            copy.put("virtualUserCode", tutor.getString("virtualUserNumber"));
            tutors.add(copy);
        }
        return tutors;
    }

    private static JSONObject tutor(String code) {
        for (JSONObject tutor : tutors()) {
            if (tutor.getString("virtualUserCode").equals(code)) {
                return tutor;
            }
        }
        return null;
    }

    private static JSONObject expert(String number) {
        for (JSONObject expert : rows(Catalog.list("qaExperts"))) {
            if (expert.getString("virtualUserNumber").equals(number)) {
                return expert;
            }
        }
        return null;
    }

    private static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private static boolean own(JSONObject row, StandInServer.Call call) {
        return call.user.getString("userCode").equals(row.getString("userCode"));
    }

    private static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}
