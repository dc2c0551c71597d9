/*
 * Exercises the profile screens: the card, the single-field edit, the name, phone and real-name
 * screen, the company picker, head-image upload and self-introduction. Each test logs in a fresh
 * mobile number and drives the screens with Agent taps. It then waits on the main looper until a
 * screen finishes or a toast appears, and checks both the login kept in UserInfoPrefs and the user
 * record in StandInServer's store. Screens started by another screen are opened from the captured
 * started intent, so the extras the starting screen sets are part of what is tested. Results are
 * handed back by hand with receiveResult.
 */
package com.dranevex.xzbx.ui.settings;

import static com.dranevex.xzbx.ui.settings.Accounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.MySelfActivity;
import com.dranevex.xzbx.ui.activity.PersonInfoActivity;
import com.dranevex.xzbx.ui.activity.SelfIntroductionActivity;
import com.dranevex.xzbx.ui.activity.UpPersonInfoActivity;
import com.dranevex.xzbx.ui.adapter.TagSelectAdapter;
import com.dranevex.xzbx.ui.uitools.InsuranceCompanyPickerDialog;
import com.dranevex.xzbx.ui.communicate.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The same ID number is sent by two accounts in the real-name test, so the second check must
     * be refused.
     */
    private static final String ID_CARD = "110105198806242412";
    private final Application app = RuntimeEnvironment.getApplication();

    private static JSONObject stored(LoginInfo user) throws Exception {
        // Reads the server's user record by user code, so assertions see what the app sent and not
        // only what it kept locally.
        return StandInServer.start().store.users.get(user.getUserCode());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the edit screen that the card row starts, saves the text and waits for it to close. */
    private String editFromCard(MySelfActivity card, int row, String text) throws Exception {
        Agent.tap(card.findViewById(row));
        Intent intent = shadowOf(card).getNextStartedActivity();
        UpPersonInfoActivity edit = open(UpPersonInfoActivity.class, intent);
        ((EditText) edit.findViewById(R.id.person_et_info)).setText(text);
        Agent.tap(edit.findViewById(R.id.title_right_text));
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        return intent.getStringExtra("type");
    }

    @Test
    public void contactAndCardTextsAreStoredAndShownOnTheCard() throws Exception {
        LoginInfo user = Accounts.logIn("13924000021");
        MySelfActivity card = Robolectric.buildActivity(MySelfActivity.class).setup().get();
        // The WeChat row must edit the wechat field, and the motto row the serviceMotto field.
        assertEquals("wechat", editFromCard(card, R.id.myself_WeChat_ly, "wx_h24"));
        assertEquals("serviceMotto", editFromCard(card, R.id.myself_geyan_ly, "诚信为本"));

        // A new card reads the saved values back: WeChat shows its text, while the motto row only
        // shows a filled-in marker. On the server they sit under contactInfo and abstractInfo.
        card = Robolectric.buildActivity(MySelfActivity.class).setup().get();
        assertEquals("wx_h24", ((TextView) card.findViewById(R.id.myself_WeChat_tv)).getText().toString());
        assertEquals("已填写", ((TextView) card.findViewById(R.id.myself_geyan_tv)).getText().toString());
        assertEquals("wx_h24", stored(user).getJSONObject("contactInfo").getString("wechat"));
        assertEquals("诚信为本", stored(user).getJSONObject("abstractInfo").getString("serviceMotto"));
    }

    @Test
    public void editRejectsEmptyAndMalformedPhone() throws Exception {
        LoginInfo user = Accounts.logIn("13924000022");
        // The mobile type makes the edit screen validate its input as a phone number.
        Intent intent = new Intent(app, UpPersonInfoActivity.class).putExtra("type", "mobile");
        UpPersonInfoActivity edit = open(UpPersonInfoActivity.class, intent);
        ((EditText) edit.findViewById(R.id.person_et_info)).setText(" ");
        Agent.tap(edit.findViewById(R.id.title_right_text));
        assertEquals("请输入您的电话号码！", ShadowToast.getTextOfLatestToast());

        edit = open(UpPersonInfoActivity.class, intent);
        ((EditText) edit.findViewById(R.id.person_et_info)).setText("12345");
        Agent.tap(edit.findViewById(R.id.title_right_text));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("13924000022", stored(user).getJSONObject("contactInfo").getString("mobile"));
    }

    @Test
    public void nameChangeIsStoredAndKeptByTheCard() throws Exception {
        LoginInfo user = Accounts.logIn("13924000023");
        MySelfActivity card = Robolectric.buildActivity(MySelfActivity.class).setup().get();
        Agent.tap(card.findViewById(R.id.myself_name_uptv)); // the name on the card, before real-name check
        Intent started = shadowOf(card).getNextStartedActivity();
        PersonInfoActivity person = open(PersonInfoActivity.class, started);
        ((EditText) person.findViewById(R.id.person_et_info)).setText("王小智");
        Agent.tap(person.findViewById(R.id.title_right_text));
        waitUntil(person::isFinishing);

        // The person screen's result intent is fed back to the card. After that, both the kept
        // login and the server record must carry the new name.
        shadowOf(card).receiveResult(started, Activity.RESULT_OK, shadowOf(person).getResultIntent());
        assertEquals("王小智", UserInfoPrefs.getInstance(app).getLoginInfo().getUserName());
        assertEquals("王小智", stored(user).getString("userName"));
    }

    @Test
    public void phoneChangeWithTheSentCodeIsStored() throws Exception {
        LoginInfo user = Accounts.logIn("13924000024");
        // The mobile type opens the phone-change form, which takes the new number, the SMS code
        // sent to it and the account password.
        Intent intent = new Intent(app, PersonInfoActivity.class).putExtra("type", "mobile");
        PersonInfoActivity person = open(PersonInfoActivity.class, intent);
        ((EditText) person.findViewById(R.id.person_phone)).setText("13924000124");
        Agent.tap(person.findViewById(R.id.person_btn_get_code));
        // The code request must succeed before the server has a code recorded for the new number,
        // hence the wait for the success toast.
        waitUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) person.findViewById(R.id.person_code)).setText(StandInServer.start().lastSmsCode("13924000124"));
        ((EditText) person.findViewById(R.id.et_pwd)).setText(Accounts.PASSWORD);
        Agent.tap(person.findViewById(R.id.btnPersonPhone));
        waitUntil(person::isFinishing);
        // The new number must come back in the result under info and be stored as the user's
        // mobile.
        assertEquals("13924000124", shadowOf(person).getResultIntent().getStringExtra("info"));
        assertEquals("13924000124", stored(user).getString("mobile"));
    }

    @Test
    public void aChosenOrTypedCompanyStaysOnTheCardWhenTheSelfTabReloadsTheUser() throws Exception {
        Accounts.logIn("13924000029");
        pickCompanyOption(1); // 选择保险公司
        // The picker dialog may appear after the tap returns, so the test polls until it is the
        // latest dialog; done saves the picker's current choice.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InsuranceCompanyPickerDialog);
        Agent.tap(ShadowDialog.getLatestDialog().findViewById(R.id.done));
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The helper waits until the kept login holds code IC001, and only then reads a new card's
        // company label.
        assertEquals("示例人寿保险股份有限公司", cardCompanyOnceTheSelfTabReloads("IC001"));

        // Option 0 starts the free-text edit screen. A typed name ends up as the kept company code
        // as well, which is why the same text is both waited for and expected.
        MySelfActivity card = pickCompanyOption(0); // 输入保险公司
        UpPersonInfoActivity edit = open(UpPersonInfoActivity.class, shadowOf(card).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.person_et_info)).setText("自填保险公司");
        Agent.tap(edit.findViewById(R.id.title_right_text));
        waitUntil(edit::isFinishing);
        assertEquals("自填保险公司", cardCompanyOnceTheSelfTabReloads("自填保险公司"));
    }

    /** Opens the card, taps its company marker and the option at the position. */
    private MySelfActivity pickCompanyOption(int position) {
        MySelfActivity card = open(MySelfActivity.class, new Intent(app, MySelfActivity.class));
        Agent.tap(card.findViewById(R.id.myself_insuranceCompanyName_uptv));
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_vertical_selection_list);
        // Frames are drawn first so the list has laid out its children; before layout, getChildAt
        // returns null.
        Agent.drawFrames();
        Agent.assertShown(options.getChildAt(position));
        // The position is passed as both position and id to the dialog's item listener.
        options.performItemClick(options.getChildAt(position), position, position);
        return card;
    }

    /** The company on a new card once the self tab has stored the user as the server answers it (with the sent code). */
    private String cardCompanyOnceTheSelfTabReloads(String code) throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Child 3 of the tab bar is the self tab. Tapping it must lead to the server's answer
        // being kept in UserInfoPrefs, which the next line waits for.
        Agent.tap(((ViewGroup) main.findViewById(R.id.mainTabBar)).getChildAt(3));
        waitUntil(() -> code.equals(UserInfoPrefs.getInstance(app).getLoginInfo().getInsuranceCompanyCode()));
        MySelfActivity card = open(MySelfActivity.class, new Intent(app, MySelfActivity.class));
        return ((TextView) card.findViewById(R.id.myself_insuranceCompanyName_tv)).getText().toString();
    }

    @Test
    public void headImageIsPickedCroppedAndUploaded() throws Exception {
        LoginInfo user = Accounts.logIn("13924000028");
        MySelfActivity card = Robolectric.buildActivity(MySelfActivity.class).setup().get();
        // A 40x40 PNG written with ImageIO into the app's files dir is the picked picture.
        File image = new File(app.getFilesDir(), "head24.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", image);
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(image.getPath()));
        Agent.tap(card.findViewById(R.id.myself_header));
        // The header tap starts the album, and the album result names the file. Feeding it back
        // starts the crop screen, whose result then names the same file.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_paths", paths));
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", paths));
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        String head = UserInfoPrefs.getInstance(app).getLoginInfo().getLinkHeadImg();
        assertEquals(head, stored(user).getString("linkHeadImg"));
        // The kept link must equal the server's linkHeadImg and be a file URI whose file has the
        // same byte length as the picked image.
        assertEquals(image.length(), new File(URI.create(head)).length());
    }

    @Test
    public void realNameCheckIsStoredAndAnIdCardServesOneAccount() throws Exception {
        LoginInfo user = Accounts.logIn("13924000025");
        // The modify_unrealname type opens the real-name form.
        Intent intent = new Intent(app, PersonInfoActivity.class).putExtra("type", "modify_unrealname");
        PersonInfoActivity person = checkRealName(intent);
        waitUntil(person::isFinishing);
        // isRealCheck must turn to 1 both locally and on the server, with the ID number stored.
        assertEquals(1, UserInfoPrefs.getInstance(app).getLoginInfo().getIsRealCheck());
        assertEquals(ID_CARD, stored(user).getString("idNumber"));
        assertEquals(1, stored(user).getIntValue("isRealCheck"));

        // A second account sending the same ID number must get the already-used toast, and its
        // screen must stay open.
        Accounts.logIn("13924000026");
        person = checkRealName(intent);
        waitUntil(() -> "该身份证已被其他账号认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(person.isFinishing());
    }

    /**
     * Fills the name and ID fields, taps the check button and confirms the dialog it shows. It
     * returns without waiting, so each caller picks what to wait for.
     */
    private PersonInfoActivity checkRealName(Intent intent) {
        PersonInfoActivity person = open(PersonInfoActivity.class, intent);
        ((EditText) person.findViewById(R.id.person_et_realname)).setText("王小智");
        ((EditText) person.findViewById(R.id.person_et_idCard)).setText(ID_CARD);
        Agent.tap(person.findViewById(R.id.btnRealName));
        Agent.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        return person;
    }

    @Test
    public void selfIntroductionIsSavedAndReadBack() throws Exception {
        LoginInfo user = Accounts.logIn("13924000027");
        SelfIntroductionActivity intro = Robolectric.buildActivity(SelfIntroductionActivity.class).setup().get();
        // Saving with no tag chosen and no text typed is refused with a toast.
        Agent.tap(intro.findViewById(R.id.title_right_text));
        assertEquals("至少选择或者输入一条内容", ShadowToast.getTextOfLatestToast());

        intro = Robolectric.buildActivity(SelfIntroductionActivity.class).setup().get();
        ((EditText) intro.findViewById(R.id.self_introduction_et1)).setText("十佳新人");
        ((EditText) intro.findViewById(R.id.self_introduction_et2)).setText("理赔能手");
        Agent.tap(intro.findViewById(R.id.title_right_text));
        // intro is reassigned below, so a final copy is needed for the method reference.
        SelfIntroductionActivity saved = intro;
        waitUntil(saved::isFinishing);
        // Each entry is followed by a full-width semicolon, the last one included.
        assertEquals("十佳新人；理赔能手；", stored(user).getString("remark"));

        // a preset honour comes back as a chosen tag, other texts fill the fields in order
        intro = Robolectric.buildActivity(SelfIntroductionActivity.class).setup().get();
        RecyclerView tags = intro.findViewById(R.id.self_introduction_list);
        // The first saved entry matches a preset tag, so only it comes back selected; the second
        // entry fills the first text field.
        assertEquals(Arrays.asList("十佳新人"), ((TagSelectAdapter) tags.getAdapter()).getSelectedTags());
        assertEquals("理赔能手", ((EditText) intro.findViewById(R.id.self_introduction_et1)).getText().toString());
    }
}
