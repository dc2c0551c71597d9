/*
 * Exercises the underwriting-expert screens against StandInServer's store. Questions, answers and
 * prize tickets are seeded as JSON rows and the screens are built with Robolectric. The assertions
 * read the screens' views, the intents they start, their toasts and dialogs, and the store rows
 * they create or change. Helpers read the store under its monitor, unwrap header-wrapped list
 * adapters and find a row by the name on its bean. The tests cover the claim tools screen, the
 * expert list, a consultation paid at the cashier or covered by a ticket, expert comments, the
 * assistant's question tabs and an upload of unusable pictures.
 */
package com.dranevex.xzbx.ui.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.VuInfoBean;
import com.dranevex.xzbx.bean.ZxbQaListBean;
import com.dranevex.xzbx.server.StandInServer;
import com.dranevex.xzbx.ui.activity.AllSecurityExpertListActivity;
import com.dranevex.xzbx.ui.activity.CashierActivity;
import com.dranevex.xzbx.ui.activity.NuclearClaimActivity;
import com.dranevex.xzbx.ui.activity.NuclearClaimSearchResultActivity;
import com.dranevex.xzbx.ui.activity.SecurityExpertOfCommentActivity;
import com.dranevex.xzbx.ui.activity.SecurityExpertOfQuestionActivity;
import com.dranevex.xzbx.ui.activity.ZhiXiaoBangQaActivity;
import com.dranevex.xzbx.ui.communicate.Agent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Underwriting experts: the claim tools screen, the expert list, consulting an expert, comments, the assistant's questions. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {
    /**
     * Set in setUp from StandInServer.start(); its store holds the rows the screens in these tests
     * read and write.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Agent.throttleByTaps();
        server = StandInServer.start();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** A row from key and value pairs. */
    static JSONObject row(Object... pairs) {
        // Builds a JSONObject from alternating keys and values. The key cast throws on a
        // non-String key, and an odd count throws ArrayIndexOutOfBoundsException.
        JSONObject row = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private void add(String table, JSONObject row) {
        // Held on the store so the add can't interleave with other code that locks the same
        // object.
        synchronized (server.store) {
            server.store.table(table).add(row);
        }
    }

    private JSONObject consult(String userCode) {
        synchronized (server.store) {
            // Keeps the user's rows of kind consult and reduces them to the last one in table
            // order. With several consults, the most recently added one wins; with none, the
            // result is null.
            return server.store.table("qaQuestions").stream().filter(q -> userCode.equals(q.getString("userCode"))
                    && "consult".equals(q.getString("kind"))).reduce((first, last) -> last).orElse(null);
        }
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void claimScreenShowsToolsExpertsAndNewAnswers() throws Exception {
        String userCode = Agent.logIn("13900190011").getUserCode();
        // One paid consult (payStatus 5) has a single answer with read 0, which the screen should
        // count as one new answer.
        add("qaQuestions", row("userCode", userCode, "commentId", "QK11", "kind", "consult", "virtualUserNumber", "VE01",
                "content", "甲状腺结节能买重疾吗？", "payStatus", "5", "createDate", 1000L));
        add("qaAnswers", row("commentId", "QK11", "userCode", "VE01", "name", "陈核保", "content", "3类可除外承保", "read", "0"));
        NuclearClaimActivity screen = Robolectric.buildActivity(NuclearClaimActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        Agent.await(() -> "1".equals(text(root, R.id.hebaohepei_my_num)));
        assertEquals("您有1条新回答", text(root, R.id.hebaohepei_my_text));
        GridView experts = screen.findViewById(R.id.hebaohepei_recycler);
        // The expert grid is awaited at four entries, after which the more link is shown.
        Agent.await(() -> experts.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hebaohepei_teach_more).getVisibility());
        Agent.await(() -> screen.findViewById(R.id.hebaohepei_Iv).getVisibility() == View.VISIBLE);

        // Tool row 1 is 条款查询; tapping it shows the toast asserted on the next line.
        View tool = Agent.shownRow((RecyclerView) screen.findViewById(R.id.hebaohepei_tools_list), 1);
        assertEquals("条款查询", text(tool, R.id.item_hebaohepei_tools_list_title));
        Agent.tap(tool.findViewById(R.id.item_hebaohepei_tools_list));
        assertEquals("在智小帮中输入产品名称查询条款要点", ShadowToast.getTextOfLatestToast());
        // Tapping the first expert's head opens the question screen with that expert's VuInfoBean,
        // VE01, as a serializable extra.
        Agent.tap(Rows.shown(experts, 0).findViewById(R.id.item_hebao_teacher_head));
        Intent expert = shadowOf(screen).getNextStartedActivity();
        assertEquals(SecurityExpertOfQuestionActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("VE01", ((VuInfoBean) expert.getSerializableExtra("vuInfoBean")).getVirtualUserNumber());

        Agent.tap(screen.findViewById(R.id.hebaohepei_seachLy));
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(NuclearClaimSearchResultActivity.class.getName(), search.getComponent().getClassName());
        // The hot terms reach the search screen as a serializable extra. List equality holds for
        // any List with the same elements in the same order.
        assertEquals(Arrays.asList("高血压", "甲状腺结节", "乳腺结节"), search.getSerializableExtra("hotList"));
        Agent.tap(screen.findViewById(R.id.hebaohepei_teach_more));
        assertEquals(AllSecurityExpertListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consultAnExpertPayingAtTheCashierOrWithATicket() throws Exception {
        String userCode = Agent.logIn("13900190012").getUserCode();
        AllSecurityExpertListActivity list = Robolectric.buildActivity(AllSecurityExpertListActivity.class).setup().get();
        ListView experts = ((PullToRefreshListView) list.findViewById(R.id.activity_all_we_chat_customers_list)).getRefreshableView();
        // The expert list loads asynchronously. position returns −1 until the row named 陈核保 is
        // there, so the await polls until it appears.
        Agent.await(() -> experts.getAdapter() != null && position(rows(experts), "陈核保") >= 0);
        View expertRow = Rows.shown(experts, position(rows(experts), "陈核保"));
        assertEquals("4.5", text(expertRow, R.id.item_all_security_expert_list_starts));
        Agent.tap(expertRow);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SecurityExpertOfQuestionActivity.class.getName(), opened.getComponent().getClassName());

        SecurityExpertOfQuestionActivity screen = Robolectric.buildActivity(SecurityExpertOfQuestionActivity.class, opened).setup().get();
        // The price label reads 30元 and the no-gift layout is visible, because this user holds no
        // ticket yet.
        Agent.await(() -> "30元".equals(text(screen.getWindow().getDecorView(), R.id.crreate_hebao_quster_price)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.crreate_hebao_quster_nogiftLy).getVisibility());
        // Submitting with empty text is refused with a toast.
        Agent.tap(screen.findViewById(R.id.crreate_hebao_quster_sub));
        assertEquals("文字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.create_hebao_quster_edit)).setText("被保人二级高血压，服药三年，能买重疾吗？");
        Agent.tap(screen.findViewById(R.id.crreate_hebao_quster_sub));
        Agent.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(screen).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        // Submitting creates an unpaid consult row. It has payStatus 1, a payAmount of 30 matching
        // the price, and the orderCode the cashier intent carries.
        JSONObject unpaid = consult(userCode);
        assertEquals("1", unpaid.getString("payStatus"));
        assertEquals("30", unpaid.getString("payAmount"));
        assertEquals(unpaid.getString("orderCode"), cashier.getStringExtra("orderCode"));

        // A ticket for this user with payRate 1.0, prizeType 7 and isUsed 1. With it, the next
        // consultation should cost 0.
        JSONObject ticket = row("userCode", userCode, "cardNumber", "TK12", "prizeName", "核保咨询免费券", "payRate", 1.0,
                "virtualUserNumber", "", "prizeType", "7", "isUsed", "1", "closingDate", "2099-12-31");
        add("prizes", ticket);
        // A second expert, VE02 with a pay price of 20, is passed directly in the intent rather
        // than picked from the list.
        VuInfoBean other = new VuInfoBean();
        other.setVirtualUserNumber("VE02");
        other.setName("周理赔");
        other.setPayMoney("20");
        SecurityExpertOfQuestionActivity free = Robolectric.buildActivity(SecurityExpertOfQuestionActivity.class,
                new Intent().putExtra("vuInfoBean", other)).setup().get();
        // The ticket brings the price down to 0元, and the ticket's name is shown as the gift.
        Agent.await(() -> "0元".equals(text(free.getWindow().getDecorView(), R.id.crreate_hebao_quster_price)));
        assertEquals("核保咨询免费券", text(free.getWindow().getDecorView(), R.id.crreate_hebao_quster_giftTv));
        ((EditText) free.findViewById(R.id.create_hebao_quster_edit)).setText("理赔需要哪些材料？");
        Agent.tap(free.findViewById(R.id.crreate_hebao_quster_sub));
        // With nothing to pay, the screen finishes itself and opens the question screen at tab 1.
        // The consult is stored as paid (5), and the ticket row's isUsed moves from 1 to 2.
        Agent.await(free::isFinishing);
        Intent questions = shadowOf(free).getNextStartedActivity();
        assertEquals(ZhiXiaoBangQaActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals(1, questions.getIntExtra("tabSelectionIndex", 0));
        assertEquals("5", consult(userCode).getString("payStatus"));
        assertEquals("2", ticket.getString("isUsed"));
    }

    @Test
    public void expertsCommentsWithTheirStars() throws Exception {
        Agent.logIn("13900190013");
        VuInfoBean expert = new VuInfoBean();
        // Only VE01 is set on the bean. The name, the 4.5 rating and the count of 2 comments all
        // come from the store's data.
        expert.setVirtualUserNumber("VE01");
        SecurityExpertOfCommentActivity screen = Robolectric.buildActivity(SecurityExpertOfCommentActivity.class,
                new Intent().putExtra("vuInfoBean", expert).putExtra("type", 1)).setup().get();
        View root = screen.getWindow().getDecorView();
        Agent.await(() -> "陈核保".equals(text(root, R.id.activity_security_expert_name)));
        assertEquals("4.5", text(root, R.id.activity_security_expert_start_number));
        assertEquals("2", text(root, R.id.activity_security_expert_comment_number));
        ListView comments = ((PullToRefreshListView) screen.findViewById(R.id.fragment_question_and_answer_list)).getRefreshableView();
        // Comments load asynchronously, so the row written by 张顾问 is found by name rather than by
        // a fixed position.
        Agent.await(() -> comments.getAdapter() != null && position(rows(comments), "张顾问") >= 0);
        View first = Rows.shown(comments, position(rows(comments), "张顾问"));
        assertEquals("回答很快，建议很实用", text(first, R.id.item_zxb_qa_list_content));
    }

    @Test
    public void assistantsQuestionsWaitingAndAnsweredAndAnUnpaidOneDeleted() throws Exception {
        String userCode = Agent.logIn("13900190014").getUserCode();
        // QK41 is an unpaid consult for VE02 with order QO41; QK42 is paid (5) and answered. Tab 1
        // is expected to list only the unpaid one.
        add("qaQuestions", row("userCode", userCode, "commentId", "QK41", "kind", "consult", "virtualUserNumber", "VE02",
                "content", "住院发票丢了还能理赔吗？", "payStatus", "1", "payAmount", "20", "orderCode", "QO41", "createDate", 1000L));
        add("qaQuestions", row("userCode", userCode, "commentId", "QK42", "kind", "consult", "virtualUserNumber", "VE01",
                "content", "乳腺结节3类能投保吗？", "payStatus", "5", "createDate", 2000L));
        add("qaAnswers", row("commentId", "QK42", "userCode", "VE01", "name", "陈核保", "content", "可除外承保", "read", "0"));
        ZhiXiaoBangQaActivity screen = Robolectric.buildActivity(ZhiXiaoBangQaActivity.class,
                new Intent().putExtra("tabSelectionIndex", 1)).setup().get();
        Agent.await(() -> list(screen) != null && rows(list(screen)).getCount() == 1);
        ListView waiting = list(screen);
        assertEquals("住院发票丢了还能理赔吗？", ((ZxbQaListBean) rows(waiting).getItem(0)).getCommentTitle());
        View unpaid = Rows.shown(waiting, 0);
        // The state joins the unpaid label with payAmount, so 20 reads 待支付 20元. The name shown is
        // VE02's expert.
        assertEquals("待支付 20元", text(unpaid, R.id.item_zxb_qa_list_state));
        assertEquals("周理赔", text(unpaid, R.id.item_zxb_qa_list_name));

        // Continuing an unpaid question restarts payment with its stored orderCode.
        Agent.tap(unpaid.findViewById(R.id.item_zxb_qa_list_continue));
        Agent.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("QO41", shadowOf(screen).getNextStartedActivity().getStringExtra("orderCode"));

        // Cancelling asks for confirmation. After the positive button, the row leaves the list and
        // the question is gone from the store.
        Agent.tap(unpaid.findViewById(R.id.item_zxb_qa_list_cancle));
        Agent.clickInDialog(R.id.dialog_positive);
        Agent.await(() -> rows(waiting).getCount() == 0);
        assertEquals(null, mine("QK41"));

        // The left tab shows another fragment's list. list(screen) != waiting makes the await read
        // that new list, which holds the answered QK42.
        Agent.tap(screen.findViewById(R.id.zxb_qa_left_rl));
        Agent.await(() -> list(screen) != waiting && rows(list(screen)).getCount() == 1);
        assertEquals("乳腺结节3类能投保吗？", ((ZxbQaListBean) rows(list(screen)).getItem(0)).getCommentTitle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unusablePicturesCloseTheUploadProgress() throws Exception {
        String userCode = Agent.logIn("13900190015").getUserCode();
        VuInfoBean expert = new VuInfoBean();
        expert.setVirtualUserNumber("VE01");
        SecurityExpertOfQuestionActivity screen = Robolectric.buildActivity(SecurityExpertOfQuestionActivity.class,
                new Intent().putExtra("vuInfoBean", expert)).setup().get();
        ((EditText) screen.findViewById(R.id.create_hebao_quster_edit)).setText("甲状腺结节术后能买医疗险吗？");
        // Three picks: a valid image, a copy of it that is deleted after picking, and a four-byte
        // file that is not an image.
        File good = new File(screen.getFilesDir(), "q1.png");
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", good);
        File gone = new File(screen.getFilesDir(), "q2.png");
        Files.copy(good.toPath(), gone.toPath());
        File broken = new File(screen.getFilesDir(), "q3.png");
        Files.write(broken.toPath(), new byte[]{1, 2, 3, 4});
        Agent.tap(screen.findViewById(R.id.crreate_hebao_quster_addImg));
        // The album result is delivered for the picker the tap started, with the three paths under
        // album_paths.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("album_paths", new ArrayList<>(Arrays.asList(good.getPath(), gone.getPath(), broken.getPath()))));
        Agent.drawFrames();
        // The second file is removed only after the screen has taken the picks, so submitting
        // finds it missing.
        gone.delete();
        Agent.tap(screen.findViewById(R.id.crreate_hebao_quster_sub));
        // The first submit reports picture 2 as deleted from the album, and the progress dialog
        // then closes.
        Agent.await(() -> "第2张图片已被从相册中删除".equals(ShadowToast.getTextOfLatestToast()));
        Agent.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        Agent.tap(screen.findViewById(R.id.crreate_hebao_quster_sub));
        // On the next submit, the progress reads 1/2 before the dialog closes again, and no
        // consult question is stored for the user.
        assertEquals("1/2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_progress_num)).getText().toString());
        Agent.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, consult(userCode));
    }

    /**
     * Returns the first question with this commentId in table order, or null; used to confirm that
     * a deletion reached the store.
     */
    private JSONObject mine(String commentId) {
        synchronized (server.store) {
            return server.store.table("qaQuestions").stream().filter(q -> commentId.equals(q.getString("commentId")))
                    .findFirst().orElse(null);
        }
    }

    /** The list of the tab that is shown. */
    private static ListView list(ZhiXiaoBangQaActivity screen) {
        // Returns the list of the first fragment that is not hidden and has a view. It gives null
        // while that list has no adapter yet, so await conditions can test for null.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null) {
                ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.fragment_question_and_answer_list)).getRefreshableView();
                return list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }

    /** The list's own rows, without the header and the end footer. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Lists with a header or footer wrap the adapter in HeaderViewListAdapter. Unwrapping
        // gives positions that match the app's own items.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The position of the row whose name is given, or -1. */
    private static int position(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only VuInfoBean and ZxbQaListBean carry names here. Any other item yields null,
            // which never equals name, so a name that is absent gives −1.
            String itemName = item instanceof VuInfoBean ? ((VuInfoBean) item).getName()
                    : item instanceof ZxbQaListBean ? ((ZxbQaListBean) item).getName() : null;
            if (name.equals(itemName)) {
                return i;
            }
        }
        return -1;
    }
}
