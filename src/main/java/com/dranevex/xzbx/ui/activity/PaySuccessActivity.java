/*
 * Shows the payment-success screen: it labels the purchased product from the "productName" extra,
 * fills a product list from one ProductSearchRequest, and sends every exit to MainActivity with an
 * integer "code" extra. onCreate inflates the layout and then onReset binds the views, wires the
 * listeners and starts loadProducts. Because of that order, productAdapter already exists when the
 * request callback writes items into it.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.BaseListBean;
import com.dranevex.xzbx.bean.CommodityBeanResponse;
import com.dranevex.xzbx.net.api.ProductSearchRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CommodityListAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.util.ArrayList;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener
{

	private TextView goHomeButton, goOrderButton, productNameText;
	private ListViewForScrollView productListView;
	private ImageView backImage;
	private CommodityListAdapter productAdapter;
	private String productName;
    private TextView titleText;
    private TextView titleRightText;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		onReset();
	}

	/**
	 * Must run after setContentView, because every findViewById here reads the inflated
	 * activity_pay_success layout.
	 */
	private void onReset()
	{
		backImage = (ImageView) findViewById(R.id.title_back);
        titleText = ((TextView)findViewById(R.id.title_text));
        titleText.setText("支付成功");
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		goHomeButton = (TextView) findViewById(R.id.pay_success_product_go_home);
		goOrderButton = (TextView) findViewById(R.id.pay_success_product_go_dingdan);
		productNameText = (TextView) findViewById(R.id.pay_success_product_name);
		productListView = (ListViewForScrollView) findViewById(R.id.pay_success_product_list_view);
		productName = getIntent().getStringExtra("productName");
		// A null or empty extra leaves productNameText with whatever text the layout gives it.
		if (!TextUtils.isEmpty(productName))
		{
			productNameText.setText("成功购买" + productName + "产品");
		}
		titleRightText.setVisibility(View.GONE);
		backImage.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
		goOrderButton.setOnClickListener(this);
		// The adapter is attached before loadProducts starts, so items set in the callback appear
		// in a list that is already on screen.
		productAdapter = new CommodityListAdapter(this);
		productListView.setAdapter(productAdapter);
		// Tapping any product opens MainActivity with code 1, the same target as the home button;
		// no item data is passed along.
		productAdapter.setListener(new CommodityListAdapter.OnCommodityClickListener() {
			@Override
			public void onCommodityClick() {
				Intent intent = new Intent((PaySuccessActivity.this), MainActivity.class);
				intent.putExtra("code", 1);
				startActivity(intent);
			}
		});
		loadProducts();
	}

	@Override
	public void onClick(View v)
	{
		// One intent serves the whole switch: back and home send code 1, and the order button
		// sends code 2.
		Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
		switch (v.getId())
		{
		case R.id.title_back:
			intent.putExtra("code", 1);
			startActivity(intent);
			break;
		case R.id.pay_success_product_go_home:
			intent.putExtra("code", 1);
			startActivity(intent);
			break;
		case R.id.pay_success_product_go_dingdan:
			intent.putExtra("code", 2);
			startActivity(intent);
			// MainActivity with code 2 is started first and DingDanActivity with code 0 second, so
			// the order screen opens on top of the main screen.
			intent = new Intent(PaySuccessActivity.this,DingDanActivity.class);
			intent.putExtra("code", 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the ACTION_DOWN of the back key is consumed here. It opens MainActivity with code 1
		// and finishes this screen, whereas the title back button leaves this screen in the stack.
		// Other keys go to the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			Intent intent = new Intent((PaySuccessActivity.this), MainActivity.class);
			intent.putExtra("code", 1);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	private void loadProducts() {
		ProductSearchRequest request = new ProductSearchRequest(this);
		request.request(this,0, 10, "", "", "", "","");
		request.execute(new BaseApiCallback<CommodityBeanResponse>(this) {
			@Override
			public void onLogicSuccess(CommodityBeanResponse response) {
				CommodityBeanResponse b = (CommodityBeanResponse) response;
				onCommodityResponse(b);
			}
			@Override
			public void onLogicStart() {
				super.onLogicStart();
				PaySuccessActivity.this.customDialog.showLoading();
			}
			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
				PaySuccessActivity.this.customDialog.dismissLoading();
			}
			public void onCommodityResponse(CommodityBeanResponse b){
				super.onLogicSuccess(b);
				BaseListBean beanList = (BaseListBean) b.getData();
				ArrayList list = beanList.getList();
				// Items are replaced only when the list has at least one entry; a null or empty
				// list keeps the adapter's current contents, which start out empty.
				if(list!=null&&list.size()>0){
					productAdapter.setItems(list);
				}
			}
			@Override
			public void onLogicFailure(String errorcode, String bar) {
				ToastUtils.show(PaySuccessActivity.this, bar);
			}
		});
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each return of this screen to the foreground to PageTracker.
        PageTracker.trackResume((Context) this);
    }
}
