package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * The agent's certificate and the card recognition. A face-checked submission is kept as a row of
 * "certificates" {userCode, seqId, userName, certiCard, province, city, isCopy, submitDate} and puts
 * the user under review (reviewStatu "1"); a reviewer adds certificateNo, validateTimeStart,
 * validateTimeEnd and branchCompany to the row. The recognition service is a plain stand-in: there
 * is no OCR here, so it finds no card in any image (bank cards: {log_id} without result, or the
 * token error when the access token is not one that index/getBaiduToken gave; ID cards:
 * {success: false}).
 */
class PracticeApi {

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("certificate/submitCertOfFace", true, call -> {
            if (call.str("realname").isEmpty() || !call.str("certiCard").matches("\\d{17}[\\dXx]")) {
                return fail("请输入正确的姓名和身份证号");
            }
            if (call.str("file").isEmpty()) {
                return fail("请完成人脸识别");
            }
            JSONObject row = new JSONObject();
            row.put("userCode", call.user.getString("userCode"));
            row.put("seqId", store.newCode("PC"));
            row.put("userName", call.str("realname"));
            for (String key : new String[]{"certiCard", "province", "city", "isCopy"}) {
                row.put(key, call.str(key));
            }
            row.put("submitDate", LocalDate.now().toString());
            store.table("certificates").add(row);
            call.user.put("reviewStatu", "1");
            call.user.put("hasPracticeMsg", "2");
            call.user.put("certiUpdateDate", row.getString("submitDate"));
            JSONObject answer = new JSONObject();
            answer.put("isAutoReview", "0");
            answer.put("seqId", row.getString("seqId"));
            answer.put("cerActivityUrl", "");
            return ok(answer);
        });
        server.on("certificate/getCertificateView", true, call -> {
            JSONObject newest = null;
            for (JSONObject row : store.table("certificates")) {
                if (call.user.getString("userCode").equals(row.getString("userCode"))) {
                    newest = row;
                }
            }
            return newest == null ? fail("暂无执业证信息") : ok(newest);
        });
        server.on("ocr/bankcard", false, call -> {
            JSONObject answer = new JSONObject();
            for (JSONObject token : store.table("baiduTokens")) {
                if (call.str("access_token").equals(token.getString("access_token"))) {
                    answer.put("log_id", store.newCode(""));
                    return answer;
                }
            }
            answer.put("error_code", 110);
            answer.put("error_msg", "Access token invalid or no longer valid");
            return answer;
        });
        server.on("ocr/idcard", false, call -> {
            JSONObject answer = new JSONObject();
            answer.put("success", false);
            return answer;
        });
    }
}
