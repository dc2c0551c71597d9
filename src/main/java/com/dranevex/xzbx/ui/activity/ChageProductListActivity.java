/*
 * Lets the user pick products from a type, company and product hierarchy loaded from the server.
 * The picks are gathered in a selection list shown in a bottom sheet, and are then either returned
 * to the caller or sent to a comparison web page. onCreate reads limits and any earlier selection
 * from the intent, builds the views, the popup and two fragments, and only then requests the
 * types. The response is reshaped by populateTypes, which adds "all" groups and a cached recent
 * group before handing the chosen type's companies to the left fragment. Each change to
 * selectedList is followed by refreshSelectedUi, so the badge, count text, go button and sheet
 * adapter stay in step. Recent picks are saved through httpTask under a key built from module,
 * with the type appended in pk mode.
 */
package com.dranevex.xzbx.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.Chage_TypeBean;
import com.dranevex.xzbx.bean.Chage_TypeBeanResponse;
import com.dranevex.xzbx.bean.Chage_Type_CompanyBean;
import com.dranevex.xzbx.bean.Chage_Type_Company_commidityBean;
import com.dranevex.xzbx.net.api.PdtTypeListRequest;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.callback.TextSetter;
import com.dranevex.xzbx.ui.callback.CompanyItemCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.ProductCheckAdapter;
import com.dranevex.xzbx.ui.adapter.PortfolioTypeAdapter;
import com.dranevex.xzbx.ui.fragment.ChageProductLeftFragment;
import com.dranevex.xzbx.ui.fragment.ChageProductRightFragment;
import com.dranevex.xzbx.ui.uitools.PointFEvaluator;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ListUtils2;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.BezierPointEvaluator;
import com.dranevex.xzbx.view.BottomSheetBehavior2;
import com.dranevex.xzbx.view.CreateBaodanPopup;

import java.util.ArrayList;

public class ChageProductListActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener, TextSetter, CompanyItemCallback {
    private RelativeLayout shopLayout;
    /**
     * Types from the server, changed in place by populateTypes: a merged "全部" type is inserted in
     * non-pk mode, and each type gets a leading all-products company.
     */
    private ArrayList<Chage_TypeBean> typeList;
    /**
     * Picked products in the order they were added. It is null when the intent carries no
     * "checkList" and until onItemClick creates it. The same instance is shown by selectedAdapter
     * and returned as "commidityList".
     */
    private ArrayList<Chage_Type_Company_commidityBean> selectedList;
    private BottomSheetBehavior2 bottomSheetBehavior;
    private TextView countText;
    private TextView deleteText;
    private TextView countTipText;
    private TextView typeText;
    private TextView goText;
    /**
     * The type now shown; its company list feeds the left fragment and is the target of
     * addRecentGroup in refreshRecent.
     */
    private Chage_TypeBean selectedType;
    private EditText searchEdit;
    private ImageView searchClearIcon;
    private ImageView productIcon;
    private ChageProductLeftFragment leftFragment;
    private ChageProductRightFragment rightFragment;
    private ListView chageListView;
    private ProductCheckAdapter selectedAdapter;
    private View bottomSheetView;
    //type pop
    private CreateBaodanPopup typePopup;
    private View popupView;
    private PortfolioTypeAdapter typeAdapter;
    //是否是pk模式
    private boolean pkMode;
    //前面带过来的数据
    private String portfolioType;
    /**
     * -1 when the extra is absent; here it is only forwarded to the right fragment.
     */
    private int maxSize;
    /**
     * Defaults to 1; it decides the go button background and whether the go action proceeds or
     * shows a toast.
     */
    private int minSize;
    /**
     * Sent as the type request's parameter and used as the key, or key prefix, of the
     * recent-products cache.
     */
    private String module;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chage_product);
        // Pk mode changes the icon and button text, skips the merged "全部" type, keys the recent
        // cache per type and makes the go button open a comparison page.
        pkMode = getIntent().getBooleanExtra("isGoPk", false);
        //最大选择数量
        maxSize = getIntent().getIntExtra("maxSize", -1);
        //最小选择数量
        minSize = getIntent().getIntExtra("minSize", 1);
        module = getIntent().getStringExtra("module");
        title = getIntent().getStringExtra("title");
        portfolioType = getIntent().getStringExtra("portfolioType");
        // May be null; its codes are passed to the right fragment only after the types arrive, in
        // populateTypes.
        selectedList = (ArrayList<Chage_Type_Company_commidityBean>) getIntent().getSerializableExtra("checkList");
        // Must follow the intent reads, because initViews uses title and pkMode.
        initViews();

        initPopup();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle leftBundle = new Bundle();
        // Each fragment is added in its own transaction; the commits run asynchronously, so the
        // fragments may not be attached yet when requestTypes starts.
        leftFragment = ChageProductLeftFragment.newInstance(leftBundle);
        fragmentManager.beginTransaction().add(R.id.chage_product_fragment_left, leftFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoPk", pkMode);
        bundle.putInt("maxSize", maxSize);
        rightFragment = ChageProductRightFragment.newInstance(bundle);
        fragmentManager.beginTransaction().add(R.id.chage_product_fragment_right, rightFragment).commit();

        // The adapter has to exist before refreshSelectedUi, which ends by handing it the list.
        selectedAdapter = new ProductCheckAdapter(this);
        refreshSelectedUi();
        chageListView.setAdapter(selectedAdapter);
        // When a row is deleted from the sheet, the bean goes back to the right fragment and the
        // counts are redrawn; if nothing is left selected, the sheet collapses.
        selectedAdapter.setOnDeleteListener(new ProductCheckAdapter.OnProductDeleteListener() {
            @Override
            public void onProductDelete(Chage_Type_Company_commidityBean bean) {
                rightFragment.addProduct(bean);
                refreshSelectedUi();
                if (selectedList == null || selectedList.size() == 0) {
                    hideBottomSheet();
                }
            }
        });
        // Runs last because its success path calls populateTypes, which uses the fragments,
        // typeAdapter and typeText set up above.
        requestTypes();
    }

    private void initViews() {
        shopLayout = (RelativeLayout) findViewById(R.id.shopLy);
        searchEdit = (EditText) findViewById(R.id.chage_product_seach);
        searchClearIcon = (ImageView) findViewById(R.id.chage_product_seach_clear);
        chageListView = (ListView) findViewById(R.id.chage_product_chageList);
        countText = (TextView) findViewById(R.id.chage_product_countTv);
        deleteText = (TextView) findViewById(R.id.chage_product_deleteTv);
        countTipText = (TextView) findViewById(R.id.chage_product_countTipTv);
        typeText = (TextView) findViewById(R.id.chage_product_typeTv);
        productIcon = (ImageView) findViewById(R.id.chage_product_Iv);
        goText = (TextView) findViewById(R.id.chage_product_go);
        findViewById(R.id.title_back).setOnClickListener(this);
        goText.setOnClickListener(this);
        productIcon.setOnClickListener(this);
        findViewById(R.id.chage_product_typeLy).setOnClickListener(this);
        findViewById(R.id.ly).setOnClickListener(this);
        deleteText.setOnClickListener(this);
        // Falls back to the default title when the intent gives none or an empty one.
        if(!TextUtils.isEmpty(title)){
            ((TextView) findViewById(R.id.title_text)).setText(title);
        }else{
            ((TextView) findViewById(R.id.title_text)).setText("选择产品");
        }


        bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior2.from(bottomSheetView);
        if (pkMode) {
            productIcon.setImageResource(R.mipmap.pkicon);
            goText.setText("查看对比结果");
        }
        // Registers this activity, as a TextSetter, with the search field; setText2 below is this
        // class's side of that interface.
        PageTracker.bindTextWatcher(searchEdit, this);
        searchEdit.setOnKeyListener(this);
        searchClearIcon.setOnClickListener(this);
    }

    /**
     * Does nothing when the type list is null or empty. Otherwise it decorates every type, picks
     * the starting type and fills the left fragment and popup adapter.
     */
    private void populateTypes() {
        if (typeList != null && typeList.size() > 0) {
            // Companies from every type are merged by name into one "全部" type. Example: type A has
            // X(p1) and Y(p2), and type B has X(p3). qulist becomes [X(p1), Y(p2), X(p3)], and
            // allList becomes [X(p1,p3), Y(p2)].
            if (!pkMode) {//非pk模式 添加全部组， 
                ArrayList<Chage_Type_CompanyBean> qulist = new ArrayList<>();
                for (int i = 0; i < typeList.size(); i++) {
                    qulist.addAll(ListUtils2.copyList(typeList.get(i).getCompanyList()));
                }
                ArrayList<Chage_Type_CompanyBean> allList = new ArrayList<>();
                for(int i = 0 ; i <qulist.size(); i++) {
                    boolean isAdded = false;
                    for (int j = 0; j < allList.size(); j++) {
                        // Company names are matched with equals; the first bean seen for a name
                        // keeps its position and takes the later beans' products.
                        if(qulist.get(i).getCompanyName().equals(allList.get(j).getCompanyName())){
                            allList.get(j).getPortfolioList().addAll(ListUtils2.copyList(qulist.get(i).getPortfolioList()));
                            isAdded =true;
                            break;
                        }
                    }
                    if(!isAdded){
                        allList.add(qulist.get(i));
                    }
                }
                Chage_TypeBean qubean = new Chage_TypeBean("全部", allList);
                // Inserted at index 0, so in non-pk mode it is also the fallback selection when
                // portfolioType matches no type.
                typeList.add(0, qubean);
            }

            // Every type, including the merged one, gets an "全部产品" company at index 0 holding all
            // of its companies' products in order, without removing repeats. For [X(p1,p3), Y(p2)]
            // it holds [p1,p3,p2]. This step runs before addRecentGroup, so recent products are
            // not included.
            for (int i = 0; i < typeList.size(); i++) {
                ArrayList<Chage_Type_Company_commidityBean> allList = new ArrayList<>();
                for (int j = 0; j < typeList.get(i).getCompanyList().size(); j++) {
                    allList.addAll(typeList.get(i).getCompanyList().get(j).getPortfolioList());
                }
                Chage_Type_CompanyBean bean = new Chage_Type_CompanyBean("全部产品", allList);
                typeList.get(i).getCompanyList().add(0, bean);
                // Inserts the recent group at index 1, so the order becomes all products, recently
                // added, then the real companies.
                addRecentGroup(typeList.get(i));
            }

            //默认选中传入的产品类型，找不到时选第一个
            int selectedIndex = 0;
            if (!TextUtils.isEmpty(portfolioType)) {
                for (int i = 0; i < typeList.size(); i++) {
                    if (portfolioType.equals(typeList.get(i).getPortfolioType())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            selectedType = typeList.get(selectedIndex);

            typeAdapter.setItems(typeList);
            // The adapter is told the selection by its portfolioType string, not by position.
            typeAdapter.setSelectedType(selectedType.getPortfolioType());
            if (!TextUtils.isEmpty(selectedType.getPortfolioType())) {
                typeText.setText(selectedType.getPortfolioType());
            } else {
                typeText.setText("");
            }
            leftFragment.setData(selectedType.getCompanyList());
            // The incoming selection is sent to the right fragment as product codes, presumably to
            // mark those items as checked.
            if (selectedList != null && selectedList.size() > 0) {
                ArrayList<String> prodCodeList = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    prodCodeList.add(selectedList.get(i).getPortfolioCode());
                }
                rightFragment.setSelectedItems(prodCodeList);
                refreshSelectedUi();
            }
        }
    }

    /**
     * Loads the cached recent list; the key is module plus the type's portfolioType in pk mode,
     * and module alone otherwise. A null httpTask, a missing cache or an empty cache adds nothing.
     */
    private void addRecentGroup(Chage_TypeBean typeBean) {
        ArrayList<Chage_Type_Company_commidityBean> list = null;
        if (httpTask != null) {
            if (pkMode)
                list = (ArrayList<Chage_Type_Company_commidityBean>) httpTask.readObject(module + typeBean.getPortfolioType());
            else
                list = (ArrayList<Chage_Type_Company_commidityBean>) httpTask.readObject(module);
        }
        if (list != null && list.size() > 0) {
            // If index 1 already holds a "最近添加" group it is replaced rather than inserted, so
            // repeated calls from refreshRecent or from the type popup do not stack copies.
            if (typeBean.getCompanyList() != null && typeBean.getCompanyList().size() > 1 && "最近添加".equals(typeBean.getCompanyList().get(1).getCompanyName()))
                typeBean.getCompanyList().set(1, new Chage_Type_CompanyBean("最近添加", list));
            else
                typeBean.getCompanyList().add(1, new Chage_Type_CompanyBean("最近添加", list));
        }
    }

    /**
     * Merges the current selection into the saved recent list and caps it at 20, newest first.
     * Returns true only when a save happened, which needs httpTask and a non-empty selection.
     * Example: saved [a,b,c] and selected [b,d]. Walking backwards adds d, then b, and removes b
     * from the saved list, giving [d,b]; the saved remainder [a,c] is appended, giving [d,b,a,c].
     */
    private boolean updateRecentCache() {
        if (httpTask != null && selectedList != null && selectedList.size() > 0) {
            String cacheTypeKey;
            // In pk mode the key uses the type of the first selected product, matching the
            // per-type key read in addRecentGroup.
            if (pkMode)
                cacheTypeKey = module + selectedList.get(0).getType();
            else
                cacheTypeKey = module;
            ArrayList<Chage_Type_Company_commidityBean> os = (ArrayList<Chage_Type_Company_commidityBean>) httpTask.readObject(cacheTypeKey);
            ArrayList<Chage_Type_Company_commidityBean> ns = new ArrayList<>();
            for (int i = selectedList.size() - 1; i >= 0; i--) {
                if (ns.size() < 20) {
                    ns.add(selectedList.get(i));
                }
                // Every selected code is removed from the saved list even after ns is full, so the
                // appended remainder never repeats a current pick.
                if (os != null) {
                    for (int j = 0; j < os.size(); j++) {
                        if (selectedList.get(i).getPortfolioCode().equals(os.get(j).getPortfolioCode())) {
                            os.remove(j);
                            break;
                        }
                    }
                }
            }
            // Saved entries only fill the space left after the current selection, up to 20 in
            // total.
            if (os != null && ns.size() < 20) {
                for (int i = 0; i < os.size(); i++) {
                    if (ns.size() < 20) {
                        ns.add(os.get(i));
                    }
                }
            }
            httpTask.saveObject(cacheTypeKey, ns);
            return true;
        }
        return false;
    }

    /**
     * Only the current type's recent group is rebuilt here; other types pick up the new cache when
     * chosen through the popup, which also calls addRecentGroup.
     */
    private void refreshRecent() {
        if (updateRecentCache()) {
            addRecentGroup(selectedType);
            leftFragment.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    /**
     * Moves the view 80dp along x from where it is now: to the left when showing and to the right
     * when hiding, with y unchanged, over 300 ms. Each move is relative to the current x, so show
     * and hide must alternate for the view to return. For example, if 80dp is 240px and x is 300,
     * show ends at 60 and a later hide returns it to 300.
     */
    private void slideView(final View view, boolean showui) {
        PointF startLeft = new PointF(view.getX(), view.getY());
        int end = 0;
        if (showui) {
            end = -(int) getResources().getDimension(R.dimen.dimen_80dp);
        } else {
            end = (int) getResources().getDimension(R.dimen.dimen_80dp);
        }
        PointF endLeft = new PointF(view.getX() + end, view.getY());
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointFEvaluator(), startLeft, endLeft);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF p = (PointF) valueAnimator.getAnimatedValue();
                view.setX(p.x);
                view.setY(p.y);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * The "ly" overlay appears together with the sheet; clicking it hides the sheet again through
     * onClick.
     */
    private void showBottomSheet() {
        findViewById(R.id.ly).setVisibility(View.VISIBLE);
        slideView(countText, true);
        //展开
        bottomSheetBehavior.setState(3);
    }

    private void hideBottomSheet() {
        findViewById(R.id.ly).setVisibility(View.GONE);
        slideView(countText, false);
        //收起
        bottomSheetBehavior.setState(4);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to PageTracker before it is handled.
        PageTracker.onPageClick(this);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.chage_product_Iv:
                // The sheet toggles only while something is selected; state 3 is the value
                // showBottomSheet sets.
                if (selectedList != null && selectedList.size() > 0) {
                    if (bottomSheetBehavior.getState() == 3) {
                        hideBottomSheet();
                    } else {
                        showBottomSheet();
                    }
                }
                break;
            case R.id.chage_product_typeLy:
                // The type popup opens only after the types have arrived.
                if (typeList != null && typeList.size() > 0) {
                    togglePopup();
                }
                break;
            case R.id.chage_product_seach_clear:
                searchEdit.setText("");
                break;
            case R.id.ly:
                hideBottomSheet();
                break;
            // pop_ly belongs to the popup's view, and initPopup routes its clicks here.
            case R.id.pop_ly:
                typePopup.dismiss();
                break;
            case R.id.chage_product_deleteTv:
                // Clears the selection, then clears the right fragment's checks, then collapses
                // the sheet.
                onReset();
                rightFragment.clearSelection();
                hideBottomSheet();
                break;
            case R.id.chage_product_go:
                // In pk mode the codes are joined with commas, so P1, P2 and P3 become "P1,P2,P3"
                // after "prod_code=". The page is opened, the click is logged and recents are
                // updated, while this activity stays open.
                if (pkMode) {
                    if (selectedList != null && selectedList.size() >= minSize) {
                        Intent intent = new Intent(this, StaticWebActivity.class);
                        String product = "";
                        for (int i = 0; i < selectedList.size(); i++) {
                            if (i < selectedList.size() - 1)
                                product += selectedList.get(i).getPortfolioCode() + ",";
                            else
                                product += selectedList.get(i).getPortfolioCode();
                        }
                        intent.putExtra("url", UrlUtils.buildUrl(ApiConfig.PRODUCT_COMPARE) + "prod_code=" + product);
                        startActivity(intent);
                        EventTracker.onEvent(this, getClass().getSimpleName(), "click", product, "clickProductCompare");
                        refreshRecent();
                    } else {
                        ToastUtils.show(this, "请至少选择" + minSize + "个比较的产品");
                    }
                } else {
                    // Recents are saved before the selection is returned with RESULT_OK and the
                    // activity is finished.
                    if (selectedList != null && selectedList.size() >= minSize) {
                        refreshRecent();
                        Intent intent = new Intent();
                        intent.putExtra("commidityList", selectedList);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.show(this, "请至少选择" + minSize + "个产品");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full-screen, focusable type popup. Its dismiss listener puts back the down arrow
     * that togglePopup swaps for an up arrow when it opens.
     */
    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.pop_chage_product, null);
        typePopup = new CreateBaodanPopup(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.setAnimationStyle(R.style.anim_pop_top);
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.chage_product_type_tip);
                Drawable downDrawable = getResources().getDrawable(R.mipmap.chage_product_type_down);
                typeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, downDrawable, null);
            }
        });

        popupView.findViewById(R.id.pop_ly).setOnClickListener(this);
        GridView grideView = (GridView) popupView.findViewById(R.id.pop_chageproduct_grid);
        typeAdapter = new PortfolioTypeAdapter(this);
        // The popup is always closed. Reloading happens only when typeText differs from the new
        // type's name, so picking the type already shown keeps the current list. On a real change
        // the recent group is refreshed, the left fragment gets the new companies, and the right
        // fragment receives pkMode through setNeedsReset.
        typeAdapter.setOnSelectListener(new PortfolioTypeAdapter.OnPortfolioTypeSelectListener() {
            @Override
            public void onPortfolioTypeSelect(Chage_TypeBean typeBean) {
                typePopup.dismiss();
                selectedType = typeBean;
                if (!typeText.getText().toString().equals(selectedType.getPortfolioType())) {
                    if (!TextUtils.isEmpty(selectedType.getPortfolioType())) {
                        typeText.setText(selectedType.getPortfolioType());
                    } else {
                        typeText.setText("");
                    }
                    addRecentGroup(selectedType);
                    leftFragment.setData(selectedType.getCompanyList());
                    rightFragment.setNeedsReset(pkMode);
                }
            }
        });
        grideView.setAdapter(typeAdapter);
    }

    private void togglePopup() {
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.chage_product_type_tip);
            Drawable drawableUp = getResources().getDrawable(R.mipmap.chage_product_type_tip_up);
            typeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawableUp, null);
            typePopup.setFocusable(true);
            typePopup.showAsDropDown(findViewById(R.id.chage_product_typeLy));
        }
    }

    /**
     * Flies a check icon from the clicked row toward the count badge and adds the bean to the
     * selection at once, without waiting for the animation. Window y values are made relative to
     * the parent list's top and shifted by 25dp. The Bezier control point is (badge x, row y), so
     * the path first runs level and then bends toward the badge.
     */
    @Override
    public void onItemClick(View v, final Chage_Type_Company_commidityBean bean, ListView parent) {
        final int[] children = new int[2];//点击的view的坐标
        final int[] shopLoc = new int[2];
        final int[] parentLoc = new int[2];
        v.getLocationInWindow(children);
        countTipText.getLocationInWindow(shopLoc);
        parent.getLocationInWindow(parentLoc);
        final PointF pointF1 = new PointF();//开始点
        final PointF pointF2 = new PointF();
        final PointF pointF3 = new PointF();
        pointF1.x = children[0];
        pointF1.y = children[1] - parentLoc[1] + getResources().getDimensionPixelSize(R.dimen.dimen_25dp);

        pointF2.x = shopLoc[0];
        pointF2.y = shopLoc[1] - parentLoc[1] + getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size) + getResources().getDimensionPixelSize(R.dimen.dimen_25dp);//结束点
        pointF3.x = pointF2.x;
        pointF3.y = pointF1.y;
        final ImageView icon = new ImageView(this);
        // The icon is placed in shopLayout at the start point before the path animator moves it.
        shopLayout.addView(icon);
        icon.setImageResource(R.mipmap.chage_product_add_yes);
        icon.getLayoutParams().width = (int) getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
        icon.getLayoutParams().height = (int) getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
        icon.setVisibility(View.VISIBLE);
        icon.setX(pointF1.x);
        icon.setY(pointF1.y);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(pointF3), pointF1, pointF2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF p = (PointF) valueAnimator.getAnimatedValue();
                icon.setX(p.x);
                icon.setY(p.y);
                Log.i("jdoe", "viewF:" + v.getX() + "," + v.getY());
            }
        });
        // The set plays this scale pair after the path animator. setDuration(800) on the set
        // applies to every child, including the path animator.
        ObjectAnimator scaleOutX = new ObjectAnimator();
        scaleOutX = ObjectAnimator.ofFloat(productIcon, "scaleX", 1.0f, 1.0f);
        ObjectAnimator scaleOutY = new ObjectAnimator();
        scaleOutY = ObjectAnimator.ofFloat(productIcon, "scaleY", 1.0f, 1.0f);
        scaleOutX.setInterpolator(new AccelerateInterpolator());
        scaleOutY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSetsuofang = new AnimatorSet();
        animatorSetsuofang.play(scaleOutX).with(scaleOutY).after(valueAnimator);
        animatorSetsuofang.setDuration(800);
        animatorSetsuofang.start();
        // The list is created on first use, because it is null when the intent supplied none.
        if (selectedList == null) selectedList = new ArrayList<>();
        selectedList.add(bean);
        refreshSelectedUi();
    }

    @Override
    public void onCompanySelected(Chage_Type_CompanyBean companyBean) {
        // Sends the chosen company's products, with the trimmed search text, to the right
        // fragment.
        rightFragment.showProducts(companyBean.getCompanyName(), companyBean.getPortfolioList(), searchEdit.getText().toString().trim());
    }

    /**
     * Redraws the badge, count text, go button and sheet list from selectedList. Example: with
     * minSize 2, one pick shows badge "1" and the go_nor background, and a second pick switches to
     * blue_bg. When the list is null or empty, the badge is hidden but keeps its space.
     */
    private void refreshSelectedUi() {
        if (selectedList != null && selectedList.size() > 0) {
            countTipText.setVisibility(View.VISIBLE);
            countTipText.setText(selectedList.size() + "");
            if (selectedList.size() >= minSize) {
                goText.setBackgroundResource(R.drawable.blue_bg);
            } else {
                goText.setBackgroundResource(R.drawable.go_nor);
            }
            countText.setText(Html.fromHtml("已选择<b><font color=#fa3c28>" + selectedList.size() + "</font></b>个产品"));
        } else {
            countTipText.setVisibility(View.INVISIBLE);
            countText.setText(Html.fromHtml("已选择<b><font color=#fa3c28>0</font></b>个产品"));
            goText.setBackgroundResource(R.drawable.go_nor);
        }
        // The adapter always gets the current instance, even when it is null.
        selectedAdapter.setItems(selectedList);
    }

    @Override
    public void onReset() {
        // The list is cleared in place rather than replaced, so anything holding this instance
        // sees it empty.
        if (selectedList != null) selectedList.clear();
        refreshSelectedUi();
    }

    @Override
    public void onCommoditySelected(Chage_Type_Company_commidityBean commBean) {
        // Removes only the first entry with the same product code and redraws only if one was
        // found.
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getPortfolioCode().equals(commBean.getPortfolioCode())) {
                selectedList.remove(i);
                refreshSelectedUi();
                break;
            }
        }
    }

//回车搜索
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts once per Enter press, on key down: the keyboard is hidden, blank text shows a
        // toast, and otherwise item 0 of the left fragment is selected. Returning false leaves the
        // event to other handlers.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                ToastUtils.show(this, "请输入搜索内容");
            } else {
                leftFragment.selectItem(0);
            }

        }
        return false;
    }

    @Override
    public void setText2(TextView tv, String text2) {
        // Shows the clear icon only while the text is non-empty. Each change reselects item 0,
        // which after populateTypes is the all-products company.
        if (text2.length() > 0) {
            searchClearIcon.setVisibility(View.VISIBLE);
        } else {
            searchClearIcon.setVisibility(View.GONE);
        }
        leftFragment.selectItem(0);
    }

    private void requestTypes() {
        // Fetches the types for module; a loading dialog is shown from start to finish of the
        // request.
        PdtTypeListRequest pdtTypeListRequest = new PdtTypeListRequest(this);
        pdtTypeListRequest.queryPdtTypeList(this, module);
        pdtTypeListRequest.execute(new BaseApiCallback<Chage_TypeBeanResponse>(this) {

            @Override
            public void onLogicSuccess(Chage_TypeBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
                ChageProductListActivity.this.customDialog.showLoading();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                ChageProductListActivity.this.customDialog.hideLoading();
            }

            // Calls the base success handling first, then stores the data as typeList and reshapes
            // it.
            public void handleResponse(Chage_TypeBeanResponse response) {
                super.onLogicSuccess(response);
                typeList = (ArrayList<Chage_TypeBean>) response.getData();
                populateTypes();
            }

            @Override
            public void onLogicFailure(String errorCode, String errorMessage) {
                super.onLogicFailure(errorCode, errorMessage);
                ToastUtils.show(ChageProductListActivity.this, errorMessage);
            }
        });
    }
}
