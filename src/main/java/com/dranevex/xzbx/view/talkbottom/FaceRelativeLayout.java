/*
 * Chat input bar that combines a message field, a picture button, a send button and a swipeable
 * panel of selectable beans with page dots. After inflation, findViews binds the child views and
 * wires click and focus handling. setData must be called later to paginate the beans, build the
 * grid pages, build the dots and attach the pager, in that order, because each step reads what the
 * previous one built. The picture button switches between the panel and the soft keyboard, and
 * taps on grid items go to the registered OnCorpusSelectedListener.
 */
package com.dranevex.xzbx.view.talkbottom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.ZhiXiaoBangBottomBean;
import com.dranevex.xzbx.ui.adapter.BottomIconAdapter;

import java.util.ArrayList;

public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageView picButton;
    private Button sendButton;
    private EditText messageEdit;
    /**
     * Pages from EmoticonManager.paginate, eight beans each. pageViews holds one grid per page
     * plus a blank view at each end, and indicators holds one dot per entry of pageViews.
     */
    private ArrayList<ArrayList<ZhiXiaoBangBottomBean>> corpusPages;
    private ArrayList<View> pageViews;
    private ArrayList<ImageView> indicators;
    /**
     * When true, closing the panel does not reopen the keyboard; opening the panel resets it to
     * false.
     */
    private boolean skipKeyboard = false;

    private View faceLayout;
    /**
     * Index into corpusPages of the page on screen, which is the pager position minus one because
     * of the leading blank page.
     */
    private int currentPage = 0;
    private OnCorpusSelectedListener corpusListener;

    public FaceRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        this.corpusListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so lookups happen here rather than in the
        // constructors.
        init();
    }

    private void init() {
        findViews();
    }

    public void setData(ArrayList<ZhiXiaoBangBottomBean> bottomBeanArrayList) {
        // setData must run after onFinishInflate, because buildIndicators and setupPager use the
        // views found there.
        corpusPages = EmoticonManager.paginate(context, bottomBeanArrayList);
        buildPages();
        buildIndicators();
        setupPager();
    }

    public interface OnCorpusSelectedListener {
        void onCorpusSelected(ZhiXiaoBangBottomBean bottomBean);
    }

    private void hideKeyboard(Context context) {
        // The context must be an Activity, or the cast throws; nothing is hidden if the window has
        // no decor view yet.
        View localView = ((Activity) context).getWindow().peekDecorView();
        if (localView != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    private void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state instead of forcing it open, so it shows the
        // keyboard only when it is hidden; onClick ensures that by calling hideKeyboard first.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.et_message:
            // Tapping the message field closes the panel and puts back the chat_pic_button image
            // used while the panel is closed.
            faceLayout.setVisibility(View.GONE);
            picButton.setBackgroundResource(R.mipmap.chat_pic_button);
            break;
        case R.id.pic_Bt:
            hideKeyboard(context);
            sendButton.setVisibility(GONE);
            // If the panel is open, it is closed and, unless skipKeyboard is set, the keyboard
            // returns to the focused field, with the send button shown again only if there is
            // text. If the panel is closed, the button image switches and the panel appears 200 ms
            // later, after the keyboard hide request has been made.
            if (faceLayout.getVisibility() == VISIBLE) {
                faceLayout.setVisibility(GONE);
                picButton.setBackgroundResource(R.mipmap.chat_pic_button);
                if (!skipKeyboard) {
                    if (!TextUtils.isEmpty(messageEdit.getText().toString())) {
                        sendButton.setVisibility(VISIBLE);
                    }
                    showKeyboard(context);
                    messageEdit.requestFocus();
                }
            } else {
                picButton.setBackgroundResource(R.mipmap.chat_picno_button);
                messageEdit.setVisibility(VISIBLE);
                messageEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceLayout.setVisibility(VISIBLE);
                    }
                }, 200);
                skipKeyboard = false;
            }
            break;

        default:
            break;
        }
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_contains);
        messageEdit = (EditText) findViewById(R.id.et_message);
        indicatorLayout = (LinearLayout) findViewById(R.id.iv_image);
        picButton = (ImageView) this.findViewById(R.id.pic_Bt);
        sendButton = (Button) this.findViewById(R.id.send_Bt);
        picButton.setOnClickListener(this);
        faceLayout = findViewById(R.id.ll_facechoose);
        messageEdit.setOnClickListener(this);
        messageEdit.setOnFocusChangeListener(this);
    }

    // Blank pages at both ends let the pager bounce back to the first/last real page.
    private void buildPages() {
        // The order is blank, one grid per page, blank; with 2 pages that is 4 views at positions
        // 0 to 3.
        pageViews = new ArrayList<View>();
        View nullView1 = new View(context);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        final int maxPage = corpusPages.size();
        for (int i = 0; i < maxPage; i++) {
            GridView gv = new GridView(context);
            BottomIconAdapter adapter = new BottomIconAdapter(context);
            adapter.setItems(corpusPages.get(i));
            // Item clicks read corpusListener at click time, so setOnCorpusSelectedListener may be
            // called before or after setData.
            adapter.setOnItemClickListener(new BottomIconAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ZhiXiaoBangBottomBean bottomBean) {
                    if (FaceRelativeLayout.this.corpusListener != null) {
                        FaceRelativeLayout.this.corpusListener.onCorpusSelected(bottomBean);
                    }
                }
            });
            gv.setAdapter(adapter);
            // Four columns over eight beans per page give two rows per grid.
            gv.setNumColumns(4);
            gv.setBackgroundColor(Color.TRANSPARENT);
            gv.setHorizontalSpacing(24);
            gv.setVerticalSpacing(50);
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gv.setCacheColorHint(0);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            gv.setGravity(Gravity.CENTER);
            pageViews.add(gv);
        }

        View nullView2 = new View(context);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    private void buildIndicators() {
        indicators = new ArrayList<>();
        // Old dots are removed so that calling setData again does not add a second set.
        indicatorLayout.removeAllViews();
        final int size = pageViews.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.width = 20;
            params.height = 20;
            indicatorLayout.addView(imageView, params);

            // The dots for the two blank pages are hidden, and dot 1 starts with d2 to match
            // setCurrentItem(1) in setupPager.
            if (i == 0 || i == size - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            indicators.add(imageView);
        }
    }

    private void setupPager() {
        viewPager.setAdapter(new FaceViewPagerAdapter(pageViews));
        // Starts on the first real page, past the leading blank.
        viewPager.setCurrentItem(1);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position - 1;
                updateIndicator(position);

                // Landing on a blank end page jumps back to its neighbour: with 4 views, position
                // 0 goes to 1 and position 3 goes to 2. That setCurrentItem fires onPageSelected
                // again with the real position, which then sets currentPage and the dots for it.
                if (position == indicators.size() - 1 || position == 0) {
                    if (position == 0) {
                        viewPager.setCurrentItem(position + 1);
                        indicators.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        viewPager.setCurrentItem(position - 1);
                        indicators.get(position - 1).setBackgroundResource(R.drawable.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateIndicator(int position) {
        final int size = indicators.size();
        // Starts at 1 because dot 0 belongs to the hidden leading blank; the dot at position gets
        // d2 and every other one gets d1.
        for (int i = 1; i < size; i++) {
            if (position == i) {
                indicators.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                indicators.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.et_message:
            // Focus on the field closes the panel; losing focus hides the keyboard, which needs an
            // Activity context.
            if (hasFocus) {
                faceLayout.setVisibility(View.GONE);
                picButton.setBackgroundResource(R.mipmap.chat_pic_button);
            } else {
                hideKeyboard(context);
            }
        }
    }
}
