/*
 * Horizontal bottom bar whose tabs share the width equally, each tab bound to a fragment class and
 * tagged with its title. Tabs are registered with addTab before the bar is attached. On attach the
 * bar requires a container id, at least one registered tab and a BaseActivity host; it then hides
 * every tab fragment and selects either the tab saved through restoreState or the default one. A
 * tap or selectTab hides the previous fragment, shows the target fragment or creates it by
 * reflection into the container, and swaps the icons and text colors. saveState and restoreState
 * carry the current tag across activity recreation.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部栏封装实现
 * 每个item的占位权重并等分
 */
public class MainNavigateTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * Bundle key under which saveState stores the current tag and restoreState reads it back into
     * pendingTag.
     */
    private static final String KEY_CURRENT_TAG = "com.sampledev.template。currentTag";

    // 默认tab下标
    private int defaultTabIndex = 0;
    //将要需要跳转的 当前Tag
    private String pendingTag;
    //当前的Tag
    private String currentTag;
    //当前选择的tab的下标
    private int currentTabIndex;
    //tab对应的数据
    private List<TabSelectEvent> tabHolders;
    //存储碎片的布局ID
    private int frameLayoutId;
    //未选中的Tab的 文本颜色
    private ColorStateList tabTextColor;
    //已选中的Tab的 文本颜色
    private ColorStateList selectedTabTextColor;
    //Tab的 文本大小
    private float tabTextSize;
    //当前activity是FragmentActivity
    private FragmentActivity activity;
    //选择事件监听
    private TabSelectListener tabSelectListener;

    public MainNavigateTabBar(Context context) {
        this(context, null);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the styleable array: 0 is the container id, 1 the
        // selected text color, 2 the normal text color and 3 the text size in pixels. A missing
        // attribute gives 0 or null.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MainNavigateTabBar, 0, 0);
        ColorStateList tabTextColor = typedArray.getColorStateList(2);
        ColorStateList tabSelectedTextColor = typedArray.getColorStateList(1);
        tabTextSize = typedArray.getDimensionPixelSize(3, 0);
        frameLayoutId = typedArray.getResourceId(0, 0);

        // A missing normal color falls back to tab_text_normal. A missing selected color falls
        // back to the theme's colorPrimary, which is resolved after ThemeUtils.applyTheme runs on
        // this context.
        this.tabTextColor = tabTextColor == null ? context.getResources().getColorStateList(R.color.tab_text_normal) : tabTextColor;
        if (tabSelectedTextColor != null) {
            this.selectedTabTextColor = tabSelectedTextColor;
        } else {
            ThemeUtils.applyTheme(context);
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
            this.selectedTabTextColor = context.getResources().getColorStateList(tv.resourceId);
        }
        tabHolders = new ArrayList<>();
    }

    // 定义数据 item实体
    public static class TabItem {
        public TabItem(int backgroundRes, int iconNormalResId, int iconSelectedResId, int titleResId, Bundle args) {
            this.backgroundRes = backgroundRes;
            this.iconNormal = iconNormalResId;
            this.iconSelected = iconSelectedResId;
            this.titleRes = titleResId;
            this.extras = args;
        }

        public TabItem(int iconNormalResId, int iconSelectedResId, int stringResId, Bundle args) {
            this.iconNormal = iconNormalResId;
            this.iconSelected = iconSelectedResId;
            this.titleRes = stringResId;
            this.extras = args;
        }

        public TabItem(int iconNormalResId, int iconSelectedResId, String title, Bundle args) {
            this.iconNormal = iconNormalResId;
            this.iconSelected = iconSelectedResId;
            this.title = title;
            this.extras = args;
        }

        public TabItem(int backgroundRes,int iconNormalResId, int iconSelectedResId, String title, Bundle args) {
            this.backgroundRes = backgroundRes;
            this.iconNormal = iconNormalResId;
            this.iconSelected = iconSelectedResId;
            this.title = title;
            this.extras = args;
        }

        /**
         * Constructors without a background argument keep white, and addTab2 applies a background
         * only when the value is above 0.
         */
        public int backgroundRes = android.R.color.white;
        public int iconNormal;// 未选中的图标
        public int iconSelected;// 选中图标
        public String title;// 标题
        public int titleRes;// 标题 资源文件String
        public Bundle extras;// 要传递过去的参数
    }

    // 对外监听点击事件
    public static interface TabSelectListener {
        /**
         * Called after a tap or selectTab with the holder of the chosen tab.
         */
        void onTabSelected(TabSelectEvent tab);
    }

    //对应 内部类holder 各个控件
    public static class TabSelectEvent {
        public ImageView iconView;//图片
        public TextView titleView;//标题
        public TextView tipView;//提示
        public String tag; // tab标题，同时作为fragment的tag
        public int index; // tab下标
        public TabItem info; //holder和item关联上
        public Class fragmentClass; // fragment
        /**
         * Handed to the fragment only when it is created here, and to setInitArgs on a selectTab
         * switch. selectTab replaces it before switching.
         */
        public Bundle arguments;
        /** position and tabIndex are the tab's index, view its tip, under the names the main screen uses. */
        public int position;
        public int tabIndex;
        public TextView view;
    }

    /** The names the main screen uses for addTab2, getTabHold and selectTab. */
    public void addTab(Class fragmentClass, TabItem tabItem) {
        addTab2(fragmentClass, tabItem);
    }

    public TabSelectEvent getTabHolder(int index) {
        return getTabHold(index);
    }

    public void switchTab(int index, Bundle args) {
        selectTab(index, args);
    }

    /** The fragment of the tab at this index, added to the container when it is not there yet. */
    public Fragment getFragment(int index) {
        TabSelectEvent tab = tabHolders.get(index);
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        // Runs pending transactions first, so a fragment just added by switchToTab is found by its
        // tag instead of being created twice. A new fragment is added with
        // commitNowAllowingStateLoss, so it is in the manager when returned.
        manager.executePendingTransactions();
        Fragment fragment = manager.findFragmentByTag(tab.tag);
        if (fragment == null) {
            fragment = createFragmentForTag(tab.tag);
            fragment.setArguments(tab.arguments);
            manager.beginTransaction().add(frameLayoutId, fragment, tab.tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * 添加tab
     */
    public void addTab2(Class fragmentCLass, TabItem tabItem) {
        // An empty title is replaced by the titleRes string, so titleRes must be valid when no
        // title is given. The title then becomes the fragment tag, so titles must differ between
        // tabs, because every lookup by tag takes the first match.
        if (TextUtils.isEmpty(tabItem.title)) {
            tabItem.title = getContext().getString(tabItem.titleRes);
        }

        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.comui_tab_view, null);
        tabView.setFocusable(true);

        TabSelectEvent viewHolder = new TabSelectEvent();
        // The index is the number of tabs registered so far. Tabs that are not registered below
        // take no index.
        viewHolder.index = tabHolders.size();//下标为当前集合大小
        viewHolder.position = viewHolder.index;
        viewHolder.tabIndex = viewHolder.index;
        viewHolder.fragmentClass = fragmentCLass;//fragment的类
        viewHolder.tag = tabItem.title;
        viewHolder.info = tabItem;//data
        viewHolder.arguments = tabItem.extras;
        viewHolder.iconView = (ImageView) tabView.findViewById(R.id.tab_icon);
        viewHolder.titleView = (TextView) tabView.findViewById(R.id.tab_title);
        viewHolder.tipView = (TextView) tabView.findViewById(R.id.tab_tip);
        viewHolder.view = viewHolder.tipView;
        if (TextUtils.isEmpty(tabItem.title)) {//空就不会显示标题
            viewHolder.titleView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.titleView.setText(tabItem.title);
        }

        // Applied in raw pixels, as read from the dimension attribute.
        if (tabTextSize != 0) {
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        }

        if (tabTextColor != null) {
            viewHolder.titleView.setTextColor(tabTextColor);
        }

        if (tabItem.backgroundRes > 0) {
            tabView.setBackgroundResource(tabItem.backgroundRes);
        }

        if (tabItem.iconNormal > 0) {
            viewHolder.iconView.setImageResource(tabItem.iconNormal);
        } else {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
        }

        // Only tabs with both icons set are registered and clickable. For example, adding A and C
        // with both icons and B without a selected icon gives A index 0 and C index 1, while B is
        // shown but ignores taps.
        if (tabItem.iconNormal > 0 && tabItem.iconSelected > 0) {
            tabView.setTag(viewHolder);
            tabView.setOnClickListener(this);
            tabHolders.add(viewHolder);
        }
        // -1 is MATCH_PARENT for both sizes, and weight 1 gives each tab view an equal share of
        // the bar.
        addView(tabView, new LayoutParams(-1, -1, 1));//每个item在根容器中平均等分
    }

    /**
     * 检查碎片容器和已添加的tab，并切换到恢复的或默认的tab
     */
    @Override
    protected void onAttachedToWindow() {
        //1.先查找碎片的容器的ID
        super.onAttachedToWindow();
        // The container id comes from the attribute or from setFrameLayoutId, and either must be
        // set before the bar is attached.
        if (frameLayoutId == 0) {
            throw new RuntimeException("mFrameLayoutId Cannot be 0");
        }
        //2.查找添加的tabHolder的大小
        if (tabHolders.size() == 0) {
            // addTab, setDefaultSelectedTab and restoreState must all run before attach, because
            // the first selection happens here.
            throw new RuntimeException("mViewHolderList.size Cannot be 0, Please call addTab()");
        }
        //3.检查宿主是否为BaseActivity
        if (!(getContext() instanceof BaseActivity)) {
            throw new RuntimeException("parent activity must is extends FragmentActivity");
        }
        activity = (BaseActivity) getContext();//强制转换

        // 设置默认选中
        TabSelectEvent tab;
        // 如果重建则恢复之前的存档数据
        hideAllFragments();
        // A restored tag takes priority over defaultTabIndex and is cleared once matched, so a
        // later reattach without a new restoreState uses the default tab.
        if (!TextUtils.isEmpty(pendingTag)) {//恢复的tag
            tab = null;
            for (TabSelectEvent holder : tabHolders) {//遍历集合 查找对应的tab
                if (TextUtils.equals(pendingTag, holder.tag)) {
                    tab = holder;
                    pendingTag = null;
                    break;
                }
            }
        } else {
            tab = tabHolders.get(defaultTabIndex);
        }

        // 切换到默认选中的tab
        switchToTab(tab, false);
    }

    /**
     * tab改变
     */
    @Override
    public void onClick(View view) {
        // The listener is notified even when the tapped tab is already current, although the
        // switch itself does nothing in that case. Taps hand null init args to the fragment.
        Object obj = view.getTag();
        if (obj == null || !(obj instanceof TabSelectEvent)) {
            return;
        }

        TabSelectEvent tab = (TabSelectEvent) view.getTag();
        // 切换到选中的tab
        switchToTab(tab, false);
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(tab);
        }
    }

    /**
     * 切换到tab
     */
    private void switchToTab(TabSelectEvent tab, boolean refresh) {
        // 开启一个fragment的事物
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // 隐藏之前选中的tab
        if (hidePreviousTab(ft, tab.tag)) return; // 已是当前tab则跳过
        // 设置当前选中的tab
        setCurrSelectedTabByTag(tab.tag);// 这个fragment.tag

        // Fragments are looked up by tag first, so each tab keeps one instance that is hidden and
        // shown across switches instead of being recreated.
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag(tab.tag);
        if (fragment == null) {
            fragment = createFragmentForTag(tab.tag);
            fragment.setArguments(tab.arguments);

            // 添加fragment到布局中
            ft.add(frameLayoutId, fragment, tab.tag);
        } else {
            // 如果fragment已经添加则显示
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets a switch go through after the host has saved its state;
        // such a change may be lost on recreation.
        ft.commitAllowingStateLoss();

        // refresh is true only when coming from selectTab, which passes the tab's arguments; taps
        // and the attach-time selection pass null.
        if (refresh) {
            fragment.setInitArgs(tab.arguments);
        } else {
            fragment.setInitArgs(null);
        }
        // 设置当前的位置
        currentTabIndex = tab.index;
    }

    /**
     * 隐藏之前选中的tab，tag已是当前选中时返回true
     */
    private boolean hidePreviousTab(FragmentTransaction ft, String tag) {
        // Returning true makes switchToTab drop its open transaction without committing it. For
        // example, selectTab on the current tab stores the new arguments on the holder but never
        // hands them to the fragment.
        if (TextUtils.equals(tag, currentTag)) {
            return true;
        }

        if (!TextUtils.isEmpty(currentTag)) {//一开始为空
            Fragment oldFragment = activity.getSupportFragmentManager().findFragmentByTag(currentTag);
            if (oldFragment != null && !oldFragment.isHidden()) {
                ft.hide(oldFragment);
            }
        }
        return false;
    }

    /**
     * 通过tag设置tab选中信息
     */
    private void setCurrSelectedTabByTag(String tag) {
        if (TextUtils.equals(currentTag, tag)) {
            return;
        }
        // One pass over the holders: the old tag's tab gets its normal icon and color, the new
        // tag's tab gets the selected ones, and all other tabs are untouched.
        for (TabSelectEvent holder : tabHolders) {
            if (TextUtils.equals(currentTag, holder.tag)) {
                ((ImageView) holder.iconView).setImageResource(holder.info.iconNormal);
                ((TextView) holder.titleView).setTextColor(tabTextColor);
            } else if (TextUtils.equals(tag, holder.tag)) {
                ((ImageView) holder.iconView).setImageResource(holder.info.iconSelected);
                ((TextView) holder.titleView).setTextColor(selectedTabTextColor);
            }
        }
        currentTag = tag;
    }

    /**
     * 通过类名  反射得到 类继承BaseFragment
     */
    public BaseFragment createFragmentForTag(String tag) {
        // Uses the first holder with a matching tag, and the class needs a public no-argument
        // constructor. A reflection failure or no matching tag returns null, and a class that is
        // not a BaseFragment makes the cast throw.
        for (TabSelectEvent holder : tabHolders) {
            if (TextUtils.equals(tag, holder.tag)) {
                try {
                    Class clazz = Class.forName(((Class) holder.fragmentClass).getName());
                    return (BaseFragment) clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    /**
     * 隐藏添加上所有的碎片
     */
    private void hideAllFragments() {
        if (tabHolders == null || tabHolders.size() == 0) {
            return;
        }
        // commit throws once the host has saved its state. That exception is caught and printed,
        // so attaching continues but nothing is hidden.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // 隐藏所有添加过的fragment
        for (TabSelectEvent holder : tabHolders) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(holder.tag);
            if (fragment != null && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        try {
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置选中的tab文本颜色
     */
    public void setSelectedTabTextColor(ColorStateList color) {
        // Takes effect only from the next switch; the tab that is already selected keeps its
        // current color until then.
        selectedTabTextColor = color;
    }

    /**
     * 设置选中的tab文本颜色
     */
    public void setSelectedTabTextColor(int color) {
        selectedTabTextColor = ColorStateList.valueOf(color);
    }

    /**
     * 设置未选中的tab文本颜色
     */
    public void setTabTextColor(ColorStateList color) {
        // Applies to tabs added later and to tabs as they are deselected; existing normal tabs are
        // not repainted.
        tabTextColor = color;
    }

    /**
     * 设置未选中的tab文本颜色
     */
    public void setTabTextColor(int color) {
        tabTextColor = ColorStateList.valueOf(color);
    }

    /**
     * 设置碎片容器的id
     */
    public void setFrameLayoutId(int mFrameLayoutId) {
        // Overrides the container id read from the attribute; it must be set before the bar is
        // attached.
        this.frameLayoutId = mFrameLayoutId;
    }

    /**
     * 恢复状态 从Bundle中读取之前保存的tag
     * 给pendingTag 赋值
     */
    public void restoreState(final Bundle savedInstanceState) {
        // A null Bundle, as on first creation, leaves pendingTag empty, so attach picks the
        // default tab. This must run before the bar is attached.
        if (savedInstanceState != null) {
            pendingTag = savedInstanceState.getString(KEY_CURRENT_TAG);
        }
    }

    /**
     * 保存状态 把当前的tag存入Bundle
     */
    public void saveState(Bundle outState) {
        // Stores the current tag, which is null if no switch has happened yet.
        outState.putString(KEY_CURRENT_TAG, currentTag);
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    //设置默认选中的tab
    public void setDefaultSelectedTab(int index) {
        // Out-of-range values are ignored. The check counts only registered tabs, so call this
        // after addTab: with 3 tabs, an index of 3 is ignored.
        if (index >= 0 && index < tabHolders.size()) {
            defaultTabIndex = index;
        }
    }

    /**
     * 选择tab事件
     */
    public void selectTab(int index, Bundle args) {
        // An out-of-range index does nothing and notifies no listener.
        if (index >= 0 && index < tabHolders.size()) {
            TabSelectEvent holderState = tabHolders.get(index);
            holderState.arguments = args;
            switchToTab(holderState, true);
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(holderState);
            }
        }
    }

    // 获得选择的tab
    public TabSelectEvent getSelectedTabHold() {
        // Before any switch currentTabIndex is 0, so this returns the first registered tab.
        return tabHolders.get(currentTabIndex);
    }

    public TabSelectEvent getTabHold(int index) {
        return tabHolders.get(index);
    }

    //得到当前选中的下标
    public int getCurrentSelectedTab() {
        return currentTabIndex;
    }

}
