package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * The settings and own-profile endpoints: feedback, the user's messages (listed, marked read,
 * deleted; rows of the "messages" table with userCode, messageId, flag "0" unread / "1" read),
 * contact and card fields, the WeChat QR and head image, and the real-name check.
 */
class SettingsApi {
    private static final List<String> CONTACT_KEYS = Arrays.asList("mobile", "email", "qq", "wechat");

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("user/addFeedBack", true, call -> {
            JSONObject row = new JSONObject();
            row.put("userCode", call.user.getString("userCode"));
            row.put("content", call.str("content"));
            row.put("time", System.currentTimeMillis());
            store.table("feedback").add(row);
            return ok(null);
        });
        server.on("order/getMessageList", true, call -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject row : store.table("messages")) {
                if (call.user.getString("userCode").equals(row.getString("userCode"))) {
                    mine.add(row);
                }
            }
            return ok(mine);
        });
        server.on("order/modifyMessageList", true, call -> {
            List<String> ids = JSON.parseArray(call.str("list"), String.class);
            for (JSONObject row : store.table("messages")) {
                if (call.user.getString("userCode").equals(row.getString("userCode"))
                        && ids.contains(row.getString("messageId"))) {
                    row.put("flag", "1");
                }
            }
            return ok(null);
        });
        server.on("order/delMessageList", true, call -> {
            List<String> ids = JSON.parseArray(call.str("list"), String.class);
            store.table("messages").removeIf(row -> call.user.getString("userCode").equals(row.getString("userCode"))
                    && ids.contains(row.getString("messageId")));
            return ok(null);
        });
        server.on("user/modifyUserContactInfo", true, call -> {
            for (String key : call.params.keySet()) {
                section(call.user, CONTACT_KEYS.contains(key) ? "contactInfo" : "abstractInfo").put(key, call.params.get(key));
            }
            return ok(null);
        });
        // The app sends the path of its compressed copy; that path is what it shows afterwards.
        server.on("user/uploadWechatQR", true, call -> {
            section(call.user, "contactInfo").put("wechatQR", call.str("file"));
            return ok(call.str("file"));
        });
        // The image comes in Base64; it is kept as a file and its address answered.
        server.on("user/uploadHeadImg", true, call -> {
            File file = new File(System.getProperty("java.io.tmpdir"), store.newCode("head") + ".jpg");
            try {
                Files.write(file.toPath(), Base64.getMimeDecoder().decode(call.str("file")));
            } catch (IOException e) {
                return fail("上传失败");
            }
            call.user.put("linkHeadImg", file.toURI().toString());
            return ok(file.toURI().toString());
        });
        // One ID card belongs to one account.
        server.on("user/realCheck", true, call -> {
            for (JSONObject user : store.users.values()) {
                if (user != call.user && call.str("codeNo").equalsIgnoreCase(user.getString("idNumber"))) {
                    return fail("该身份证已被其他账号认证");
                }
            }
            call.user.put("userName", call.str("realName"));
            call.user.put("idNumber", call.str("codeNo"));
            call.user.put("isRealCheck", 1);
            return ok(null);
        });
    }

    private static JSONObject section(JSONObject user, String name) {
        JSONObject section = user.getJSONObject(name);
        if (section == null) {
            section = new JSONObject();
            user.put(name, section);
        }
        return section;
    }
}
