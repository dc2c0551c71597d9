/*
 * Shows the user's customers in a pull-to-refresh list with a letter index bar, a local name
 * search, and a bulk delete in edit mode. With the "isNormal" extra set to 1 it acts as a
 * single-choice picker instead: it fetches the picked customer's detail and returns it as the
 * activity result. loadCustomerList stores the fetched list in customers and feeds adapter, the
 * footer count and setupIndexBar. searchCustomers filters that same stored list into
 * searchAdapter, so search sees only the last successful load. Taps reach customClick and
 * search-field edits reach setText2 through the PageTracker bindings made in onReset, while a
 * deletion goes from the confirmation dialog to deleteCustomers and then reloads.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerListBean;
import com.dranevex.xzbx.bean.CustomerListBeanResponse;
import com.dranevex.xzbx.bean.CustomerListResponse;
import com.dranevex.xzbx.bean.EventMessage;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.api.AllCustomerRequest;
import com.dranevex.xzbx.net.api.CustomerDetailRequest;
import com.dranevex.xzbx.net.api.DeleteCustomerListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.adapter.CustomerListAdapter;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.callback.CustomClickListener;
import com.dranevex.xzbx.ui.callback.TextSetter;
import com.dranevex.xzbx.ui.uitools.CustomBanbenDialog;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.IndexBar;
import com.dranevex.xzbx.view.IndexLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The three interfaces route input here: onKey handles Enter in the search field, setText2
 * receives each search-text change, and customClick receives every click bound in onReset.
 */
public class AllCustomerListActivity extends BaseActivity implements View.OnKeyListener, TextSetter, CustomClickListener {

	private EditText searchInput;
	private PullToRefreshListView refreshList;
	private CustomerListAdapter adapter;
	private CustomerListAdapter searchAdapter;
	/**
	 * True while list rows are selectable for deletion; the title's right text then shows the
	 * delete label instead of the edit label.
	 */
	private boolean editMode = false;
	private TextView rightTextView;
	private View listLayout;
	private ListView searchList;
	private View noCustomerView;
	private View refreshFailureView;
	private View noMessageView;
	private View footView;
	private TextView countText;
	/**
	 * The last list loaded from the server, and the only source searchCustomers filters; it is
	 * null until a load succeeds and is overwritten, even with null, by every successful load.
	 */
	private ArrayList<CustomerListBean> customers;
	private ImageButton newCustomerButton;
	private View searchLayout;
	private View searchButton;
	private ImageView clearIcon;
	private CustomBanbenDialog deleteDialog;
	private IndexLayout indexLayout;
	/**
	 * A value of 1 turns on picker mode; any other value, including the default 0 when the extra
	 * is absent, gives the browse-and-edit mode.
	 */
	private int normalMode;
	/**
	 * When present, this code is refused in picker mode so the caller's own customer cannot be
	 * picked.
	 */
	private String customerCode;
	private boolean loading = false;
	/**
	 * listCode, benesPosition and relation are read from the starting intent and handed back
	 * unchanged in the result built by selectCustomer.
	 */
	private int listCode = 0;
	private int benesPosition = 0;//受益人序号
	private String relation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_customer_list);
		// Must run after setContentView so the lookups find the views, and before the footer is
		// added below, because it creates footView and refreshList.
		onReset();
		normalMode = getIntent().getIntExtra("isNormal", 0);
		listCode = getIntent().getIntExtra("listCode", 0);
		benesPosition = getIntent().getIntExtra("benesPosison", 0);
		customerCode = getIntent().getStringExtra("customerCode");
		relation = getIntent().getStringExtra("relation");

		((ListView)refreshList.getRefreshableView()).addFooterView(footView);

		adapter = new CustomerListAdapter(this);
		searchAdapter = new CustomerListAdapter(this);
		// Picker mode hides the edit and new-customer buttons and makes both the full and the
		// search adapters single-choice, so a tap in either list picks at once.
		if(1 == normalMode){
			rightTextView.setVisibility(View.GONE);
			newCustomerButton.setVisibility(View.GONE);
			adapter.setSelectable(true);
			adapter.setSingleChoice(true);
			adapter.setCustomerSelectListener(new CustomerListAdapter.CustomerSelectListener() {

				@Override
				public void onCustomerSelected(CustomerListBean customer) {
					// Without a caller customer code any row is accepted; otherwise a row with the
					// same code only raises a toast and the activity stays open.
					if(TextUtils.isEmpty(customerCode)){
						selectCustomer(customer.getCustomerCode());
					} else {
						if(customerCode.equals(customer.getCustomerCode())){
							ToastUtils.showToast(AllCustomerListActivity.this, "请勿勾选客户本人！");
						} else {
							selectCustomer(customer.getCustomerCode());
						}
					}
				}
			});

			searchAdapter.setSelectable(true);
			searchAdapter.setSingleChoice(true);
			searchAdapter.setCustomerSelectListener(new CustomerListAdapter.CustomerSelectListener() {

				@Override
				public void onCustomerSelected(CustomerListBean customer) {
					if(TextUtils.isEmpty(customerCode)){
						selectCustomer(customer.getCustomerCode());
					} else {
						if(customerCode.equals(customer.getCustomerCode())){
							ToastUtils.showToast(AllCustomerListActivity.this, "请勿勾选客户本人！");
						} else {
							selectCustomer(customer.getCustomerCode());
						}
					}
				}
			});
		}

		refreshList.setAdapter(adapter);
		searchList.setAdapter(searchAdapter);
		// The spinner shown here is dismissed by loadCustomerList's finish callback, which also
		// ends the pull-to-refresh state.
		customDialog.showLoading();
		loadCustomerList();
	}

	/**
	 * Fetches the full record for the picked code, then closes the activity with RESULT_OK,
	 * putting the record under "bean" together with the three values echoed back to the caller.
	 */
	private void selectCustomer(String code){
		CustomerDetailRequest request = new CustomerDetailRequest(this);
		request.queryCustomerDetail(this, code);
		request.execute(new BaseApiCallback<CustomerListBeanResponse>(this) {

			@Override
			public void onLogicSuccess(CustomerListBeanResponse response) {
				handleResponse((CustomerListBeanResponse)response);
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

			public void handleResponse(CustomerListBeanResponse response){
				// The base success handling runs before the result is built; if the response has
				// no data, nothing is returned and the activity stays open without any message.
				super.onLogicSuccess(response);
				CustomerListBean customer = response.getData();
				if(customer != null){
					Intent intent = new Intent();
					intent.putExtra("bean", customer);
					intent.putExtra("listCode", listCode);
					intent.putExtra("benesPosison", benesPosition);
					intent.putExtra("relation", relation);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			@Override
			public void onLogicFailure(String resultCode, String errorMsg) {
				super.onLogicFailure(resultCode, errorMsg);
				ToastUtils.showToast(AllCustomerListActivity.this, errorMsg);
			}
		});
	}

	/**
	 * Looks up and wires every view; the count text lives in the inflated footer, not in the
	 * activity layout.
	 */
	private void onReset(){
		clearIcon = (ImageView) findViewById(R.id.activity_all_customer_clear_icon);
		listLayout = findViewById(R.id.activity_all_customer_list_ll);
		searchList = (ListView) findViewById(R.id.activity_all_customer_search_list);
		noCustomerView = findViewById(R.id.activity_all_customer_no_customer);
		footView = LayoutInflater.from(this).inflate(R.layout.list_foot_view_for_all_customer, null);
		countText = (TextView) footView.findViewById(R.id.foot_tv);
		searchButton = findViewById(R.id.activity_all_customer_search_button);
		searchLayout = findViewById(R.id.activity_all_customer_search_ll);
		indexLayout = (IndexLayout) findViewById(R.id.index_layout);
		((TextView)findViewById(R.id.title_text)).setText("全部客户");
		rightTextView = (TextView) findViewById(R.id.title_right_text);
		rightTextView.setText("编辑");
		newCustomerButton = (ImageButton)findViewById(R.id.all_customer_new_customer);

		searchInput = (EditText) findViewById(R.id.activity_all_customer_search);
		searchInput.setOnKeyListener(this);
		refreshList = (PullToRefreshListView) findViewById(R.id.activity_all_customer_normal_list);

		refreshFailureView = findViewById(R.id.layout_refresh_failure);
		noMessageView = findViewById(R.id.layout_nomessage);
		// This activity is passed as the listener, so every bound click arrives in customClick and
		// each change of the search text arrives in setText2.
		PageTracker.bindClick(clearIcon, this);
		PageTracker.bindClick(searchButton, this);
		PageTracker.bindClick(findViewById(R.id.title_back), this);
		PageTracker.bindClick(newCustomerButton, this);
		PageTracker.bindClick(rightTextView, this);
		PageTracker.bindClick(findViewById(R.id.activity_all_customer_cancle), this);
		PageTracker.bindClick(refreshFailureView, this);
		PageTracker.bindTextChange(searchInput, this);

		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCustomerList();
			}
			// Pull-up does nothing, because the whole list arrives in one request and there is no
			// further page to load.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	/**
	 * Asks the input method to show for the focused view if there is one; either way it sets the
	 * window's soft-input state to always visible.
	 */
	private void showKeyboard(){
		View view = getCurrentFocus();
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void hideKeyboard(){
		View view = getCurrentFocus();
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Requests the whole customer list and redraws the views from it; it shows no spinner itself,
	 * so callers that want one show it first.
	 */
	private void loadCustomerList(){
		AllCustomerRequest request = new AllCustomerRequest(this);
		request.query(this, 0, "");
		request.execute(new BaseApiCallback<CustomerListResponse>(this) {

			@Override
			public void onLogicSuccess(CustomerListResponse response) {
				handleResponse((CustomerListResponse)response);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
				loading = false;
				refreshList.onRefreshComplete();
				customDialog.dismissLoading();
			}

			public void handleResponse(CustomerListResponse response){
				super.onLogicSuccess(response);
				customers = (ArrayList<CustomerListBean>) response.getData();
				// A null or empty list shows the no-message view and hides the edit button. The
				// new-customer button stays visible, and the adapter's rows and the count text
				// are cleared.
				if(customers != null && customers.size() > 0){
					setupIndexBar(customers);
					countText.setVisibility(View.VISIBLE);
					countText.setText("当前客户总数：" + customers.size() + "（人）");
					// Edit and new-customer buttons appear only outside picker mode; an active
					// edit mode keeps its delete label across a reload.
					if(1 != normalMode){
						rightTextView.setVisibility(View.VISIBLE);
						if(!editMode){
							rightTextView.setText("编辑");
						}
						newCustomerButton.setVisibility(View.VISIBLE);
					} else {
						newCustomerButton.setVisibility(View.GONE);
					}
					refreshFailureView.setVisibility(View.GONE);
					noMessageView.setVisibility(View.GONE);
					adapter.setItems(customers);
				} else {
					adapter.clearItems();
					countText.setVisibility(View.GONE);
					rightTextView.setVisibility(View.GONE);
					refreshFailureView.setVisibility(View.GONE);
					noMessageView.setVisibility(View.VISIBLE);
					newCustomerButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLogicFailure(String resultCode, String errorMsg) {
				super.onLogicFailure(resultCode, errorMsg);
				ToastUtils.showToast(AllCustomerListActivity.this, errorMsg);
				// A failure shows the retry view only when nothing is on screen; if rows from an
				// earlier load exist, they stay visible with just the toast.
				if(adapter.getCount() == 0){
					countText.setVisibility(View.GONE);
					refreshFailureView.setVisibility(View.VISIBLE);
					newCustomerButton.setVisibility(View.GONE);
					rightTextView.setVisibility(View.GONE);
					noMessageView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 设置右边字母栏
	 */
	private void setupIndexBar(final ArrayList<CustomerListBean> mDatas) {

		final ArrayList<CustomerListBean> list = mDatas;
		List<String> mIndexs = new ArrayList<String>();

		for(CustomerListBean bean : list){
			if(!TextUtils.isEmpty(bean.getCustomerAlpha())){
				String alpha = (bean.getCustomerAlpha().charAt(0) + "").toUpperCase();
				if(!mIndexs.contains(alpha)){
					mIndexs.add(alpha);
				}
			}
		}

		indexLayout.setIndexBarHeightRatio(0.9f);
		indexLayout.getIndexBar().setIndexsList(mIndexs);
		// The listener scrolls to the first customer whose letter matches the tapped one,
		// searching the list passed in here; each reload installs a new listener over the new
		// list.
		indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.OnIndexChangeListener() {
			@Override
			public void onIndexChanged(String index) {
				for(int i = 0; i < list.size(); i++){
					if(!TextUtils.isEmpty(list.get(i).getCustomerAlpha())){
						String alpha = (list.get(i).getCustomerAlpha().charAt(0) + "").toUpperCase();

						if(index.equals(alpha)){
							//listview 滑动到指定位置
							((ListView)refreshList.getRefreshableView()).setSelection(i+1);
							break;
						}
					}
				}
			}
		});

		indexLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of Enter acts: it hides the keyboard and searches the trimmed text, or
		// shows a toast if the text is blank. Returning false leaves the event to default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {   
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			if(TextUtils.isEmpty(searchInput.getText().toString().trim())){
				ToastUtils.showToast(this, "请输入搜索内容");
			} else {
				String key = searchInput.getText().toString().trim();
				searchCustomers(key);
			}
			return false;
		}
		return false;
	}

	/**
	 * Matches are case-sensitive substrings of the customer name, so "王" finds "王明"; customers
	 * with empty names never match. With no stored list or no match, the empty-result view
	 * replaces the search list.
	 */
	private void searchCustomers(String key){
		ArrayList<CustomerListBean> lists = new ArrayList<CustomerListBean>();
		if(customers != null && customers.size() > 0){

			for(int i = 0; i < customers.size(); i++){
				if(!TextUtils.isEmpty(customers.get(i).getCustomerName())){
					if(customers.get(i).getCustomerName().contains(key)){
						lists.add(customers.get(i));
					} 
				}
			}

			if(lists.size() > 0){
				noCustomerView.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
				searchAdapter.setItems(lists);
			} else {
				noCustomerView.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
			}
		} else {
			searchList.setVisibility(View.GONE);
			noCustomerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null selection does nothing; an empty one shows a toast and leaves selection mode through
	 * reloadAfterDelete without calling the server.
	 */
	private void deleteSelected(){
		ArrayList<String> codes = adapter.getSelectedCodes();
		if(null != codes && codes.size() > 0){
			deleteCustomers(codes);
		} else if(null != codes && codes.size() == 0){
			ToastUtils.showToast(this, "请选择要删除的客户！");
			reloadAfterDelete();
		}
	}

	/**
	 * A successful delete shows a toast and reloads; a failure only shows the server message and
	 * leaves the current selection as it was.
	 */
	private void deleteCustomers(ArrayList<String> codes){
		DeleteCustomerListRequest request = new DeleteCustomerListRequest(this);
		request.delete(this, codes);
		request.execute(new BaseApiCallback<StringResponse>(this) {

			@Override
			public void onLogicSuccess(StringResponse response) {
				handleResponse((StringResponse)response);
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

			public void  handleResponse(StringResponse response){
				super.onLogicSuccess(response);
				ToastUtils.showToast(AllCustomerListActivity.this, "删除成功");
				reloadAfterDelete();
			}

			@Override
			public void onLogicFailure(String resultCode, String errorMsg) {
				super.onLogicFailure(resultCode, errorMsg);
				ToastUtils.showToast(AllCustomerListActivity.this, errorMsg);
			}
		});
	}

	/**
	 * Turns off row selection, clears it and starts a fresh load. The immediate redraw shows the
	 * old rows without checkboxes, because the new list arrives later through the callback.
	 */
	private void reloadAfterDelete(){
		adapter.setSelectable(false);
		adapter.clearSelection();
		loadCustomerList();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * In edit mode, back only leaves edit mode; otherwise the activity closes with RESULT_OK and
	 * no data.
	 */
	private void handleBack(){
		if(editMode){
			cancelEditMode();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The dialog is built once and then reused. Its "取消" button, in the positive slot, leaves edit
	 * mode, and its "确定" button, in the negative slot, runs the deletion.
	 */
	private void showDeleteDialog(){
		if(deleteDialog == null){
			CustomBanbenDialog.Builder builder = new CustomBanbenDialog.Builder(this);
			builder.setMessage("确定要删除客户吗？");
			builder.setIconResource(0);
			builder.setTitle("提示");
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					cancelEditMode();
				}
			});
			builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteSelected();
				}
			});
			deleteDialog = builder.create();
			deleteDialog.show();
		} else {
			if(!deleteDialog.isShowing()){
				deleteDialog.show();
			}
		}
	}

	/**
	 * Besides clearing selectable rows and any ticks, it makes the edit text visible again with
	 * the edit label.
	 */
	private void cancelEditMode(){
		editMode = false;
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("编辑");	
		adapter.setSelectable(editMode);
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onNextRxBus(EventMessage message) {
		super.onNextRxBus(message);
		// Only event code 1009 reloads the list. Every message still goes to the base class first.
		if(message.getCode() == 1009){
			loadCustomerList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setText2(TextView view, String text) {
		if(text.length() > 0){
			clearIcon.setVisibility(View.VISIBLE);
			searchCustomers(text);
		} else {
			clearIcon.setVisibility(View.GONE);
			searchAdapter.clearItems();
		}
	}

	@Override
	public void customClick(View view) {
		switch (view.getId()) {
		// Leaves search mode: it restores the full list and the search button, shows the edit text
		// only outside picker mode, and hides both the search results and the empty-result view.
		case R.id.activity_all_customer_cancle:
			hideKeyboard();
			searchInput.setText("");
			if(1 != normalMode){
				rightTextView.setVisibility(View.VISIBLE);
			}
			searchButton.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			noCustomerView.setVisibility(View.GONE);
			break;

		// The retry view reloads with a spinner, hiding both status views until the new result
		// decides which one to show.
		case R.id.layout_refresh_failure:
			customDialog.showLoading();
			refreshFailureView.setVisibility(View.GONE);
			noMessageView.setVisibility(View.GONE);
			loadCustomerList();
			break;

		case R.id.title_back:
			hideKeyboard();
			handleBack();
			break;

		// Enters search mode by swapping the list area for the search area, hiding the edit text
		// and focusing the input with the keyboard up.
		case R.id.activity_all_customer_search_button:
			searchButton.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			rightTextView.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			searchInput.requestFocus();
			showKeyboard();
			break;

		case R.id.activity_all_customer_clear_icon:
			searchInput.setText("");
			break;

		case R.id.title_right_text:
			// A second tap leaves edit mode at once: with an empty selection it shows a toast and
			// resets; otherwise, including a null selection, it asks for confirmation through the
			// dialog.
			if(editMode){
				editMode = false;
				ArrayList<String> codes = adapter.getSelectedCodes();
				if(null != codes && codes.size() == 0){
					ToastUtils.showToast(this, "请选择要删除的客户！");
					reloadAfterDelete();
				} else {
					showDeleteDialog();
				}
			} else {
				// The first tap enters edit mode, showing the delete label and making rows
				// selectable.
				editMode = true;
				rightTextView.setText("删除");
				rightTextView.setVisibility(View.VISIBLE);
				adapter.setSelectable(editMode);
				adapter.notifyDataSetChanged();
			}
			break;

		case R.id.all_customer_new_customer:
			Intent intent = new Intent(AllCustomerListActivity.this, NewCustomerActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
