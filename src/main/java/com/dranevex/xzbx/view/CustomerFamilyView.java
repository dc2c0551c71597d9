/*
 * Shows one family member slot as a head image, a relation label and a name. The slot's look comes
 * from its type (0 self, 1 father, 2 mother, 3 spouse, 4 child). setType picks the label,
 * placeholder icon, name width and one of two size presets. setCustomerFamilyInfoListBean either
 * restores that empty look for null or shows the bean's name and profile image. Taps on the inner
 * container are reported to an optional FamilyClickListener. An empty slot reports a click and a
 * filled slot reports its bean.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.imageload.ImageLoader;

import jp.wasabeef.glide.transformations.d;

public class CustomerFamilyView extends LinearLayout implements View.OnClickListener{
    private ImageView headImage;
    private ImageView addIcon;
    private RelativeLayout container;
    private RelativeLayout headLayout;
    private TextView relationText;
    /**
     * Null means the slot is empty. This decides both what is drawn and which callback a tap
     * fires.
     */
    private CustomerFamilyInfoListBean bean=null;
    private TextView nameText;
    private int type = 0;//type 0:自己,1:父亲,2:母亲,3:配偶'4:子女'(共四种图像)
    private FamilyClickListener familyListener;

    public CustomerFamilyView(Context context) {
        super(context);
        init(context);

    }

    public CustomerFamilyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CustomerFamilyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomerFamilyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }

    /**
     * The click listener goes on the container, not on this view, so only taps inside the inflated
     * container are reported.
     */
    private void init(Context context) {
        inflate(context, R.layout.item_customer_family,this);
        headImage = (ImageView) findViewById(R.id.item_customer_family_head);
        addIcon = (ImageView) findViewById(R.id.item_customer_family_add);
        container= (RelativeLayout) findViewById(R.id.item_customer_family_ll);
        headLayout = (RelativeLayout) findViewById(R.id.item_customer_family_head_ll);
        relationText= (TextView) findViewById(R.id.item_customer_family_relation);
        nameText= (TextView) findViewById(R.id.item_customer_family_name);
        container.setOnClickListener(this);
    }



    /**
     * Always clears the name and restores the placeholder look, whatever bean is held. Call it
     * before setting a bean. Types outside 0 to 4 change only the stored type and the name text.
     */
    public void setType(int type){
        this.type=type;
        if(type==0){//自己
            addIcon.setVisibility(View.GONE);
            relationText.setText("客户本人");
            headImage.setImageResource(R.mipmap.customer_family_self_icon);
            nameText.setMaxEms(5);
            adjustSize(0);
        }else if(type==1){
            addIcon.setVisibility(View.VISIBLE);
            relationText.setText("客户父亲");
            headImage.setImageResource(R.mipmap.customer_family_father_icon);
            nameText.setMaxEms(5);
            adjustSize(1);
        }else if(type==2){
            addIcon.setVisibility(View.VISIBLE);
            relationText.setText("客户母亲");
            nameText.setMaxEms(5);
            headImage.setImageResource(R.mipmap.customer_family_mother_icon);
            adjustSize(1);
        }else if(type==3){
            addIcon.setVisibility(View.VISIBLE);
            relationText.setText("客户配偶");
            nameText.setMaxEms(5);
            headImage.setImageResource(R.mipmap.customer_family_self_icon);
            adjustSize(0);
        }else if(type==4){
            addIcon.setVisibility(View.VISIBLE);
            relationText.setText("客户子女");
            nameText.setMaxEms(4);
            headImage.setImageResource(R.mipmap.customer_family_child_icon);
            adjustSize(1);
        }
        nameText.setText("");

    }

    /**
     * Preset 0, used by self and spouse, is the larger slot: 67dp container and head frame, 60dp
     * image and add icon, label 55dp from the top. Preset 1, used by parents and children, uses
     * 56dp, 50dp and 48dp. The casts need the inflated layout to nest these views in
     * RelativeLayout and LinearLayout parents.
     */
    private void adjustSize(int num) {
        if(num==0) {
            RelativeLayout.LayoutParams relationParams = (RelativeLayout.LayoutParams) relationText.getLayoutParams();
            relationParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dimen_55dp), 0, 0);
            relationText.setLayoutParams(relationParams);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.width = getResources().getDimensionPixelOffset(R.dimen.dimen_67dp);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(params);

            RelativeLayout.LayoutParams headParams= (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
            headParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_67dp);
            headParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_67dp);
            headLayout.setLayoutParams(headParams);

            RelativeLayout.LayoutParams headImageParams= (RelativeLayout.LayoutParams) headImage.getLayoutParams();
            headImageParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_60dp);
            headImageParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_60dp);
            headImage.setLayoutParams(headImageParams);

            RelativeLayout.LayoutParams addIconParams= (RelativeLayout.LayoutParams) addIcon.getLayoutParams();
            addIconParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_60dp);
            addIconParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_60dp);
            addIcon.setLayoutParams(addIconParams);
        }else if(num==1){
            RelativeLayout.LayoutParams relationParams = (RelativeLayout.LayoutParams) relationText.getLayoutParams();
            relationParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dimen_48dp), 0, 0);
            relationText.setLayoutParams(relationParams);

            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) container.getLayoutParams();
            params.width = getResources().getDimensionPixelOffset(R.dimen.dimen_56dp);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(params);

            RelativeLayout.LayoutParams headParams= (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
            headParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_56dp);
            headParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_56dp);
            headLayout.setLayoutParams(headParams);

            RelativeLayout.LayoutParams headImageParams= (RelativeLayout.LayoutParams) headImage.getLayoutParams();
            headImageParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_50dp);
            headImageParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_50dp);
            headImage.setLayoutParams(headImageParams);

            RelativeLayout.LayoutParams addIconParams= (RelativeLayout.LayoutParams) addIcon.getLayoutParams();
            addIconParams.width = getResources().getDimensionPixelOffset(R.dimen.dimen_50dp);
            addIconParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_50dp);
            addIcon.setLayoutParams(addIconParams);
        }
    }

    public CustomerFamilyInfoListBean getCustomerFamilyInfoListBean() {
        return bean;
    }

    public void setCustomerFamilyInfoListBean(CustomerFamilyInfoListBean bean) {
        this.bean = bean;
        // Re-running setType with the current type is what returns the slot to its empty
        // placeholder state.
        if(bean==null){
            setType(type);
        }else{
            loadHeadImage();
        }
    }

    private void loadHeadImage() {
        // Hides the add icon and shows the bean's name, then hands the profile URL, headImage, the
        // type's default icon and a new d built from the context to ImageLoader. Must only run
        // while bean is non-null.
        addIcon.setVisibility(GONE);
        nameText.setText(bean.getFamilyCustomerName());
        if(type==0){
            ImageLoader.getInstance().load(getContext(),bean.getWechatProfileUrl(), headImage,R.mipmap.customer_family_self_icon,new d(getContext()));
        }else if(type==1){
            ImageLoader.getInstance().load(getContext(),bean.getWechatProfileUrl(), headImage,R.mipmap.customer_family_father_icon,new d(getContext()));
        }else if(type==2){
            ImageLoader.getInstance().load(getContext(),bean.getWechatProfileUrl(), headImage,R.mipmap.customer_family_mother_icon,new d(getContext()));
        }else if(type==3){
            ImageLoader.getInstance().load(getContext(),bean.getWechatProfileUrl(), headImage,R.mipmap.customer_family_self_icon,new d(getContext()));
        }else if(type==4){
            ImageLoader.getInstance().load(getContext(),bean.getWechatProfileUrl(), headImage,R.mipmap.customer_family_child_icon,new d(getContext()));
        }
    }

    public interface FamilyClickListener{
        public void onFamilyClick(CustomerFamilyView customerFamilyView);
        public void onFamilyBeanChanged(CustomerFamilyView customerFamilyView,CustomerFamilyInfoListBean bean);

    }
    public void setFamilyClickListener(FamilyClickListener listener){
        this.familyListener=listener;
    }
    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored.
        if(bean!=null){
            if(familyListener!=null) familyListener.onFamilyBeanChanged(this,this.bean);
        }else{
            if(familyListener!=null) familyListener.onFamilyClick(this);
        }
    }

    public int getmType() {
        return type;
    }
}
