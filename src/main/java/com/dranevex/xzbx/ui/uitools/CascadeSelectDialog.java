/*
 * Shows a bottom-anchored dialog of side-by-side wheels that pick one node per level from a tree
 * of CSVListBean items, then reports the chosen path. The constructor inflates the layout and
 * builds one item list per level by following first children. It then creates a wheel and adapter
 * for each list and positions the wheels from an optional prior selection. When any wheel but the
 * last changes, a delayed message to wheelHandler rebuilds every lower level's list in place from
 * the current positions, and the label shows the comma-joined labels. The done button hands back
 * the current node of each wheel.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CSVListBean;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;
import com.dranevex.xzbx.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 级联对话框
 */
public class CascadeSelectDialog extends Dialog {

    private static final int SIZE_ELEVEN = 11;
    private static final int SIZE_TWELVE = 12;
    /**
     * Number of rows each wheel shows at once; setupWheels passes it to every wheel.
     */
    private static final int VISIBLE_ITEMS = 5;//轮子可见个数
    /**
     * Number of wheels, and the expected size of levelData and wheelViews; set once in the
     * constructor.
     */
    private int levelCount;//轮子个数
    private TextView labelText;
    private Context context;
    /**
     * Copy of the top-level nodes passed in; every level list is derived from it by walking
     * children.
     */
    private ArrayList<CSVListBean> rootItems = new ArrayList<CSVListBean>(); //轮子显示结点列表
    /**
     * One wheel per level, at the same index as its list in levelData.
     */
    ArrayList<WheelView> wheelViews = new ArrayList<WheelView>();           //轮子对象列表
    /**
     * One item list per wheel. Each wheel's adapter holds the very list object stored here, so the
     * handler refills these lists with clear and addAll instead of replacing them, and the wheel
     * shows the new items after invalidation.
     */
    ArrayList<ArrayList<CSVListBean>> levelData = new ArrayList<ArrayList<CSVListBean>>();
    // 某一级轮子变化后，重新填充其下所有级的数据
    private Handler wheelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isShowing()) {
                return;
            }
            for (int i = 0; i < levelCount; i++) {
                if (msg.what != i) {
                    continue;
                }
                // Rebuilds each lower level j. Example with three wheels where wheel 0 moves:
                // level 1 becomes the children of the current top node, and level 2 the children
                // of that node's first child.
                for (int j = i + 1; j <= levelCount - 1; j++) {
                    if (j > 0) {
                        levelData.get(j).clear();
                        // Starts from the children of the top wheel's current node, falling back
                        // to the top list when it has none, so listTmp holds the level 1 list when
                        // the inner loop starts.
                        ArrayList<CSVListBean> listTmp = rootItems.get(wheelViews.get(0).getCurrentItem()).getChildren();
                        if (listTmp == null) {
                            listTmp = rootItems;
                        }
                        // On step k, listTmp is the list for level k + 1, and the step where k + 1
                        // equals j copies it into level j before advancing.
                        for (int k = 0; k < j; k++) {
                            if (k + 1 == j) {
                                levelData.get(j).addAll((ArrayList<CSVListBean>) listTmp.clone());
                            }
                            // At the changed wheel's level, the index in msg.arg1 is followed.
                            // Above it each wheel's current item is followed; below it the first
                            // child is taken, which matches the lower wheels being reset to item 0.
                            // A node without children repeats the same list, as in setupWheels.
                            ArrayList<CSVListBean> next;
                            if (k == i - 1) {
                                next = listTmp.get(msg.arg1).getChildren();
                            } else if (k < i - 1) {
                                next = listTmp.get(wheelViews.get(k + 1).getCurrentItem()).getChildren();
                            } else {
                                next = listTmp.get(0).getChildren();
                            }
                            if (next != null) {
                                listTmp = next;
                            }
                        }
                        // Redraws wheel j with its refilled list, moves it to the first item
                        // without animation, then refreshes the label.
                        wheelViews.get(j).invalidateWheel(true);
                        wheelViews.get(j).setCurrentItem(0, false);
                        updateSelectedLabel();
                    }

                }
                // Only one level matches msg.what, so the search stops after it.
                break;
            }
        }
    };

    public interface OnSelectListener {
        void onSelected(ArrayList<CSVListBean> list);
    }

    /**
     * @param levels        要显示的级联起始列表
     * @param selectedItems 当前默认选择项,当为空时,定位到第一个选择项
     */
    public CascadeSelectDialog(Context context,
                               List<CSVListBean> levels, int levelCount,
                               ArrayList<CSVListBean> selectedItems,
                               final OnSelectListener listener) {
        super(context);
        this.levelCount = levelCount;
        this.context = context;
        // The window feature is requested before setContentView below, because Android rejects
        // requestFeature once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); //设置窗口背景为透明
        getWindow().setWindowAnimations(R.style.CityAnimBottom); //底部动画

        //根据view生成dialog
        View contentView = getLayoutInflater().inflate(R.layout.dialog_csv, null);
        //根据屏幕设置弹框大小
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        // Width follows the screen width and height fills the window, so the wheels span the full
        // width at the bottom.
        super.setContentView(contentView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        rootItems.addAll(levels);
        labelText = (TextView) findViewById(R.id.content);
        // setupWheels has to run before applySelection, which reads levelData and wheelViews.
        setupWheels();
        applySelection(selectedItems);

        View done = findViewById(R.id.done);
        // One list is reused for every done click and cleared first, so the listener gets the same
        // object each time and its contents change on the next click.
        final ArrayList<CSVListBean> selectItems = new ArrayList<CSVListBean>();
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    selectItems.clear();
                    // Takes the node under each wheel's current position; the dialog closes
                    // whether or not a listener was given.
                    for (int i = 0; i < levelData.size(); i++) {
                        CSVListBean bean = levelData.get(i).get(wheelViews.get(i).getCurrentItem());
                        selectItems.add(bean);
                    }
                    listener.onSelected(selectItems);
                }
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //更新选中的items
    private void updateSelectedLabel() {
        // Reads the current node of every wheel and joins their labels with commas, so labels A, B
        // and C become "A,B,C".
        ArrayList<CSVListBean> saveTmps = new ArrayList<>();
        for (int i = 0; i < levelData.size(); i++) {
            saveTmps.add(levelData.get(i).get(wheelViews.get(i).getCurrentItem()));
        }
        String txtValue = "";
        ArrayList<String> txts = new ArrayList<>();
        for (int i = 0; i < saveTmps.size(); i++) {
            txts.add(saveTmps.get(i).getLabel());
            if (i >= 1) {
                txtValue = txtValue + "," + saveTmps.get(i).getLabel();
            } else {
                txtValue = txtValue + saveTmps.get(i).getLabel();
            }
        }
        labelText.setText(txtValue);
    }

    private void applySelection(ArrayList<CSVListBean> list) {
        // A null selection, or one with more entries than wheels, puts every wheel on its first
        // item. Otherwise each entry is matched by getValue against the list currently held for
        // its level. An empty list changes nothing, and a shorter list sets only the first wheels.
        // An unmatched value leaves that wheel where it is, and with duplicate values the last
        // match wins.
        if (list == null || (list != null && list.size() > 0 && list.size() > levelCount)) {
            for (int i = 0; i < levelCount; i++) {
                wheelViews.get(i).setCurrentItem(0, false);
                updateSelectedLabel();
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < levelData.get(i).size(); j++) {
                    if (levelData.get(i).get(j).getValue().equals(list.get(i).getValue())) {
                        wheelViews.get(i).setCurrentItem(j, false);
                        updateSelectedLabel();
                    }
                }
            }
        }
        return;
    }

    private void setupWheels() {
        LinearLayout wheelViewsll = (LinearLayout) findViewById(R.id.wheelViews);
        // Initial lists follow the first node at each level, and a node without children makes the
        // next level repeat the current list. Each level list must be non-empty, because its first
        // element is read.
        ArrayList<CSVListBean> listTmp = rootItems;
        for (int i = 0; i < levelCount; i++) {
            levelData.add(i, (ArrayList<CSVListBean>) listTmp.clone());
            if (listTmp.get(0).getChildren() != null) {
                listTmp = listTmp.get(0).getChildren();
            }
        }

        for (int i = 0; i < levelData.size(); i++) {
            final WheelView wheelView = new WheelView(context);
            // Each wheel gets weight 1, so the wheels share the row's width equally.
            wheelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheelViews.add(wheelView);
            wheelViewsll.addView(wheelView);
            CsvWheelAdapter adapter = new CsvWheelAdapter(context, R.layout.wheel_text);
            adapter.setItems(levelData.get(i));
            wheelView.setViewAdapter(adapter);
            wheelView.setCyclic(false);
            wheelView.setVisibleItems(VISIBLE_ITEMS);
            // When an item is picked directly rather than scrolled to, the wheel animates to it
            // over 500 ms and the label is refreshed.
            wheelView.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onItemSelected(WheelView wheel, int newIndex) {
                    if (newIndex != wheel.getCurrentItem()) {
                        wheel.scrollToItem(newIndex, true, 500);
                        updateSelectedLabel();
                    }
                }
            });
            final int levelIndex = i;
            // Every wheel except the last posts a cascade message. Pending messages for the same
            // level are removed first, so during a fast scroll only a position held for 50 ms
            // triggers a refill.
            if (levelIndex <= (levelData.size() - 2) && (levelData.size() - 2) >= 0) {
                wheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                        wheelHandler.removeMessages(levelIndex);
                        Message msg = Message.obtain();
                        msg.what = levelIndex;
                        msg.arg1 = newIndex;
                        wheelHandler.sendMessageDelayed(msg, 50);
                    }
                });
            }
            // The last wheel has no lower levels, so it only refreshes the label.
            if (i == (levelData.size() - 1)) {
                wheelView.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                        updateSelectedLabel();
                    }
                });
            }
        }
    }

    /**
     * Adapter over one level list; it keeps a reference rather than a copy, so refills in
     * levelData show once the wheel is invalidated.
     */
    class CsvWheelAdapter extends WheelTextAdapter {
        private ArrayList<CSVListBean> items;

        public CsvWheelAdapter(Context context, int itemResource) {
            super(context, itemResource);
        }

        public void setItems(ArrayList<CSVListBean> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            // With no list set, the wheel shows no items.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An empty list yields empty text instead of reading an element.
            if (items != null && items.size() > 0) {
                return items.get(index).getLabel();
            }
            return "";
        }
    }

}
