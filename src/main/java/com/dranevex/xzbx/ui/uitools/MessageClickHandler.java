/*
 * Turns a tap on a notification message into navigation. First it marks the message read, on the
 * server if it was unread and in the local message database. Then it picks a screen from the
 * message's type string and starts it. The int argument named type sets how screens are launched:
 * 1 adds FLAG_ACTIVITY_NEW_TASK to the intents built here, and 2 means the context is a
 * MainActivity, which is used to start login for a result. Most message types need a logged-in
 * user; without one the handler falls back to the message list or the login screen.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.ModifyMessageListRequest;
import com.dranevex.xzbx.net.base.ApiContextCallback;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.AllInsurancePolicyActivity;
import com.dranevex.xzbx.ui.activity.CommunicationManagementActivity;
import com.dranevex.xzbx.ui.activity.CustomerActivity;
import com.dranevex.xzbx.ui.activity.CustomerDetailActivity;
import com.dranevex.xzbx.ui.activity.DingDanActivity;
import com.dranevex.xzbx.ui.activity.HongBaoActivity;
import com.dranevex.xzbx.ui.activity.IncomeActivity;
import com.dranevex.xzbx.ui.activity.InsurancePolicyReportActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.MainActivity;
import com.dranevex.xzbx.ui.activity.MessageListActivity;
import com.dranevex.xzbx.ui.activity.MyQuestionAndAnswerActivity;
import com.dranevex.xzbx.ui.activity.PracticeActivity;
import com.dranevex.xzbx.ui.activity.PracticeStateActivity;
import com.dranevex.xzbx.ui.activity.SpeedLiftingActivity;
import com.dranevex.xzbx.ui.activity.SpeedLiftingStateActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.activity.TuiJianActivity;
import com.dranevex.xzbx.ui.activity.VipCommandActivity;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;

import java.util.ArrayList;

/**
 * 处理消息点击事件类
 */
public class MessageClickHandler implements ApiContextCallback {

    /**
     * Tags HTTP tasks started through this handler with this instance; the key is built from
     * hashCode, so live instances normally get distinct keys.
     */
    protected final String taskKey = "HttpTaskKey_" + this.hashCode();
    private Context context;
    private LoginInfo loginInfo;

    public MessageClickHandler(Context context) {
        this.context = context;
        // The login info is read only once, here. A later login or logout does not change the
        // read-marking below, while the per-type login checks read UserInfoPrefs again on every
        // call.
        loginInfo = UserInfoPrefs.getInstance(context).getLoginInfo();
    }

    /**
     * 点击信息通知
     */
    public void handleMessageClick(MessageBean message, int type) {
        // Read-marking needs a user code. Without one the message is neither reported nor changed,
        // but the navigation below still runs.
        String customerCode = loginInfo != null ? loginInfo.getUserCode() : null;
        if (customerCode != null) {
            ArrayList<String> idlist = new ArrayList<>();
            idlist.add(message.getMessageId());
            // Flag "1" marks a read message, so the server request goes out only for unread ones.
            // The local flag and database row are then set every time, so a second tap on the same
            // message sends nothing.
            if (!"1".equals(message.getFlag())) {
                sendReadRequest(idlist);
            }
            message.setFlag("1");
            MessageDbHelper mDbHelper = new MessageDbHelper(context);
            mDbHelper.markMessageRead(customerCode, message.getMessageId());
        }
        // Each branch compares the type string exactly. A type matching none of them falls through
        // to the H5 URL check at the end.
        if ("0".equals(message.getType())) {
            // An empty user code, or isFlagSet being true, counts as not logged in. This same test
            // guards every branch except "3", "4", "5", "7" and "1000", and it sends the user to
            // openMessageOrLogin instead of the target screen.
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i = new Intent(context, DingDanActivity.class);
            // The code extra separates the two DingDanActivity entries: 1 for message type "0" and
            // 0 for type "2".
            i.putExtra("code", 1);
            // Callers passing 1 get FLAG_ACTIVITY_NEW_TASK on the intent; with 2 the intent starts
            // without it.
            if (type == 1) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } else if ("1".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i = new Intent(context, IncomeActivity.class);
            if (type == 1) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } else if ("2".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i = new Intent(context, DingDanActivity.class);
            i.putExtra("code", 0);
            if (type == 1) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } else if ("3".equals(message.getType())) {  //文章详情
            // An article opens in the web view only when it carries an H5 URL. Otherwise
            // openMessageList runs, which does nothing unless type is 1.
            if (!TextUtils.isEmpty(message.getH5Url())) {
                Intent i = new Intent(context, StaticWebActivity.class);
                // Both the page URL and the share URL go through UrlUtils.formatUrl. The message
                // code is sent as articleId and the share image as an empty string.
                i.putExtra("url", UrlUtils.formatUrl(message.getH5Url()));
                i.putExtra("code", 3);
                i.putExtra("title", "文章详情");
                i.putExtra("articleId", message.getCode());
                i.putExtra("shareTitle", message.getTitle());
                i.putExtra("shareImg", "");
                i.putExtra("shareContent", message.getContent());
                i.putExtra("shareUrl", UrlUtils.formatUrl(message.getH5Url()));
                if (type == 1) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
            } else {
                openMessageList(type);
            }
        } else if ("4".equals(message.getType())) {  //活动详情
            if (!TextUtils.isEmpty(message.getH5Url())) {
                Intent i = new Intent(context, StaticWebActivity.class);
                // Here the URL is used as given, unlike the article branch, and iszhiNeng is added
                // only when UrlUtils.matchesUrl pairs it with ApiConfig.ZHINENG_URL.
                i.putExtra("url", message.getH5Url());
                if (UrlUtils.matchesUrl(message.getH5Url(), ApiConfig.ZHINENG_URL)) {
                    i.putExtra("iszhiNeng", 1);
                }
                i.putExtra("code", 1);
                i.putExtra("title", "活动详情");
                if (type == 1) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
            } else {
                openMessageList(type);
            }
        } else if ("5".equals(message.getType())) {  //产品详情
            // Product messages skip the login check and the URL check; ActivityNavigator builds
            // the intent from the message code alone.
            Intent intent = new ActivityNavigator(context).buildProductIntent(message.getCode(), null);
            if (type == 1) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("6".equals(message.getType())) {  //推荐好友
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i = new Intent(context, TuiJianActivity.class);
            if (type == 1) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } else if ("7".equals(message.getType())) {
            if (!TextUtils.isEmpty(message.getH5Url())) {
                // For type "7" the H5 URL field is passed as the first argument of
                // buildProductWebIntent, with the message code second and the other arguments
                // empty strings or null.
                String securityCode = message.getH5Url();
                Intent intent = new ActivityNavigator(context).buildProductWebIntent(securityCode, message.getCode(),
                        "", "", "", "", null);
                if (type == 1) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                openMessageList(type);
            }
        } else if ("8".equals(message.getType())) {   //在线答题
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i5 = new Intent(context, PracticeActivity.class);
            i5.putExtra("code", 1);
            if (type == 1) {
                i5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i5);
        } else if ("9".equals(message.getType())) {  //答题成绩
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i7 = new Intent(context, PracticeStateActivity.class);
            i7.putExtra("code", 3);
            if (type == 1) {
                i7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i7);
        } else if ("10".equals(message.getType())) {  //我的vip中心
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i6 = new Intent(context, VipCommandActivity.class);
            if (type == 1) {
                i6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i6);
        } else if ("11".equals(message.getType())) {  //执业证申请
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i = new Intent(context, StaticWebActivity.class);
            i.putExtra("url", message.getH5Url());
            i.putExtra("code", 113);
            i.putExtra("title", "执业证申请");
            if (type == 1) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } else if ("12".equals(message.getType())) {  //客户列表或详情
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            // An empty message code opens the full customer list; otherwise the code is passed as
            // customerCode to the detail screen.
            if (TextUtils.isEmpty(message.getCode())) {
                Intent i7 = new Intent(context, CustomerActivity.class);
                if (type == 1) {
                    i7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i7);
            } else {
                Intent i81 = new Intent(context, CustomerDetailActivity.class);
                i81.putExtra("customerCode", message.getCode());
                if (type == 1) {
                    i81.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i81);
            }
        } else if ("13".equals(message.getType())) {   //我的提升列表
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i7 = new Intent(context, SpeedLiftingActivity.class);
            if (type == 1) {
                i7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i7);
        } else if ("14".equals(message.getType())) {   //提升进度
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i7 = new Intent(context, SpeedLiftingStateActivity.class);
            i7.putExtra("code", 2);
            if (type == 1) {
                i7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i7);
        } else if ("15".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            // The code is split on "#". For "A#B", commodityCode gets "A" and commId gets "B". A
            // code with no "#" gives one part, so the message list opens instead, and any parts
            // after the second are ignored.
            String[] code = message.getCode().split("#");
            if (code != null && code.length > 1) {
                Intent i = new Intent(context, CommunicationManagementActivity.class);
                i.putExtra("commodityCode", code[0]);
                i.putExtra("commId", code[1]);
                if (type == 1) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i);
            } else {
                openMessageList(type);
            }
        } else if ("16".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            // getContext() returns the same context field, so this intent matches one built with
            // context directly.
            Intent intent = new Intent(getContext(), HongBaoActivity.class);
            if (type == 1) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("17".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent i81 = new Intent(getContext(), CustomerActivity.class);
            if (type == 1) {
                i81.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i81);
        } else if ("18".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent intent = new Intent(getContext(), MyQuestionAndAnswerActivity.class);
            if (type == 1) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("19".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            // This branch leaves navigation to ActivityNavigator.verifyAndContinue and adds no
            // task flag, whatever the value of type.
            new ActivityNavigator(getContext()).verifyAndContinue(0, null);
        } else if ("20".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent intent = new Intent(context, AllInsurancePolicyActivity.class);
            if (type == 1) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("21".equals(message.getType())) {
            if (TextUtils.isEmpty(UserInfoPrefs.getInstance(context).getUserCode())
                    || UserInfoPrefs.getInstance(context).isFlagSet()) {
                openMessageOrLogin(type);
                return;
            }
            Intent intent = new Intent(context, InsurancePolicyReportActivity.class);
            if (type == 1) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("1000".equals(message.getType())) {   //消息列表
            openMessageList(type);
        } else if (!TextUtils.isEmpty(message.getH5Url())) {
            // Any other type with an H5 URL opens it in the web view with a generic title, using
            // the same iszhiNeng check as type "4".
            Intent i = new Intent(context, StaticWebActivity.class);
            i.putExtra("url", message.getH5Url());
            if (UrlUtils.matchesUrl(message.getH5Url(), ApiConfig.ZHINENG_URL)) {
                i.putExtra("iszhiNeng", 1);
            }
            i.putExtra("code", 1);
            i.putExtra("title", "详情");
            if (type == 1) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } else {
            openMessageList(type);
        }
    }

    /**
     * Fallback for branches that need a login. Type 1 opens the message list in a new task, type 2
     * opens the login screen for a result, and any other value does nothing.
     */
    private void openMessageOrLogin(int type) {
        switch (type) {
            case 1: {
                Intent intent = new Intent(context, MessageListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case 2: {
                // Type 2 requires context to be a MainActivity because of the cast below. The
                // login result returns to that activity's onActivityResult with request code 2001.
                Intent intent = new Intent(context, LoginNewActivity.class);
                intent.putExtra("code", 1);
                ((MainActivity) context).startActivityForResult(intent, 2001);
                break;
            }
        }
    }

    /**
     * Only type 1 callers get the message list; for any other value the call does nothing and the
     * user stays on the current screen.
     */
    private void openMessageList(int type) {
        if (type == 1) {
            Intent intent = new Intent(context, MessageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Reports the given message ids as read in a single request; the outcome arrives through the
     * callback below rather than being returned here.
     */
    public void sendReadRequest(ArrayList<String> messageIdList) {
        ModifyMessageListRequest request = new ModifyMessageListRequest(context);
        // Passing this hands the handler to the request as its ApiContextCallback, so the request
        // uses this handler's task key and context.
        request.request(this, messageIdList);
        request.execute(new BaseApiCallback<StringResponse>(context) {
            @Override
            public void onLogicSuccess(StringResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                // A failure only shows its message as a toast. handleMessageClick has already set
                // the flag to "1" locally, so the request is not resent on the next tap.
                ToastUtils.show(MessageClickHandler.this.context, errorMessage);
            }

            public void handleResponse(StringResponse response) {
                // Success is handed to the base callback's onLogicSuccess, and nothing else is
                // done here.
                super.onLogicSuccess(response);
            }
        });
    }

    @Override
    public String getHttpTaskKey() {
        return this.taskKey;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
