/*
 * Shows a chat screen: a paged history of questions and answers loaded from the server, an input
 * box whose text is sent and then answered through two chained requests, an optional article
 * banner above the list, and a set of shortcut items that open other screens or seed a prompt.
 * onCreate finds and wires the views in onReset, then loadInit fetches start-up data, stores
 * lastDatetime and the banner, and only on success starts the first loadChatList. Each pull-down
 * after that prepends a further page. The paging fields pageNo, pageOffset and hasMore are shared
 * between the refresh listener and the chat-list callback, and only that callback advances them.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ShareListBean;
import com.dranevex.xzbx.bean.ZhiXiaoBangBottomBean;
import com.dranevex.xzbx.bean.ZhiXiaoBangChatBean;
import com.dranevex.xzbx.bean.ZhiXiaoBangChatBeanResponse;
import com.dranevex.xzbx.bean.ZhiXiaoBangChatListBean;
import com.dranevex.xzbx.bean.ZhiXiaoBangChatListBeanResponse;
import com.dranevex.xzbx.bean.ZhiXiaoBangInitResponse;
import com.dranevex.xzbx.bean.ZhiXiaoBangSendResponse;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.ChatFilterRequest;
import com.dranevex.xzbx.net.api.ChatRecordsApi;
import com.dranevex.xzbx.net.api.ChatServiceRequest;
import com.dranevex.xzbx.net.api.WelcomeRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ChatAdapter2;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.view.talkbottom.FaceRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions", "unchecked"})
public class ChatListActivity extends BaseActivity
        implements View.OnClickListener, FaceRelativeLayout.OnCorpusSelectedListener {
    // Set by each chat-list response and read at once to pick the pull mode: PULL_FROM_START while
    // more pages may exist, DISABLED once the server reports the end or a page comes back empty.
    private boolean hasMore = true;
    private PullToRefreshListView listView;
    private ChatAdapter2 adapter;
    private InputMethodManager inputMethodManager;
    private View headView;
    private ImageView headImage;
    private TextView headTitle;
    private TextView headContent;
    private ShareListBean shareBean;
    private EditText messageInput;
    private Button sendButton;
    private FaceRelativeLayout faceLayout;
    private View faceChooseLayout;
    // Step by which pageNo and pageOffset both grow after each page that still has more.
    private int pageSize = 10;
    private int pageNo = 1;
    // Initialised from pageSize, which is declared above it, so it starts at 10.
    private int pageOffset = pageSize;

    private ImageView picButton;//图片按钮  只做显示暂时没有功能
    // Handed to the adapter in onCreate, before any data arrives. The first chat-list load then
    // gives the adapter a new list through setItems.
    private ArrayList<ZhiXiaoBangChatBean> chatList = new ArrayList<>();
    // Server time from the start-up response, sent with every chat-list request.
    private String lastDatetime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order here matters: onReset must find listView and faceLayout before the adapter is
        // attached and the bottom items are set. loadInit comes last because its callbacks use
        // both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chatlist);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        onReset();

        adapter = new ChatAdapter2(this);
        adapter.setItems(chatList);
        listView.setAdapter(adapter);
        initBottomItems();
        loadInit("1");
    }

    // Fills the shortcut panel with fixed defaults so it is not empty while loading. handleInit
    // replaces them with the server's item list once start-up data arrives.
    private void initBottomItems() {
        ArrayList<ZhiXiaoBangBottomBean> mTabItems = new ArrayList<>();
        ZhiXiaoBangBottomBean bean0 = new ZhiXiaoBangBottomBean("海报", "", "", "", R.mipmap.haibao);
        mTabItems.add(bean0);
        ZhiXiaoBangBottomBean bean1 = new ZhiXiaoBangBottomBean("计划书", "", "", "", R.mipmap.jihuashu);
        mTabItems.add(bean1);
        ZhiXiaoBangBottomBean bean2 = new ZhiXiaoBangBottomBean("保单托管", "", "", "", R.mipmap.baodantuoguan);
        mTabItems.add(bean2);
        ZhiXiaoBangBottomBean bean3 = new ZhiXiaoBangBottomBean("保险理念", "", "", "", R.mipmap.baoxianlinian);
        mTabItems.add(bean3);
        // The third argument carries text with no URL. onCorpusSelected could turn such text into
        // a prompt, but these titles are matched earlier or not, depending on the title checks
        // there.
        ZhiXiaoBangBottomBean bean4 = new ZhiXiaoBangBottomBean("核保建议", "", "直接说出疾病名称，智小帮会给出核保建议哦", "", R.mipmap.hebaojianyi);
        mTabItems.add(bean4);
        ZhiXiaoBangBottomBean bean5 = new ZhiXiaoBangBottomBean("条款查询", "", "", "", R.mipmap.tiaokuanchaxun);
        mTabItems.add(bean5);
        ZhiXiaoBangBottomBean bean6 = new ZhiXiaoBangBottomBean("理赔查询", "", "", "", R.mipmap.lipeichaxun);
        mTabItems.add(bean6);
        ZhiXiaoBangBottomBean bean7 = new ZhiXiaoBangBottomBean("复利计算器", "", "", "", R.mipmap.fulijisuanqi);
        mTabItems.add(bean7);
        ZhiXiaoBangBottomBean bean8 = new ZhiXiaoBangBottomBean("伤残表", "", "", "", R.mipmap.shangcanbiao);
        mTabItems.add(bean8);
        ZhiXiaoBangBottomBean bean9 = new ZhiXiaoBangBottomBean("职业分类表", "", "", "", R.mipmap.zhiyefenleibiao);
        mTabItems.add(bean9);
        ZhiXiaoBangBottomBean bean10 = new ZhiXiaoBangBottomBean("重疾查询", "",
                "输入重疾+疾病名称，智小宝告诉您是否属于重疾#重疾+", "", R.mipmap.zhongjichaxun);
        mTabItems.add(bean10);
        ZhiXiaoBangBottomBean bean11 = new ZhiXiaoBangBottomBean("保险百科", "", "",
                "", R.mipmap.baoxianbaike);
        mTabItems.add(bean11);
        faceLayout.setData(mTabItems);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Inflates the banner header but does not attach it yet; handleInit adds it to the list only
    // when the server sends an article.
    public void onReset() {
        headView = LayoutInflater.from(this).inflate(R.layout.item_zhixiaobao_chat_head, null);
        headImage = (ImageView) headView.findViewById(R.id.item_tutor_column_list_type_two_bg);
        headTitle = (TextView) headView.findViewById(R.id.item_tutor_column_list_type_two_title);
        headContent = (TextView) headView.findViewById(R.id.item_tutor_column_list_type_two_titleContent);
        headImage.setOnClickListener(this);

        faceChooseLayout = findViewById(R.id.ll_facechoose);
        faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
        picButton = (ImageView) findViewById(R.id.pic_Bt);
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("智小帮");
        messageInput = (EditText) findViewById(R.id.et_message);
        messageInput.addTextChangedListener(new TextWatcher() {  // 变化监听

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // Shows the send button only while there is text, swapping it with the picture button.
            // The watcher reads sendButton, which is assigned below. It only runs once the text
            // changes, so the field is set by then.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    picButton.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    picButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }
        });

        sendButton = (Button) findViewById(R.id.send_Bt);
        sendButton.setOnClickListener(this);
        faceLayout.setOnCorpusSelectedListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.chatlist_listview);
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the keyboard and the face panel and resets the
                // picture button's background. Returning false lets the list still scroll and
                // handle the touch.
                inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                faceChooseLayout.setVisibility(View.GONE);
                picButton.setBackgroundResource(R.mipmap.chat_pic_button);
                return false;
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks for the next page using the current field values. isInit false
                // makes the callback prepend the rows rather than replace the list.
                loadChatList(false, pageNo, pageOffset, lastDatetime);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

            case R.id.item_tutor_column_list_type_two_bg:
                if (shareBean != null) {
                    Intent intent = new Intent(this, StaticWebActivity.class);
                    // addParamSeparator prepares the article URL for one more query parameter,
                    // then articleId is appended. The same id also travels as its own extra.
                    intent.putExtra("url", UrlUtils.addParamSeparator(shareBean.getArticleUrl()) + "articleId=" + shareBean.getSeqId());
                    intent.putExtra("articleId", shareBean.getSeqId());
                    intent.putExtra("title", "文章详情");
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.send_Bt: // 发送消息
                // Trimmed first, so text made only of spaces counts as empty and gets a toast
                // instead of a request.
                String messageText = messageInput.getText().toString().trim();//获取内容
                if (!TextUtils.isEmpty(messageText)) {
                    sendMessage(messageText);
                } else {
                    ToastUtils.show(this, "不能发送空白消息");
                }
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    // 加载聊天列表
    private void loadChatList(final boolean isInit, final int pageNo, final int pageOffset, String lastDatetime) {
        ChatRecordsApi api = new ChatRecordsApi(this);
        api.requestChatRecords(this, lastDatetime, pageNo, pageOffset); // 发起网络请求
        api.execute(new BaseApiCallback<ZhiXiaoBangChatListBeanResponse>(this) {
            @Override
            public void onLogicSuccess(ZhiXiaoBangChatListBeanResponse response) {
                handleChatList(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                // Ends the pull indicator whether the request succeeded or failed.
                listView.onRefreshComplete();
            }

            // 聊天列表
            void handleChatList(final ZhiXiaoBangChatListBeanResponse response) {
                super.onLogicSuccess(response);
                ArrayList<ZhiXiaoBangChatListBean> cmslist = response.getData().getList();
                final ArrayList<ZhiXiaoBangChatBean> tempList = new ArrayList<>();
                if (cmslist != null) {
                    // Walks the server list from its last entry to its first, so rows come out in
                    // the reverse of the server's order. For each entry the question goes first,
                    // then its answers in their given order.
                    for (int i = cmslist.size() - 1; i >= 0; i--) {
                        if (cmslist.get(i).getQuestion() != null) {
                            // Every row of an entry takes that entry's time. Questions get flag 1,
                            // the same value handleSend uses for the user's own sent text, and
                            // answers get 0.
                            cmslist.get(i).getQuestion().setDatetime(cmslist.get(i).getDataTime());
                            cmslist.get(i).getQuestion().setIsComMsg(1);
                            tempList.add(cmslist.get(i).getQuestion());
                        }
                        if (cmslist.get(i).getAnswer() != null && cmslist.get(i).getAnswer().size() > 0) {
                            for (int j = 0; j < cmslist.get(i).getAnswer().size(); j++) {
                                cmslist.get(i).getAnswer().get(j).setDatetime(cmslist.get(i).getDataTime());
                                cmslist.get(i).getAnswer().get(j).setIsComMsg(0);
                                tempList.add(cmslist.get(i).getAnswer().get(j));
                            }
                        }
                    }
                }
                if (isInit) {
                    // The first load replaces the adapter's items and jumps to the last row.
                    adapter.setItems(tempList);
                    ((ListView) listView.getRefreshableView())
                            .setSelection(((ListView) listView.getRefreshableView()).getCount() - 1);
                } else {
                    // Counted before prepending so the list can keep the reader's place. With 5
                    // rows shown and 8 prepended, position 13 − 5 = 8 is selected. This runs in a
                    // post so the list has taken in the new rows first.
                    final int oldCount = adapter.getCount();
                    adapter.prependMessages(tempList);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ListView) listView.getRefreshableView())
                                    .setSelection(adapter.getCount() - oldCount);
                        }
                    });
                }

                // An isEnd of "1" or an empty page stops paging. Otherwise both values move
                // forward by pageSize: starting from pageNo 1 and pageOffset 10, the next request
                // sends 11 and 20.
                if ("1".equals(response.getData().getIsEnd()) || tempList.size() == 0) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    ChatListActivity.this.pageNo = pageNo + ChatListActivity.this.pageSize;
                    ChatListActivity.this.pageOffset=pageOffset+ChatListActivity.this.pageSize;
                }

                if (hasMore) {
                    // Done after 300 ms and again calling onRefreshComplete, so the mode change
                    // lands after the pull animation has ended.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 300);
                } else {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }, 300);
                }
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                ToastUtils.show(ChatListActivity.this, errorMsg);
            }

        });
    }

    // 加载初始化数据
    private void loadInit(String spanfrom) {
        // The request is set up with the context and spanfrom first, then sent with the callback.
        WelcomeRequest request = new WelcomeRequest(this);
        request.send(this, spanfrom);
        request.send(new BaseApiCallback<ZhiXiaoBangInitResponse>(this) {
            @Override
            public void onLogicSuccess(ZhiXiaoBangInitResponse response) {
                handleInit(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            // 初始化数据
            void handleInit(final ZhiXiaoBangInitResponse response) {
                super.onLogicSuccess(response);
                // Saved before the first chat-list load, which is started at the end of this
                // method with the same value.
                lastDatetime = response.getData().getDatetime();
                // Replaces the default shortcut items from initBottomItems.
                faceLayout.setData(response.getData().getItemList());
                if (response.getData().getCmslist() != null &&
                        response.getData().getCmslist().size() > 0) {
                    // Only the first article is used for the banner. The header is added, and the
                    // isFirst preference cleared, only when that article is not null.
                    shareBean = response.getData().getCmslist().get(0);
                    if (shareBean != null) {
                        SharedPreferences sp = getSharedPreferences("Chatconfig", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isFirst", false);
                        edit.apply();
                        ((ListView) listView.getRefreshableView()).addHeaderView(headView);
                        // The banner image has its top corners rounded with a radius of 14 and
                        // shows an error image if loading fails.
                        ImageLoader.getInstance().load(getContext(), shareBean.getBanner(), headImage, R.mipmap.erro_tip_bg, new RoundedCornersTransformation(ChatListActivity.this, 14, 0, RoundedCornersTransformation.CornerType.TOP));
                        headTitle.setText(shareBean.getTitle());
                        headContent.setText(shareBean.getTitleContent());
                    }
                }
                // The history load is chained here, so it never starts if the start-up request
                // fails; then only a toast appears.
                loadChatList(true, pageNo, pageOffset, lastDatetime);
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                ToastUtils.show(ChatListActivity.this, errorMsg);
            }

        });
    }

    // 发送消息
    private void sendMessage(final String messageText) {
        ChatFilterRequest request = new ChatFilterRequest(this);
        request.send(this, messageText);
        request.send(new BaseApiCallback<ZhiXiaoBangSendResponse>(this) {
            @Override
            public void onLogicSuccess(ZhiXiaoBangSendResponse response) {
                handleSend(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            // 发送消息
            void handleSend(final ZhiXiaoBangSendResponse response) {
                super.onLogicSuccess(response);
                // Adds the server's echo of the sent text, not the local string, with flag 1, and
                // scrolls to it. Clearing the input also sets the buttons back through the text
                // watcher.
                adapter.addItem(new ZhiXiaoBangChatBean(response.getData().getContent(),
                        "text", response.getData().getDateTime(), 1));
                ((ListView) listView.getRefreshableView())
                        .setSelection(((ListView) listView.getRefreshableView()).getCount() - 1);
                messageInput.setText("");
                // 发送成功后获取回复
                ChatServiceRequest request = new ChatServiceRequest(ChatListActivity.this);
                // The reply is fetched in a second request keyed by the dialogId from the send
                // response. It only starts after the send succeeds.
                request.send(ChatListActivity.this, response.getData().getDialogId());
                request.send(new BaseApiCallback<ZhiXiaoBangChatBeanResponse>(ChatListActivity.this) {
                    @Override
                    public void onLogicSuccess(ZhiXiaoBangChatBeanResponse response) {
                        handleReply(response);
                    }

                    @Override
                    public void onLogicStart() {
                        super.onLogicStart();
                    }

                    @Override
                    public void onLogicFinish() {
                        super.onLogicFinish();
                    }

                    // 回复消息
                    void handleReply(final ZhiXiaoBangChatBeanResponse response) {
                        super.onLogicSuccess(response);
                        // The reply rows are added after everything shown so far, but the list is
                        // not scrolled to them.
                        adapter.appendItems(response.getData());
                    }

                    @Override
                    public void onLogicFailure(String errorCode, String errorMsg) {
                        ToastUtils.show(ChatListActivity.this, errorMsg);
                    }

                });
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMsg) {
                ToastUtils.show(ChatListActivity.this, errorMsg);
            }

        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCorpusSelected(ZhiXiaoBangBottomBean corpus) {
        // The title checks run in this order and each one returns, so a matching title wins over
        // any URL or text on the item.
        if ("海报".equals(corpus.getTitle())) {
            Intent intent = new Intent(this, DiscoverActivity.class);
            intent.putExtra("typeTitle", "海报");
            startActivity(intent);
            return;
        }

        if ("计划书".equals(corpus.getTitle())) {
            MobclickAgent.onEvent(this, "Action_feature", "计划书");
            startActivity(new Intent(this, CommodityProspectusActivity.class));
            return;
        }

        if ("保单托管".equals(corpus.getTitle())) {
            startActivity(new Intent(this, AllInsurancePolicyActivity.class));
            return;
        }

        if ("保险理念".equals(corpus.getTitle())) {
            startActivity(new Intent(this, InsuranceConceptActivity.class));
            return;
        }

        if ("保险百科".equals(corpus.getTitle())) {
            startActivity(new Intent(this, InsuranceEncyclopediaActivity.class));
            return;
        }

        if ("伤残表".equals(corpus.getTitle())) {
            Intent intent = new Intent(this, PdfWebActivity.class);
            // Fixed viewer address built from the API config; the item's own URL is ignored for
            // this title.
            String url = ApiConfig.PDF_VIEWER_URL + "pdfUrl=" + ApiConfig.BASE_URL + "zhp/show/%e4%ba%ba%e8%ba%ab%e4%bf%9d%e9%99%a9%e4%bc%a4%e6%ae%8b%e8%af%84%e5%ae%9a%e6%a0%87%e5%87%86?filePath=http%3a%2f%2fwww.files.example%2fapp_img%2fzhp%2fscb.pdf";
            intent.putExtra("url", url);
            intent.putExtra("title", "人身保险伤残评定标准");
            startActivity(intent);
            return;
        }

        // A URL of "#" is cleared, so the item falls through to the text branch below.
        if ("#".equals(corpus.getUrl())) {
            corpus.setUrl("");
        }

        if (!TextUtils.isEmpty(corpus.getUrl())) {
            // URLs ending in ".pdf" are wrapped in the PDF viewer and shown with the item's title
            // as the page title. Any other URL opens in the web screen with no title.
            if (corpus.getUrl().endsWith(".pdf")) {
                Intent intent = new Intent(this, PdfWebActivity.class);
                intent.putExtra("url", ApiConfig.PDF_VIEWER_URL + "pdfUrl=" + corpus.getUrl());
                intent.putExtra("title", corpus.getTitle());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, StaticWebActivity.class);
                intent.putExtra("url", corpus.getUrl());
                startActivity(intent);
            }
            return;
        }

        if (!TextUtils.isEmpty(corpus.getMsg())) {
            String itemTitle = "";
            String defaultInfo = "";
            if (!TextUtils.isEmpty(corpus.getMsg())) {
                // Brackets become '#', and the text is split on "##". So "A][B" becomes "A##B",
                // giving title "A" and input text "B". Text such as "Hi#x", with a single '#',
                // does not split, so all of it becomes the title and the input is cleared.
                String[] temp = corpus.getMsg().replace("[", "#").
                        replace("]", "#").split("##");
                if (temp.length > 0) {
                    itemTitle = temp[0];
                }
                if (temp.length >= 2) {
                    defaultInfo = temp[1];
                }
            }
            // The title is shown as a flag-0 row with no time, and the list jumps to the end. The
            // second part is placed in the input box for the user to finish and send.
            adapter.addItem(new ZhiXiaoBangChatBean(itemTitle, "text", "", 0));
            ((ListView) listView.getRefreshableView())
                    .setSelection(((ListView) listView.getRefreshableView()).getCount() - 1);
            messageInput.setText(defaultInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only the first.
        PageTracker.onResume((Context) this);
    }

}
