package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.net.ApiConfig;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * Area J: the discover tab's articles, posters and tutors, sharing, and the web pages. Articles and
 * posters are catalogue data (discoverArticles {seqId, catCode, tagCode, tagsList, book bxbk|bxln,
 * virtualUserNumber, cateCode, title, ...}); the tutors (tutors, with their categories) and the tag
 * groups (tagGroups) too. An article that a CMS operator deletes is kept as a row of table
 * removedArticles {seqId, userCode} and left out from then on. The comments under an article are
 * rows of table articleComments {seqId, articleId, userName, content}, shown on its page and removed
 * by a CMS operator (nothing in the app writes them: the page would). A share token is a row of table
 * shareTokens {userCode, shareToken, commodityCodes, agentName, agentMobile, agentIntroduce}, a
 * proposal's share code one of proposalShares {userCode, proposalCode, channel, shareCode}.
 * The pages under ApiConfig.WEB_PATH are plain HTML pages, one for each path of catalogue list
 * webPages; article.html shows the article of its articleId.
 */
class DiscoverApi {
    private static final String ARTICLE_PAGE = "article.html";

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("article/cms/groupTagList", false, call -> {
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject group : Catalog.list("tagGroups").toJavaList(JSONObject.class)) {
                if (call.str("groupCode").isEmpty() || call.str("groupCode").equals(group.getString("groupCode"))) {
                    groups.add(group);
                }
            }
            return ok(groups);
        });
        server.on("article/cms/search", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject article : articles(server)) {
                if ((call.str("catCode").isEmpty() || call.str("catCode").equals(article.getString("catCode")))
                        && (call.str("tagCode").isEmpty() || call.str("tagCode").equals(article.getString("tagCode")))
                        && article.getString("title").contains(call.str("keyword"))) {
                    list.add(article);
                }
            }
            return ok(Store.page(list, call.params.getIntValue("start"), call.params.getIntValue("end")));
        });
        server.on("zhp/bxbk", false, call -> ok(book(server, "bxbk")));
        server.on("zhp/bxln", false, call -> ok(book(server, "bxln")));
        server.on("index/removeCms", true, call -> {
            if (!"1".equals(call.user.getString("isCmsOperator"))) {
                return fail("无权删除");
            }
            for (JSONObject article : articles(server)) {
                if (article.getString("seqId").equals(call.str("busiId"))) {
                    JSONObject removed = new JSONObject();
                    removed.put("seqId", call.str("busiId"));
                    removed.put("userCode", call.user.getString("userCode"));
                    store.table("removedArticles").add(removed);
                    return ok(null);
                }
            }
            return fail("内容不存在");
        });
        server.on("index/removeComment", true, call -> {
            if (!"1".equals(call.user.getString("isCmsOperator"))) {
                return fail("无权删除");
            }
            return store.table("articleComments").removeIf(row -> call.str("busiId").equals(row.getString("seqId")))
                    ? ok(null) : fail("评论不存在");
        });
        server.on("article/cms/tutorList", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject tutor : Catalog.list("tutors").toJavaList(JSONObject.class)) {
                if (call.str("virtualUserNumber").isEmpty() || call.str("virtualUserNumber").equals(tutor.getString("virtualUserNumber"))) {
                    list.add(tutor);
                }
            }
            return ok(list);
        });
        server.on("article/cms/tutorContentListV102", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject article : articles(server)) {
                if (call.str("categoryCode").equals(article.getString("catCode")) && article.containsKey("virtualUserNumber")) {
                    list.add(article);
                }
            }
            return ok(Store.page(list, call.params.getIntValue("start"), call.params.getIntValue("end")));
        });
        server.on("article/cms/tutorIndex", false, call -> {
            JSONObject tutor = tutor(call.str("virtualUserNumber"));
            if (tutor == null) {
                return fail("导师不存在");
            }
            JSONArray categories = new JSONArray();
            for (JSONObject category : tutor.getJSONArray("categories").toJavaList(JSONObject.class)) {
                JSONObject item = (JSONObject) category.clone();
                item.put("total", tutorArticles(server, tutor.getString("virtualUserNumber"), category.getString("cateCode")).size() + "");
                categories.add(item);
            }
            JSONObject index = new JSONObject();
            for (String key : new String[]{"name", "headImg", "virtualUserNumber", "backgroundImgUrl"}) {
                index.put(key, tutor.getString(key));
            }
            index.put("catNameList", categories);
            return ok(index);
        });
        server.on("article/cms/tutorIndexContentListV102", false, call -> ok(Store.page(
                tutorArticles(server, call.str("virtualUserNumber"), call.str("categoryCode")),
                call.params.getIntValue("start"), call.params.getIntValue("end"))));
        server.on("article/cms/getShareToken", true, call -> {
            JSONObject row = new JSONObject();
            row.put("userCode", call.user.getString("userCode"));
            row.put("shareToken", store.newCode("ST"));
            for (String key : new String[]{"commodityCodes", "agentName", "agentMobile", "agentIntroduce"}) {
                row.put(key, call.str(key));
            }
            store.table("shareTokens").add(row);
            return ok(row.getString("shareToken"));
        });
        server.on("proposal/share", true, call -> {
            boolean mine = false;
            for (JSONObject proposal : store.table("proposals")) {
                mine |= call.user.getString("userCode").equals(proposal.getString("userCode"))
                        && call.str("proposalCode").equals(proposal.getString("proposal_code"));
            }
            if (!mine) {
                return fail("计划书不存在");
            }
            JSONObject row = new JSONObject();
            row.put("userCode", call.user.getString("userCode"));
            row.put("proposalCode", call.str("proposalCode"));
            row.put("channel", call.str("channel"));
            row.put("shareCode", store.newCode("SC"));
            store.table("proposalShares").add(row);
            JSONObject back = new JSONObject();
            back.put("shareCode", row.getString("shareCode"));
            return ok(back);
        });
    }

    /** The catalogue's articles that no operator removed, each with the address of its page. */
    private static List<JSONObject> articles(StandInServer server) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : Catalog.list("discoverArticles").toJavaList(JSONObject.class)) {
            boolean removed = false;
            for (JSONObject row : server.store.table("removedArticles")) {
                removed |= article.getString("seqId").equals(row.getString("seqId"));
            }
            if (!removed) {
                JSONObject item = (JSONObject) article.clone();
                item.put("articleUrl", server.url() + "h5/" + ARTICLE_PAGE);
                list.add(item);
            }
        }
        return list;
    }

    private static List<JSONObject> book(StandInServer server, String book) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : articles(server)) {
            if (book.equals(article.getString("book"))) {
                list.add(article);
            }
        }
        return list;
    }

    private static JSONObject tutor(String virtualUserNumber) {
        for (JSONObject tutor : Catalog.list("tutors").toJavaList(JSONObject.class)) {
            if (tutor.getString("virtualUserNumber").equals(virtualUserNumber)) {
                return tutor;
            }
        }
        return null;
    }

    private static List<JSONObject> tutorArticles(StandInServer server, String virtualUserNumber, String cateCode) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject article : articles(server)) {
            if (virtualUserNumber.equals(article.getString("virtualUserNumber"))
                    && (cateCode.isEmpty() || cateCode.equals(article.getString("cateCode")))) {
                list.add(article);
            }
        }
        return list;
    }

    /**
     * Answers a GET under ApiConfig.WEB_PATH with the plain page of its path (404 for a path that
     * webPages doesn't name); returns false for any other path.
     */
    static boolean servePage(StandInServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(ApiConfig.WEB_PATH)) {
            return false;
        }
        String name = path.substring(ApiConfig.WEB_PATH.length());
        String title = null;
        for (JSONObject page : Catalog.list("webPages").toJavaList(JSONObject.class)) {
            if (page.getString("path").equals(name)) {
                title = page.getString("title");
            }
        }
        String body = "";
        if (ARTICLE_PAGE.equals(name)) {
            String query = "&" + exchange.getRequestURI().getQuery() + "&";
            synchronized (server.store) {
                for (JSONObject article : articles(server)) {
                    if (query.contains("&articleId=" + article.getString("seqId") + "&")) {
                        body = "<h2>" + article.getString("title") + "</h2><p>" + article.getString("titleContent") + "</p>";
                        for (JSONObject comment : server.store.table("articleComments")) {
                            if (article.getString("seqId").equals(comment.getString("articleId"))) {
                                body += "<p>" + comment.getString("userName") + "：" + comment.getString("content") + "</p>";
                            }
                        }
                    }
                }
            }
        }
        byte[] bytes = title == null ? new byte[0] : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(title == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }
}
