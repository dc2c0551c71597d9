package com.dranevex.xzbx.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

import static com.dranevex.xzbx.server.StandInServer.fail;
import static com.dranevex.xzbx.server.StandInServer.ok;

/**
 * The user endpoints: SMS and voice codes, the image check code, register, login by password or
 * SMS code, logout, password change and reset, user detail and its change. Code types as the app
 * sends them: "0" register, "1" reset password, "2" change phone, "4" login. Passwords come in
 * Base64 except on the phone change. A changed insuranceCompanyCode brings its company's name and
 * logo from the catalogue, or is kept as a typed name.
 */
class UserApi {
    private static final int FAILED_LOGINS_FOR_IMAGE_CODE = 3;
    private static final Random RANDOM = new Random();

    static void register(final StandInServer server) {
        final Store store = server.store;
        StandInServer.Handler sendCode = call -> {
            String mobile = call.str("mobile");
            String codeType = call.str("codeType");
            if (!mobile.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            boolean registered = store.userByMobile(mobile) != null;
            if (registered && ("0".equals(codeType) || "2".equals(codeType))) {
                return fail("该手机号已注册");
            }
            if (!registered && ("1".equals(codeType) || "4".equals(codeType))) {
                return fail("该手机号未注册");
            }
            store.smsCodes.put(mobile, new String[]{codeType, digits(6)});
            return ok(null);
        };
        server.on("user/register/getVerifyCode", false, sendCode);
        server.on("user/register/getVoiceVerifyCode", false, sendCode);
        server.on("user/register/ValidateVerifyCode", false, call ->
                codeMatches(store, call.str("mobile"), call.str("codeType"), call.str("code"))
                        ? ok(null) : fail("验证码错误"));
        server.on("user/login/isNeedImgValidate", false,
                call -> ok(needsImageCode(store, call.str("mobile")) ? "1" : "0"));
        server.on("user/login/getImgValidateCode", false, call -> {
            String code = digits(4);
            store.imageCodes.put(call.str("mobile"), code);
            return ok(image(code));
        });
        server.on("user/register/doRegister", false, call -> {
            String mobile = call.str("mobile");
            if (store.userByMobile(mobile) != null) {
                return fail("该手机号已注册");
            }
            if (!codeMatches(store, mobile, call.str("codeType"), call.str("code"))) {
                return fail("验证码错误");
            }
            JSONObject user = new JSONObject();
            user.put("userCode", store.newCode("U"));
            user.put("mobile", mobile);
            user.put("userName", mobile);
            user.put("registerTime", System.currentTimeMillis());
            user.put("registerUrl", server.url() + "h5/register.html?recommendUserCode=" + user.getString("userCode"));
            JSONObject contact = new JSONObject();
            contact.put("mobile", mobile);
            user.put("contactInfo", contact);
            store.users.put(user.getString("userCode"), user);
            store.passwords.put(user.getString("userCode"), base64(call.str("pwd")));
            store.smsCodes.remove(mobile);
            return ok(loginInfo(store, user, store.newSession(user.getString("userCode"))));
        });
        server.on("user/userLogin", false, call -> {
            String mobile = call.str("mobile");
            JSONObject user = store.userByMobile(mobile);
            if (user == null) {
                return fail("该手机号未注册");
            }
            String userCode = user.getString("userCode");
            String pwd = base64(call.str("pwd"));
            if (needsImageCode(store, mobile) && !call.str("imgVerifyCode").equals(store.imageCodes.get(mobile))) {
                return fail("图形验证码错误");
            }
            boolean passed = pwd.isEmpty() ? codeMatches(store, mobile, "4", call.str("smsVerifyCode"))
                    : pwd.equals(store.passwords.get(userCode));
            if (!passed) {
                Integer failed = store.failedLogins.get(mobile);
                store.failedLogins.put(mobile, failed == null ? 1 : failed + 1);
                return fail(pwd.isEmpty() ? "验证码错误" : "手机号或密码错误");
            }
            store.failedLogins.remove(mobile);
            if (pwd.isEmpty()) {
                store.smsCodes.remove(mobile);
            }
            return ok(loginInfo(store, user, store.newSession(userCode)));
        });
        server.on("user/userLogout", true, call -> {
            store.sessions.remove(call.token);
            return ok(null);
        });
        server.on("user/modifyPassWord", true, call -> {
            String userCode = call.user.getString("userCode");
            if (!base64(call.str("oldPwd")).equals(store.passwords.get(userCode))) {
                return fail("原密码错误");
            }
            store.passwords.put(userCode, base64(call.str("newPwd")));
            return ok(null);
        });
        server.on("user/register/resetPassword", false, call -> {
            JSONObject user = store.userByMobile(call.str("mobile"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!codeMatches(store, call.str("mobile"), call.str("codeType"), call.str("code"))) {
                return fail("验证码错误");
            }
            store.passwords.put(user.getString("userCode"), base64(call.str("pwd")));
            store.smsCodes.remove(call.str("mobile"));
            return ok(null);
        });
        server.on("user/getUserDetil", true, call -> ok(loginInfo(store, call.user, call.token)));
        server.on("user/modifyUserInfo", true, call -> {
            if (!call.params.containsKey("code")) {
                call.user.putAll(call.params);
                if (call.params.containsKey("insuranceCompanyCode")) {
                    company(call.user, call.str("insuranceCompanyCode"));
                }
                return ok(null);
            }
            String mobile = call.str("mobile");
            if (!call.str("pwd").equals(store.passwords.get(call.user.getString("userCode")))) {
                return fail("登录密码错误");
            }
            if (store.userByMobile(mobile) != null) {
                return fail("该手机号已注册");
            }
            if (!codeMatches(store, mobile, call.str("codeType"), call.str("code"))) {
                return fail("验证码错误");
            }
            call.user.put("mobile", mobile);
            call.user.getJSONObject("contactInfo").put("mobile", mobile);
            store.smsCodes.remove(mobile);
            return ok(null);
        });
    }

    /** The card's company: a catalogue code gives its name and logo, anything else is a typed name. */
    private static void company(JSONObject user, String code) {
        JSONObject company = PolicyApi.company(code);
        user.put("insuranceCompanyName", company == null ? code : company.getString("insuranceCompanyName"));
        user.put("insuranceCompanyLogo", company == null ? "" : company.getString("insuranceCompanyLogo"));
    }

    private static boolean codeMatches(Store store, String mobile, String codeType, String code) {
        String[] sent = store.smsCodes.get(mobile);
        return sent != null && sent[0].equals(codeType) && sent[1].equals(code);
    }

    private static boolean needsImageCode(Store store, String mobile) {
        Integer failed = store.failedLogins.get(mobile);
        return failed != null && failed >= FAILED_LOGINS_FOR_IMAGE_CODE;
    }

    private static JSONObject loginInfo(Store store, JSONObject user, String token) {
        JSONObject info = (JSONObject) user.clone();
        info.put("token", token);
        // income: kept on the user, else the sum of the user's income rows (IncomeApi)
        if (info.get("income") != null) {
            return info;
        }
        double income = 0;
        for (JSONObject row : store.table("incomes")) {
            if (user.getString("userCode").equals(row.getString("userCode"))) {
                income += row.getDoubleValue("amount");
            }
        }
        info.put("income", income);
        return info;
    }

    private static String base64(String text) {
        return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    /** Segments a-g of each digit, lit as bits 0-6, and where each sits in a 14x24 cell. */
    private static final int[] DIGIT_SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENT_RECTS = {{2, 0, 10, 3}, {11, 2, 3, 9}, {11, 13, 3, 9}, {2, 21, 10, 3},
            {0, 13, 3, 9}, {0, 2, 3, 9}, {2, 10, 10, 3}};

    /** The code drawn as a PNG, in Base64. */
    private static String image(String code) {
        BufferedImage img = new BufferedImage(16 + 18 * code.length(), 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int segments = DIGIT_SEGMENTS[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((segments >> s & 1) == 1) {
                    int[] r = SEGMENT_RECTS[s];
                    g.fillRect(8 + 18 * i + r[0], 4 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
