/*
 * Robolectric tests for the fast-withdrawal flow, checking what the screens show and what the
 * fastWithdrawals, bankCards and idCardImages tables in StandInServer's store hold afterwards.
 * verifiedAgent logs in, seeds a bank card and marks the saved login as real-name checked and card
 * bound. The tests then either walk from the income screen through the agreement and the first two
 * steps, or seed a saved application at a later inputStep so the form resumes there. Each step is
 * submitted with the title's right-hand text, and the checked tab radio button shows which step is
 * current.
 */
package com.dranevex.xzbx.ui.income;

import static com.dranevex.xzbx.ui.income.IncomeHistoryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.IncomeActivity;
import com.dranevex.xzbx.ui.activity.JiSuFirstActivity;
import com.dranevex.xzbx.ui.activity.JiSuShenQingActivity;
import com.dranevex.xzbx.ui.activity.SpeedLiftingStateActivity;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;

/** Applying for fast withdrawal: JiSuFirstActivity, then JiSuShenQingActivity's four step fragments, then the state screen. */
@RunWith(RobolectricTestRunner.class)
public class FastWithdrawalApplyTest {
    @Before
    public void throttleByTaps() {
        Agent.throttleByTaps();
    }

    @After
    public void resetRx() {
        // Resets every global RxJava hook after each test so one test's hooks do not carry into
        // the next.
        RxJavaPlugins.reset();
    }

    /** Logs in a real-name checked agent with a bound card. */
    private static String verifiedAgent(String mobile) throws Exception {
        // Seeds one bankCards row for this user; the bank step later shows its number and submits
        // its bank name.
        String user = Agent.logIn(mobile).getUserCode();
        row("bankCards", user, "bankName", "建设银行", "bankNo", "6217000036007788", "mobile", mobile,
                "bankAddress", "浙江杭州文三路支行");
        UserInfoPrefs prefs = UserInfoPrefs.getInstance(RuntimeEnvironment.getApplication());
        LoginInfo info = prefs.getLoginInfo();
        info.setIsRealCheck(1);
        info.setIsBundleCard(1);
        // Writes the changed LoginInfo back through updateLoginInfo so later reads of the prefs
        // see both flags set to 1.
        prefs.updateLoginInfo(info);
        return user;
    }

    /**
     * Scans the store while holding its monitor and returns the first fastWithdrawals row whose
     * userCode matches, or null when there is none. Each test logs in with its own mobile, so
     * their rows do not collide.
     */
    private static JSONObject application(String user) throws Exception {
        synchronized (StandInServer.start().store) {
            for (JSONObject row : StandInServer.start().store.table("fastWithdrawals")) {
                if (user.equals(row.getString("userCode"))) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Sets a field's text directly, skipping the picker dialogs that would normally fill it.
     */
    private static void setText(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static boolean checked(Activity screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void agreementFirstThenPersonalDetailsAndIdPicturesAreSaved() throws Exception {
        String user = verifiedAgent("13900360021");
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class, new Intent()).setup().get();
        Agent.tap(income.findViewById(R.id.shouru_jisutixianTv));
        Intent open = shadowOf(income).getNextStartedActivity();
        assertEquals(JiSuFirstActivity.class.getName(), open.getComponent().getClassName());
        JiSuFirstActivity first = Robolectric.buildActivity(JiSuFirstActivity.class, open).setup().get();
        // Waits for the agreement block to become visible, and for the banner to be replaced by an
        // image other than the jisu_top resource, before tapping.
        Agent.await(() -> first.findViewById(R.id.jisu_first_xieyiLy).getVisibility() == View.VISIBLE);
        ImageView banner = first.findViewById(R.id.jisu_first_banner);
        Agent.await(() -> shadowOf(banner.getDrawable()).getCreatedFromResId() != R.mipmap.jisu_top);
        // Applying before the agreement box is ticked must be refused with a toast.
        Agent.tap(first.findViewById(R.id.jisu_first_bt));
        assertEquals("请同意申请协议", ShadowToast.getTextOfLatestToast());
        Agent.tap(first.findViewById(R.id.jisu_first_check));
        Agent.tap(first.findViewById(R.id.jisu_first_bt));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(JiSuShenQingActivity.class.getName(), next.getComponent().getClassName());

        JiSuShenQingActivity form = Robolectric.buildActivity(JiSuShenQingActivity.class, next).setup().get();
        // shenQingBean is filled asynchronously; submitting before it exists would not test the
        // step checks.
        Agent.await(() -> form.shenQingBean != null);
        Agent.tap(form.findViewById(R.id.title_right_text));
        // Step one's first required field is education.
        assertEquals("请选择学历", ShadowToast.getTextOfLatestToast());
        setText(form, R.id.base_info_xueli, "本科");
        setText(form, R.id.base_info_id_start, "2016-05-01");
        setText(form, R.id.base_info_id_end, "2036-05-01");
        setText(form, R.id.base_info_hunyin, "已婚");
        Agent.tap(form.findViewById(R.id.title_right_text));
        // tab2 becoming checked shows the form moved to step two; by then the row holds the
        // education value and inputStep 2.
        Agent.await(() -> checked(form, R.id.jisu_shenqing_tab2));
        assertEquals("本科", application(user).getJSONObject("baseInfo").getString("education"));
        assertEquals(2, application(user).getIntValue("inputStep"));

        Agent.tap(form.findViewById(R.id.title_right_text));
        // Step two needs the front of the ID first.
        assertEquals("请上传证件正面", ShadowToast.getTextOfLatestToast());
        // A small temporary file is written and passed as the album pick, so the upload has a real
        // path to read.
        File picture = File.createTempFile("idcard", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Agent.tap(form.findViewById(R.id.imageInfo_shenfen_up));
        Intent album = shadowOf(form).getNextStartedActivity();
        // The album result carries the chosen paths as a String list under "album_paths".
        shadowOf(form).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_paths", new ArrayList<>(Arrays.asList(picture.getPath()))));
        Agent.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Agent.tap(form.findViewById(R.id.title_right_text));
        // With the front uploaded, the check moves on to the back.
        assertEquals("请上传证件背面", ShadowToast.getTextOfLatestToast());
        synchronized (StandInServer.start().store) {
            // The last idCardImages row is the upload just made; the test expects it under this
            // user with code "0".
            JSONObject image = StandInServer.start().store.table("idCardImages").get(
                    StandInServer.start().store.table("idCardImages").size() - 1);
            assertEquals(user, image.getString("userCode"));
            assertEquals("0", image.getString("code"));
        }
    }

    @Test
    public void contactAndCardStepsSubmitTheApplication() throws Exception {
        String user = verifiedAgent("13900360022");
        JSONObject saved = new JSONObject();
        saved.put("userCode", user);
        // A saved application at inputStep 3 with base and image info makes a fresh form open at
        // step three, tab3.
        saved.put("inputStep", 3);
        saved.put("baseInfo", JSONObject.parseObject("{\"education\":\"本科\",\"maritalStatus\":\"未婚\"}"));
        saved.put("imageInfo", JSONObject.parseObject("{\"iDCardCorrectSideUrl\":\"idcard/a.jpg\","
                + "\"iDCardOppositeSideUrl\":\"idcard/b.jpg\",\"iDCardAndFaceUrl\":\"idcard/c.jpg\"}"));
        synchronized (StandInServer.start().store) {
            StandInServer.start().store.table("fastWithdrawals").add(saved);
        }
        JiSuShenQingActivity form = Robolectric.buildActivity(JiSuShenQingActivity.class, new Intent()).setup().get();
        Agent.await(() -> checked(form, R.id.jisu_shenqing_tab3));
        setText(form, R.id.contractInfo_tel, "13900360022");
        Agent.tap(form.findViewById(R.id.title_right_text));
        // With only the phone filled in, the email is the next required field.
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        setText(form, R.id.contractInfo_email, "agent22@example.com");
        setText(form, R.id.contractInfo_city, "浙江省-杭州市-西湖区");
        setText(form, R.id.contractInfo_adress, "文三路 90 号");
        setText(form, R.id.contractInfo_time, "一到三年");
        setText(form, R.id.contractInfo_lianxi_name, "王芳");
        setText(form, R.id.contractInfo_lianxi_guanxi, "配偶");
        setText(form, R.id.contractInfo_lianxi_tel, "13900360099");
        Agent.tap(form.findViewById(R.id.title_right_text));
        Agent.await(() -> checked(form, R.id.jisu_shenqing_tab4));
        assertEquals("王芳", application(user).getJSONObject("contractInfo").getString("linkmanName"));

        // The card number is expected to come from the seeded bankCards row, so the test waits
        // until it appears.
        Agent.await(() -> "6217000036007788".equals(((TextView) form.findViewById(R.id.bankInfo_car)).getText().toString()));
        Agent.tap(form.findViewById(R.id.bankInfo_bt));
        Agent.await(form::isFinishing);
        Intent state = shadowOf(form).getNextStartedActivity();
        assertEquals(SpeedLiftingStateActivity.class.getName(), state.getComponent().getClassName());
        assertEquals("6217000036007788", application(user).getJSONObject("bankInfo").getString("cardAccount"));
        assertEquals("建设银行", application(user).getJSONObject("bankInfo").getString("bankName"));
        // Submitting closes the form, opens the state screen and stores the card with status 0.
        assertEquals(0, application(user).getIntValue("status"));

        SpeedLiftingStateActivity screen = Robolectric.buildActivity(SpeedLiftingStateActivity.class, state).setup().get();
        String time = application(user).getString("applicationTime");
        // The state screen must show applicationTime exactly as stored.
        Agent.await(() -> time.equals(((TextView) screen.findViewById(R.id.speed_lifting_fail_time)).getText().toString()));
        assertTrue(((TextView) screen.findViewById(R.id.speed_lifting_state_tv)).getText().toString().contains("申请已提交成功"));
    }

    @Test
    public void refusedApplicationIsMadeAgainOnlyWhenAllowed() throws Exception {
        String user = verifiedAgent("13900360023");
        // A refused application, status 2, with reapplyFlag 0 and a stored remark as the reason.
        row("fastWithdrawals", user, "inputStep", 5, "status", 2, "applicationTime", "2026/11/30 10:00",
                "remark", "证件照片不清晰", "reapplyFlag", 0);
        Intent refused = new Intent().putExtra("code", 2);
        SpeedLiftingStateActivity screen = Robolectric.buildActivity(SpeedLiftingStateActivity.class, refused).setup().get();
        Agent.await(() -> "证件照片不清晰".equals(((TextView) screen.findViewById(R.id.speed_lifting_fail_reason)).getText().toString()));
        Agent.tap(screen.findViewById(R.id.btnPracticeFail));
        // While reapplyFlag is 0, retrying only shows a toast built around the stored
        // applicationTime.
        assertEquals("请于2026/11/30 10:00时间之后再次申请", ShadowToast.getTextOfLatestToast());

        // application returns the row held in the store, so this put changes what the next screen
        // loads.
        application(user).put("reapplyFlag", 1);
        // A fresh screen is built so that it loads the changed flag.
        SpeedLiftingStateActivity again = Robolectric.buildActivity(SpeedLiftingStateActivity.class, refused).setup().get();
        Agent.await(() -> "证件照片不清晰".equals(((TextView) again.findViewById(R.id.speed_lifting_fail_reason)).getText().toString()));
        Agent.tap(again.findViewById(R.id.btnPracticeFail));
        Intent form = shadowOf(again).getNextStartedActivity();
        assertEquals(JiSuShenQingActivity.class.getName(), form.getComponent().getClassName());
        // Reapplying opens the form with code 1.
        assertEquals(1, form.getIntExtra("code", 0));
    }
}
