/*
 * Payment web page built on StaticWebActivity. It adds a JavaScript bridge that opens a product
 * page, a confirm-before-leaving dialog in onReset when the "isMassge" extra is 1, and share text
 * filled from intent extras.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.utils.common.PageTracker;

public class PayWebActivity extends StaticWebActivity implements View.OnClickListener
{
	private int messageFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A missing extra yields 0, so onReset then finishes straight away.
		messageFlag = getIntent().getIntExtra("isMassge", 0);
	}

	/**
	 * Page JavaScript calls this off the UI thread, so the activity switch is posted to the UI
	 * thread; this screen closes right after ProductActivity starts.
	 */
	@JavascriptInterface
	public void goIndex(final String productId)
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				Intent intent = new Intent(PayWebActivity.this, ProductActivity.class);
				intent.putExtra("productId", productId);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onReset()
	{
		if (messageFlag == 1)
		{
			MessageDialog dialog = new MessageDialog(this, "您当前订单尚未支付，是否放弃支付", 0, new MessageDialog.ButtonCallback()
			{

				// The positive button does nothing, so the activity stays open on the payment
				// page.
				@Override
				public void doOk()
				{
				}

				@Override
				public void doFalse()
				{
					// The negative button closes the payment page.
					finish();
				}
			});
			dialog.setPositiveText("继续支付");
			dialog.setNegativeText("重新下单");
			dialog.show();
		} else
		{
			finish();
		}
	}

	@Override
	protected void prepareShareInfo()
	{
		// Each share field is read from the intent only while it is still empty, so values set
		// earlier win. A url containing "detailNoPay" then overrides the title whatever it held.
		if (TextUtils.isEmpty(shareTitle))
			shareTitle = getIntent().getStringExtra("shareTitle");
		if (TextUtils.isEmpty(shareImg))
			shareImg = getIntent().getStringExtra("shareImg");
		if (TextUtils.isEmpty(shareContent))
			shareContent = getIntent().getStringExtra("shareContent");
		if(url.contains("detailNoPay")){
			shareTitle="您的保险计划已生成，快来支付吧";
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume((Context) this);
    }
}
