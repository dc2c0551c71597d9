/*
 * Shows the signed-in user's avatar, display name and a QR code built from their register URL, and
 * closes when the job_pop_ly area is tapped. The constructor calls populateData, which reads the
 * stored login info, loads the avatar and starts a background thread to render the code. That
 * thread stores the bitmap in qrBitmap and sends message 0 to the handler, which then puts the
 * bitmap on qrImage.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.utils.common.QrCodeUtils;

import jp.wasabeef.glide.transformations.d;

//个人信息，二维码界面
public class QrCodeView extends BaseDialog implements View.OnClickListener{

	private View jobPopLayout;
	private ImageView headImage;
	private ImageView qrImage;
	private TextView nameText;
	
	/**
	 * Written by the worker thread in loadQrCode and read by the handler. It stays null if
	 * generation fails, and in that case no message is sent.
	 */
	private Bitmap qrBitmap;
	
	private QrCodeCallback callback;
	
	public interface QrCodeCallback{
		void onConfirm();
	}
	
	/**
	 * Built without a Looper argument, so it runs on the thread that created the dialog, where the
	 * view can be updated. Only message 0 is acted on.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				if(qrBitmap != null){
					qrImage.setImageBitmap(qrBitmap);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	public QrCodeView(Context context) {
		super(context);
		populateData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_qr_code;
	}

	@Override
	public void initViews() {
		headImage = (ImageView)mRootView.findViewById(R.id.qr_head);
		qrImage = (ImageView)mRootView.findViewById(R.id.qr_qr);
		nameText = (TextView)mRootView.findViewById(R.id.qr_name);

		jobPopLayout = mRootView.findViewById(R.id.job_pop_ly);

		jobPopLayout.setOnClickListener(this);
	}

	
	private void populateData(){
		ImageLoader.getInstance().load(mContext, UserInfoPrefs.getInstance(mContext).getLoginInfo().getLinkHeadImg(), headImage, R.mipmap.qr_head, new d(mContext));
		LoginInfo loginInfo = UserInfoPrefs.getInstance(mContext).getLoginInfo();
		// Falls back to the mobile number when the user name is null or empty.
		if(loginInfo.getUserName()==null || "".equals(loginInfo.getUserName())){
			nameText.setText(loginInfo.getMobile());
		}else{
			nameText.setText(loginInfo.getUserName());
		}
		String content = loginInfo.getRegisterUrl();
		// The single size value becomes both the width and the height, giving a 300 by 300 code.
		loadQrCode(content, 300);
	}
	
	@Override
	public boolean isBackKeyEnabled() {
		return false;
	}

	@Override
	public boolean isOutsideCancelable() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        case R.id.job_pop_ly:
	            dismissIfShowing();
	            break;
        }
	}

	/**
	 * Reloads only the avatar from the current login info; the name and the QR code are not
	 * rebuilt.
	 */
	public void refreshHeadImage(){
		ImageLoader.getInstance().load(mContext, UserInfoPrefs.getInstance(mContext).getLoginInfo().getLinkHeadImg(), headImage, R.mipmap.qr_head, new d(mContext));
	}
	
	public void setCallback(QrCodeCallback callback){
		this.callback = callback;
	}
	
	private void loadQrCode(final String content, final int size){
		new Thread(new Runnable() {
			@Override
			public void run() {
				qrBitmap = QrCodeUtils.generateQrCode(mContext, content, "", "", 
						size, size, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
				if(qrBitmap != null){
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
}
