/*
 * Lets the user pick products and open a side-by-side comparison of them. onCreate binds the views
 * through onReset, wires the product list adapter and the selected-tag grid adapter to each other,
 * then loads the product list once. Checking a row adds it to the grid or removes it, and deleting
 * a tag pushes the remaining codes back to the list so its check marks match. allProducts holds
 * every product from all returned groups, flattened; searching by Enter key or by typing filters
 * it by name without changing it. The compare button joins the selected commodity codes with
 * commas into a URL opened in StaticWebActivity.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.QueryProductListBean;
import com.dranevex.xzbx.bean.QueryProductListBeanResponse;
import com.dranevex.xzbx.bean.QueryProductListDataBean;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.CompCommodityListApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.ProductCompareAdapter;
import com.dranevex.xzbx.ui.adapter.TagAdapter2;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.callback.TextSetter;
import com.dranevex.xzbx.utils.common.EventTracker;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.UrlUtils;

import java.util.ArrayList;

/**
 * 产品对比Activity
 *
 */
public class ProductVsActivity extends BaseActivity implements
		View.OnKeyListener, TextSetter, CustomClickListener {

	private EditText searchInput;
	private ListView productList;
	private View emptyLayout;
	private RecyclerView selectedGrid;
	private TextView compareButton;
	private View selectedLayout;
	private View noSelectionView;
	private ArrayList<QueryProductListDataBean> allProducts=new ArrayList<>();
	private TagAdapter2 selectedAdapter;
	private ProductCompareAdapter productAdapter;
	private ImageView clearIcon;
	private TextView footerServiceText,serviceText;
	private String productId;
	private View footerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_vs);
		productId = getIntent().getStringExtra("productId");
		// onReset must run after setContentView, so its findViewById calls succeed, and before the
		// adapters below are attached, because it also adds the list footer.
		onReset();
		// 初始化ListView
		productAdapter = new ProductCompareAdapter(this);
		productList.setAdapter(productAdapter);
		// The callback reads selectedAdapter, which is assigned further down, so it must exist
		// before any row is checked.
		productAdapter.setOnProductCheckedListener(new ProductCompareAdapter.OnProductCheckedListener() {
			@Override
			public void onProductChecked(QueryProductListDataBean bean) {
				// isCheck() already holds the new state. When a row is unchecked, the first grid
				// entry with the same commodity code is removed. When a row is checked, the bean
				// is appended to the grid.
				if (!bean.isCheck()) {
					for (int i = 0; i < selectedAdapter.getSelectedList().size(); i++) {

						if (bean.getCommodityCode().equals(selectedAdapter.getSelectedList().get(i).getCommodityCode())) {

							selectedAdapter.removeItem(i);
							break;
						}
					}
				} else {
					selectedAdapter.addItem(bean);
				}
				// With at least one selection, the grid is shown and the button takes its active
				// background; with none, the placeholder is shown and the button takes the other
				// background.
				if(selectedAdapter.getSelectedCount()>0){
					compareButton.setBackgroundResource(R.drawable.button_bg);
					selectedLayout.setVisibility(View.VISIBLE);
					noSelectionView.setVisibility(View.GONE);
				}else{
					noSelectionView.setVisibility(View.VISIBLE);
					selectedLayout.setVisibility(View.GONE);
					compareButton.setBackgroundResource(R.drawable.go_nor);
				}
			}
		});

		// 初始化RecyclerView
		selectedAdapter = new TagAdapter2(this);
		// Vertical, non-reversed grid with 12 columns.
		GridLayoutManager layout1 = new GridLayoutManager(this, 12,
				GridLayoutManager.VERTICAL, false);
		selectedGrid.setLayoutManager(layout1);
		selectedGrid.setAdapter(selectedAdapter);
		selectedAdapter
				.setOnTagDeleteListener(new TagAdapter2.OnTagDeleteListener() {
					@Override
					public void onTagDelete(ArrayList<QueryProductListDataBean> tags) {
						// The codes of the tags left after a deletion are rebuilt and handed to
						// the list adapter, which replaces its checked set. An empty list clears
						// every check mark.
						ArrayList<String> checkedCodes=new ArrayList<>();
						if(tags.size()>0) {
							for (int i = 0; i < tags.size(); i++) {
								checkedCodes.add(tags.get(i).getCommodityCode());
							}
							compareButton.setBackgroundResource(R.drawable.button_bg);
							selectedLayout.setVisibility(View.VISIBLE);
							noSelectionView.setVisibility(View.GONE);
						}else{
							noSelectionView.setVisibility(View.VISIBLE);
							selectedLayout.setVisibility(View.GONE);
							compareButton.setBackgroundResource(R.drawable.go_nor);
						}
						productAdapter.setCheckedCodes(checkedCodes);
					}
				});

		loadProducts(false);
	}

	/**
	 * Two views share the id kefu: one in the activity layout and one in the list footer. Both are
	 * underlined, and both reach the kefu case of customClick.
	 */
	private void onReset(){
		// The footer is inflated with no parent, so its kefu view must be looked up through
		// footerView; findViewById on the activity finds only the layout's own kefu view.
		footerView= LayoutInflater.from(this).inflate(R.layout.item_product_vs_bottom,null);
		footerServiceText=(TextView)footerView.findViewById(R.id.kefu);
		serviceText=(TextView)findViewById(R.id.kefu);
		clearIcon = (ImageView) findViewById(R.id.activity_productvs_clear_icon);
		searchInput = (EditText) findViewById(R.id.activity_productvs_search);
		emptyLayout = findViewById(R.id.layout_nomessage);
		searchInput.setOnKeyListener(this);
		productList = (ListView) findViewById(R.id.product_jiedu_duibi_productList);
		selectedGrid = (RecyclerView) findViewById(R.id.product_jiedu_duibi_gride);
		((TextView) findViewById(R.id.title_text)).setText("产品比较");
		compareButton = (TextView) findViewById(R.id.product_jiedu_duibi_bt);
		noSelectionView = findViewById(R.id.product_jiedu_duibi_noly);
		selectedLayout = findViewById(R.id.product_jiedu_duibi_Listly);
		footerServiceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		serviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The footer is added here, before setAdapter in onCreate; older Android releases reject
		// addFooterView after an adapter is set.
		productList.addFooterView(footerView);
		// Passes this activity, whose TextSetter method setText2 handles the search text.
		PageTracker.setTextWatcher(searchInput, this);
		PageTracker.setCustomClick(clearIcon, this);
		PageTracker.setCustomClick(footerServiceText, this);
		PageTracker.setCustomClick(serviceText, this);
		PageTracker.setCustomClick(findViewById(R.id.title_back), this);
		PageTracker.setCustomClick(compareButton, this);
	}

	@Override
	public boolean onKey(View view, int i, KeyEvent keyEvent) {

		// Only the key-down half of Enter acts, so one press filters once. Trimmed empty input
		// shows a toast instead of filtering.
		if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
				ToastUtils.show(this, "请输入搜索内容");
			} else {
				filterProducts(searchInput.getText().toString().trim());
			}

		}
		// Returning false leaves the key event unconsumed, so the EditText still handles it.
		return false;
	}

	/**
	 * 过滤产品
	 *
	 * @param query
	 *            查询关键字
	 */
	private void filterProducts(String query) {

		// The match is a case-sensitive substring test on the name, and products with an empty
		// name are skipped. For example, with names "Plan A" and "plan B", the query "Plan" keeps
		// only "Plan A". When nothing matches, the adapter keeps its previous items but the list
		// is hidden behind the empty layout.
		ArrayList<QueryProductListDataBean> filteredProducts=new ArrayList<>();
		if (allProducts!=null&&allProducts.size()>0) {
		for(int i=0;i<allProducts.size();i++){
			if(!TextUtils.isEmpty(allProducts.get(i).getName())) {
				if (allProducts.get(i).getName().contains(query)) {
					filteredProducts.add(allProducts.get(i));
				}
			}

		}
			if (filteredProducts.size()>0) {
				productAdapter.setItems(filteredProducts);
				emptyLayout.setVisibility(View.GONE);
				productList.setVisibility(View.VISIBLE);
			} else{
				emptyLayout.setVisibility(View.VISIBLE);
				productList.setVisibility(View.GONE);
			}
	}else{
			productList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
		}
	}

	private void loadProducts(boolean isRefresh) {
		// The callback shows the loading dialog on start and dismisses it on finish. On failure it
		// toasts the server message; on success it passes the response to handleResponse.
		CompCommodityListApi api = new CompCommodityListApi(getContext());
		api.requestCompCommodityList(this,"");
		api.execute(new BaseApiCallback<QueryProductListBeanResponse>(getContext()) {
			@Override
			public void onLogicSuccess(QueryProductListBeanResponse response) {
				handleResponse(response);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
				customDialog.showLoading();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
				customDialog.dismissLoading();
			}

			@Override
			public void onLogicFailure(String errorCode, String errorMessage) {
				super.onLogicFailure(errorCode, errorMessage);
				ToastUtils.show(ProductVsActivity.this.getContext(), errorMessage);
			}

			public void handleResponse(QueryProductListBeanResponse response) {
				super.onLogicSuccess(response);
				// The response data is a list of groups, each carrying its own product list; every
				// group's list is appended to allProducts.
				ArrayList<QueryProductListBean> productBeans = (ArrayList<QueryProductListBean>) response.getData();
				if (productBeans != null) {
					if (productBeans.size() > 0) {
						for (int i = 0; i < productBeans.size(); i++) {
							// When a productId came in the intent, the first product in each group
							// with that code is pre-checked in the list and added to the grid.
							// Because setCheckedCodes replaces the checked set, the list ends up
							// marking only that one code.
							if (!TextUtils.isEmpty(productId)) {
								for (int n = 0; n < productBeans.get(i).getData().size(); n++) {
									if (productId.equals(productBeans.get(i).getData().get(n).getCommodityCode())) {
										ArrayList<String> list = new ArrayList<String>();
										list.add(productBeans.get(i).getData().get(n).getCommodityCode());
										productAdapter.setCheckedCodes(list);

										selectedAdapter.addItem(productBeans.get(i).getData().get(n));
										compareButton.setBackgroundResource(R.drawable.button_bg);
										selectedLayout.setVisibility(View.VISIBLE);
										noSelectionView.setVisibility(View.GONE);
										break;
									}
								}
							}
							allProducts.addAll(productBeans.get(i).getData());
						}
					}
				}

				// After loading, the full list is shown and the empty layout hidden.
				productAdapter.setItems(allProducts);
				productList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume((Context) this);
	}


	@Override
	public void setText2(TextView widget, String text) {
			// The listener fires on every change and, unlike onKey, filters on the untrimmed text.
			// Clearing the field restores the full list, or the empty layout when nothing has
			// loaded.
			if (text.length() > 0) {
				clearIcon.setVisibility(View.VISIBLE);
				filterProducts(text);
			} else {
				clearIcon.setVisibility(View.GONE);
				if (allProducts!=null&&allProducts.size() > 0) {
					productAdapter.setItems(allProducts);
					productList.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				} else {
					productList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
	}

	@Override
	public void customClick(View view) {
		switch (view.getId()){
			case R.id.activity_productvs_clear_icon:
				// The full list is restored here directly, without waiting for setText2 to react
				// to the cleared text.
				hideKeyboard();
				searchInput.setText("");
				productAdapter.setItems(allProducts);
				productList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				break;
			case R.id.title_back:
				finish();
				break;
			case R.id.kefu:
				// A user with no stored user code, or with the prefs flag set, goes to login with
				// code 1 and request code 1000. Otherwise the service page opens with the login
				// mobile and user code appended as query parameters.
				if (TextUtils.isEmpty(UserInfoPrefs
						.getInstance(getContext()).getUserCode())
						|| UserInfoPrefs
					.getInstance(getContext()).isFlagSet()) {
				Intent intent = new Intent(this,
						LoginNewActivity.class);
				intent.putExtra("code", 1);
				startActivityForResult(intent, 1000);
			} else {
					Intent intent = new Intent(this, KeFuWebActivity.class);
					intent.putExtra("url", ApiConfig.kefuUrl
							+"userAccount="+UserInfoPrefs.getInstance(this).getLoginInfo().getMobile()
							+"&userId="+UserInfoPrefs.getInstance(this).getUserCode());

					startActivity(intent);
			}
				break;
			case R.id.product_jiedu_duibi_bt:
				if(selectedAdapter!=null&&selectedAdapter.getSelectedCount()>0){
					Intent intent2=new Intent(this,StaticWebActivity.class);
					String str="";
					// Codes are joined with commas and no trailing comma; for example, selected
					// codes A1, B2 and C3 give "A1,B2,C3". The same string is sent as the tracking
					// event's value.
					for (int i=0;i<selectedAdapter.getSelectedList().size();i++){
						if (i<selectedAdapter.getSelectedList().size()-1){
							str=str+selectedAdapter.getSelectedList().get(i).getCommodityCode()+",";
						}else{
							str=str+selectedAdapter.getSelectedList().get(i).getCommodityCode();
						}
					}
					intent2.putExtra("url", UrlUtils.buildQueryUrl(ApiConfig.productCompareUrl) +"commodityCode="+str);
					startActivity(intent2);
					EventTracker.onEvent(this,getClass().getSimpleName(),"click",str,"clickProductCompare");
				} else {
					ToastUtils.show(this,"请选择要比较的产品");
				}
				break;
		}
	}
	
}
