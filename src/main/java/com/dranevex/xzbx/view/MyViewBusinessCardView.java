/*
 * Inflates a business-card layout into this LinearLayout and fills it from a LoginInfo: the head
 * image and company logo load through ImageLoader, and the name, phone, company and intro texts
 * fall back to placeholder labels. Four small edit markers and the head image pass throttled
 * clicks to a BusinessCardClickListener that the host sets. The card background resource is kept
 * in UserInfoPrefs: setCardBg writes it and initView reads it back, so a new instance shows the
 * same background. saveCard hides the markers, captures the card layout as a bitmap, saves it and
 * then shows the markers again.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.imageload.ImageLoader;
import com.dranevex.xzbx.utils.common.BitmapUtils;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.d;

public class MyViewBusinessCardView extends LinearLayout{

    private TextView nameTextView;
    private TextView telTextView;
    private TextView companyNameTextView;
    private TextView rongyuTextView;

    private ImageView headerImage;
    private ImageView companyLogoImage;

    /**
     * Kept so ImageLoader, UserInfoPrefs and the toasts can use it after construction.
     */
    private Context context;
    private View cardLayout;

    /**
     * May be null; each click branch checks it before calling, so clicks before
     * setBussinessCardClickListener do nothing.
     */
    private BusinessCardClickListener clickListener;

    /**
     * Every constructor calls initView after super, so the child views exist before any setter
     * runs.
     */
    public MyViewBusinessCardView(Context context) {
        super(context);
        this.context = context;
        initView(this.context);
    }

    public MyViewBusinessCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(this.context);
    }

    public MyViewBusinessCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(this.context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyViewBusinessCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(this.context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.layout_mybusinesscard,this);
        nameTextView = (TextView)findViewById(R.id.myself_name_tv);
        telTextView = (TextView)findViewById(R.id.myself_tel_tv);
        companyNameTextView = (TextView)findViewById(R.id.myself_insuranceCompanyName_tv);
        rongyuTextView = (TextView)findViewById(R.id.myself_rongyu_tv);
        headerImage = (ImageView)findViewById(R.id.myself_header);
        companyLogoImage = (ImageView)findViewById(R.id.myself_insuranceCompanyLogo_iv);
        cardLayout = findViewById(R.id.myself_mingpian_ly);
        // These ids must match the cases in bindClickListener's switch, or their clicks are
        // dropped without any effect.
        bindClickListener(findViewById(R.id.myself_name_uptv));
        bindClickListener(findViewById(R.id.myself_insuranceCompanyName_uptv));
        bindClickListener(findViewById(R.id.myself_rongyu_uptv));
        bindClickListener(headerImage);
        // A stored value of 0 or less means no background was chosen, so the layout's own
        // background stays.
        int bgRes = UserInfoPrefs.getInstance(context).getUserBg();
        if (bgRes > 0){
            cardLayout.setBackgroundResource(bgRes);
        }
    }

    /**
     * 左上角标志文字的显示于隐藏
     */
    public void setIsUpData(boolean isUpData){
        // When hidden, the name marker is GONE but the other markers are INVISIBLE, so they keep
        // their space and the layout does not shift in a captured image.
        if (!isUpData) {
            findViewById(R.id.myself_name_uptv).setVisibility(View.GONE);
            findViewById(R.id.myself_insuranceCompanyName_uptv).setVisibility(View.INVISIBLE);
            findViewById(R.id.myself_rongyu_uptv).setVisibility(View.INVISIBLE);
            findViewById(R.id.myself_header_up).setVisibility(View.INVISIBLE);
        }else {
            // The name marker follows the real-name check: 1 hides it and any other value shows
            // it; if no login info is stored, its visibility is left as it was.
            LoginInfo loginInfo = UserInfoPrefs.getInstance(context).getLoginInfo();
            if (loginInfo != null) {
                if (1 == loginInfo.getIsRealCheck()) {
                    findViewById(R.id.myself_name_uptv).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.myself_name_uptv).setVisibility(View.VISIBLE);
                }
            }
            findViewById(R.id.myself_header_up).setVisibility(View.VISIBLE);
            findViewById(R.id.myself_insuranceCompanyName_uptv).setVisibility(View.VISIBLE);
            findViewById(R.id.myself_rongyu_uptv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给view充入数据
     */
    public void setInfo(LoginInfo data){
        // Null data leaves every view unchanged.
        if (data != null){
            //头像
            ImageLoader.getInstance().load(context,data.getLinkHeadImg(),headerImage,R.mipmap.muself_mingpian_head,new d(context));

            //公司logo
            ImageLoader.getInstance().load(context,data.getInsuranceCompanyLogo(),companyLogoImage,R.mipmap.comply_logo,null);
            // Same real-name rule as setIsUpData, taken from the passed data, not from the stored
            // login.
            if (1 == data.getIsRealCheck()) {
                findViewById(R.id.myself_name_uptv).setVisibility(View.GONE);
            }else {
                findViewById(R.id.myself_name_uptv).setVisibility(View.VISIBLE);
            }

            //其他文字信息
            if (!TextUtils.isEmpty(data.getUserName())){
                nameTextView.setText(data.getUserName());
            }else {
                nameTextView.setText("姓名");
            }
            if (data.getContactInfo() != null
                    && !TextUtils.isEmpty(data.getContactInfo().getMobile())){
                telTextView.setText(data.getContactInfo().getMobile());
            }
            if (!TextUtils.isEmpty(data.getInsuranceCompanyName())){
                companyNameTextView.setText(data.getInsuranceCompanyName());
            }else {
                companyNameTextView.setText("公司");
            }
            if (!TextUtils.isEmpty(data.getRemark())){
                rongyuTextView.setText(data.getRemark());
            }else {
                rongyuTextView.setText("简介");
            }
        }
    }

    public void setCardBg(int resId){
        cardLayout.setBackgroundResource(resId);
        // Persisting it means initView in a later instance applies the same background.
        UserInfoPrefs.getInstance(context).setUserBg(resId);
    }

    public void setHead(String nUrl){
        // Uses a different placeholder image than setInfo, with the same transformation.
        ImageLoader.getInstance().load(context,nUrl,headerImage,R.mipmap.person_icon2,new d(context));
    }

    public void saveCard(){
        try {
            // Markers are hidden first so they do not appear in the captured bitmap; the call
            // after the try restores them on success, failure and exception alike.
            setIsUpData(false);
            Bitmap cardBitmap = BitmapUtils.captureView(cardLayout);
            String res = BitmapUtils.saveBitmap(context,cardBitmap);
            // An empty result from saveBitmap is treated as a failed save.
            if (!TextUtils.isEmpty(res)){
                ToastUtils.showToast(context,"保存成功");
            }else {
                ToastUtils.showToast(context,"保存失败");
            }
        } catch (Exception e) {
            ToastUtils.showToast(context,"保存失败");
            e.printStackTrace();
        }
        setIsUpData(true);
    }

    private void bindClickListener(final View view) {

        // throttleFirst passes the first click and drops any further clicks on the same view for
        // the next 2 seconds, so a double tap fires the listener once.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // One subscriber per view; the view's id selects which listener method runs, and
                // an id with no case does nothing.
                switch (view.getId()) {
                    case R.id.myself_name_uptv:
                        if (clickListener != null){
                            clickListener.onReset();
                        }
                        break;
                    case R.id.myself_header:
                        if (clickListener != null){
                            clickListener.onHeaderClick(headerImage);
                        }
                        break;
                    case R.id.myself_insuranceCompanyName_uptv:
                        if (clickListener != null){
                            clickListener.onCompanyClick(companyNameTextView,companyLogoImage);
                        }
                        break;
                    case R.id.myself_rongyu_uptv:
                        if (clickListener != null){
                            clickListener.onRongyuClick();
                        }
                        break;
                }
            }
        });
    }

    public void setBussinessCardClickListener(BusinessCardClickListener listener){
        this.clickListener = listener;
    }

    public void setCompanyName(String compnayName){
        companyNameTextView.setText(compnayName);
    }

    public void setCompanyLogo(String logoUrl){
        ImageLoader.getInstance().load(context,logoUrl,companyLogoImage,R.mipmap.comply_logo,null);
    }

    /**
     * Callbacks for taps on the card's edit markers and head image; the host decides what each
     * edit does.
     */
    public interface  BusinessCardClickListener{
        void onReset();
        void onHeaderClick(ImageView headerImageView);
        void onCompanyClick(TextView companyNameTextView,ImageView companyLogoImage);
        void onRongyuClick();
    }
}
