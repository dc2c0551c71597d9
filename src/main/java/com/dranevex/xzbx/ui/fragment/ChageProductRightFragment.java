/*
 * Shows one group's product items in a list with a footer support link, lets the user select
 * products up to a cap, and reports each selection to the host activity through
 * CompanyItemCallback. The host fills the list with showProducts, which can filter by a search
 * key, and keeps the selection in sync through setSelectedItems, clearSelection and setNeedsReset.
 * The adapter calls back into canSelect, onDeselected and onDetailClick. The two support links
 * open a web page when a user code is stored and the flag is not set, and the login screen
 * otherwise.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.Chage_Type_Company_commidityBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.ui.activity.KeFuWebActivity;
import com.dranevex.xzbx.ui.activity.LoginNewActivity;
import com.dranevex.xzbx.ui.activity.StaticWebActivity;
import com.dranevex.xzbx.ui.adapter.ProductSelectAdapter;
import com.dranevex.xzbx.ui.callback.CompanyItemCallback;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;

import java.util.ArrayList;

public class ChageProductRightFragment extends BaseFragment implements View.OnClickListener, ProductSelectAdapter.ProductActionListener {
    private View rootView;
    private View footerView;
    private View noMessageLayout;
    private View noMessageImageLayout;
    private ListView productList;
    private ProductSelectAdapter adapter;
    private CompanyItemCallback callback;
    private TextView kefuTextView;
    private TextView footerKefuTextView;
    /**
     * Read from the "isGoPk" argument and handed to the adapter constructor.
     */
    private boolean goPk;
    /**
     * One-shot request: the next canSelect call resets the host and the adapter selection, then
     * clears this flag.
     */
    private boolean needsReset;
    private TextView companyNameText;
    /**
     * Selection cap. It is replaced by the "maxSize" argument whenever arguments exist, and
     * becomes -1 (no limit) if that key is absent.
     */
    private int maxSize = 5;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // A host without the interface leaves callback null, and canSelect then refuses every
        // selection.
        if (activity instanceof CompanyItemCallback) {
            callback = (CompanyItemCallback) activity;
        } else {
            callback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chage_product_right, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            goPk = getArguments().getBoolean("isGoPk");
            maxSize = getArguments().getInt("maxSize",-1);
        }

        // initViews must run first because it looks up productList and adds the footer before
        // setAdapter.
        initViews();
        adapter = new ProductSelectAdapter(activity, goPk);
        productList.setAdapter(adapter);
        adapter.setActionListener(this);


    }
    
    public void clearSelection() {
        adapter.setSelectedCodes(null);
    }

    public void setSelectedItems(ArrayList<String> items) {
        adapter.setSelectedCodes(items);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackPage(getContext());
    }

    public static ChageProductRightFragment newInstance(Bundle args) {
        ChageProductRightFragment fragment = new ChageProductRightFragment();
        // Copies the caller's Bundle, so later changes the caller makes to its own Bundle do not
        // reach this fragment's arguments.
        fragment.setArguments(new Bundle(args));
        return fragment;
    }
    
    /**
     * Callable only after onActivityCreated, because the views and the adapter are null before
     * then. The footer is shown only when the title equals the fixed all-products literal.
     */
    public void showProducts(String title, ArrayList<Chage_Type_Company_commidityBean> items, String searchKey) {
        if (!TextUtils.isEmpty(title)) {
            companyNameText.setText(title);
            if ("全部产品".equals(title)) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        } else {
            // An empty title clears the header text but leaves the footer's visibility as it was.
            companyNameText.setText("");
        }

        ArrayList<Chage_Type_Company_commidityBean> newSubs = new ArrayList<>();
        // Filtering applies only to the all-products title with a non-empty key, as a
        // case-sensitive substring match on the nickname. For example, key "A" over nicknames "AB"
        // and "CD" keeps only "AB". If nothing matches, items becomes empty and the empty-state
        // layout is shown.
        if (!TextUtils.isEmpty(searchKey) && "全部产品".equals(title)) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getPortfolioNickname().contains(searchKey)) {
                        newSubs.add(items.get(i));
                    }
                }
            }
            items = newSubs;
        }

        if (items != null && items.size() > 0) {
            adapter.setItems(items);
            noMessageLayout.setVisibility(View.GONE);
            companyNameText.setVisibility(View.VISIBLE);
            productList.setVisibility(View.VISIBLE);
            // Scrolls back to the first row so a new list does not open at the old scroll
            // position.
            productList.setSelection(0);
        } else {
            noMessageLayout.setVisibility(View.VISIBLE);
            companyNameText.setVisibility(View.GONE);
            productList.setVisibility(View.GONE);
            // Hands the adapter an empty list so that no rows from a previous call stay in it.
            adapter.setItems(new ArrayList<Chage_Type_Company_commidityBean>());
        }
    }

    public void addProduct(Chage_Type_Company_commidityBean item) {
        adapter.addItem(item);
    }

    public void setNeedsReset(boolean needsReset) {
        this.needsReset = needsReset;
    }

    private void initViews() {
        // The footer has a different parent from rootView but reuses the id kefu, so onClick
        // serves both links by that id.
        footerView = LayoutInflater.from(activity).inflate(R.layout.item_product_vs_bottom, null);
        productList = (ListView) rootView.findViewById(R.id.caheg_product_right_list);
        noMessageLayout = rootView.findViewById(R.id.layout_nomessage);
        noMessageImageLayout = rootView.findViewById(R.id.layout_nomessage_iv);
        noMessageImageLayout.setVisibility(View.VISIBLE);
        kefuTextView = (TextView) rootView.findViewById(R.id.kefu);
        footerKefuTextView = (TextView) footerView.findViewById(R.id.kefu);
        companyNameText = (TextView) rootView.findViewById(R.id.chageproduct_item_commplyName);

        // setFlags replaces all paint flags with the underline flag alone.
        kefuTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        kefuTextView.setOnClickListener(this);
        
        footerKefuTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        footerKefuTextView.setOnClickListener(this);
        
        productList.addFooterView(footerView);
        // The footer stays hidden until showProducts gets the all-products title.
        footerView.setVisibility(View.GONE);
    }

    @Override
    public boolean canSelect(View source, Chage_Type_Company_commidityBean item) {
        if (callback != null) {
            if (needsReset) {
                callback.onReset();
                adapter.setSelectedCodes(new ArrayList<String>());
                needsReset = false;
            }
            // a negative maxSize means there is no limit
            if(maxSize < 0){
                callback.onItemClick(source, item, productList);
                return true;
            }else{
                if(adapter.getSelectedCount() < maxSize){
                    callback.onItemClick(source, item, productList);
                    return true;
                }else{
                    ToastUtils.show(activity, "最多只能选择" + maxSize + "个产品");
                }
            }
        }
        return false;
    }

    @Override
    public void onDeselected(Chage_Type_Company_commidityBean item) {
        // Passes the deselected item on to the host's onCommoditySelected.
        callback.onCommoditySelected(item);
    }

    @Override
    public void onDetailClick(Chage_Type_Company_commidityBean item) {
        Intent intent = new Intent(activity, StaticWebActivity.class);
        // The product code is appended directly after the built base URL as prod_code=, so the
        // base URL has to end ready for a query parameter.
        intent.putExtra("url", UrlUtils.buildUrl(ApiConfig.PRODUCT_DETAIL_URL) + "prod_code=" + item.getPortfolioCode());
        startActivity(intent);
    }

    @Override
    public void onClick(View source) {
        int i = source.getId();
        if (i == R.id.kefu) {
            // Opens the support page only when a user code is stored and isFlagSet() is false.
            // Otherwise it opens the login screen.
            if (!TextUtils.isEmpty(UserInfoPrefs.getInstance(getContext()).getUserCode())
                    && !UserInfoPrefs.getInstance(getContext()).isFlagSet()) {
                Intent iKeFu = new Intent(activity, KeFuWebActivity.class);

                StringBuffer buffer = new StringBuffer();
                buffer.append(ApiConfig.KEFU_URL);
                // KEFU_URL is followed directly by userAccount, taken from the login info's
                // mobile, and then by userId, taken from the user code.
                buffer.append("userAccount=").append(UserInfoPrefs.getInstance(activity).getLoginInfo().getMobile());
                buffer.append("&userId=").append(UserInfoPrefs.getInstance(activity).getUserCode());
                iKeFu.putExtra("url", buffer.toString());
                startActivity(iKeFu);
            } else {
                Intent loginIntent = new Intent(activity, LoginNewActivity.class);
                loginIntent.putExtra("code", 1);
                // Starts the login screen for a result with request code 1000 and passes the extra
                // "code" = 1.
                startActivityForResult(loginIntent, 1000);
            }
        }
    }
}
