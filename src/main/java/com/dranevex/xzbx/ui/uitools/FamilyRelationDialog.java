/*
 * Shows one family member's details from a CustomerFamilyInfoListBean and offers remove and go
 * actions. BaseDialog supplies mContext and mContentView; initViews binds the views, and the
 * constructor calls refreshView right after super, so the views must already be bound by the time
 * super(context) returns. refreshView fills the avatar, name, nickname, relation and age, and
 * onClick reports the chosen action to the listener together with the same bean.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CustomerFamilyInfoListBean;
import com.dranevex.xzbx.imageload.ImageLoader;

public class FamilyRelationDialog extends BaseDialog implements View.OnClickListener {
    private TextView nameText;
    private TextView nickNameText;
    private TextView relationText;
    private TextView ageText;
    private View nickNameLayout;
    private View ageLayout;
    private ImageView headImage;

    private CustomerFamilyInfoListBean familyInfo;
    private OnFamilyActionListener listener;

    public FamilyRelationDialog(Context context, CustomerFamilyInfoListBean familyInfo) {
        super(context);
        this.familyInfo = familyInfo;
        refreshView();
    }

    /**
     * Reads from the bean held since construction, so calling it again only reflects changes made
     * to that same bean object.
     */
    public void refreshView() {
        ImageLoader.getInstance().load(mContext, familyInfo.getWechatProfileUrl
                (), headImage, R.mipmap.qr_head, new jp.wasabeef.glide.transformations.d(mContext));
        nameText.setText(familyInfo.getFamilyCustomerName());

        // A null or empty nickname hides its whole row instead of showing a blank value.
        if (TextUtils.isEmpty(familyInfo.getWechatNickname
                ())) {
            nickNameLayout.setVisibility(View.GONE);
        } else {
            nickNameLayout.setVisibility(View.VISIBLE);
            nickNameText.setText(familyInfo.getWechatNickname());
        }

        // Relation codes map to labels: "parents" to 父母, "spouse" to 配偶 and "child" to 子女; any
        // other value, including null, leaves the label empty.
        if ("parents".equals(familyInfo.getRelationType())) {
            relationText.setText("父母");
        } else if ("spouse".equals(familyInfo.getRelationType())) {
            relationText.setText("配偶");
        } else if ("child".equals(familyInfo.getRelationType())) {
            relationText.setText("子女");
        } else {
            relationText.setText("");
        }

        if (TextUtils.isEmpty(familyInfo.getCustomerAge()
        )) {
            ageLayout.setVisibility(View.GONE);
        } else {
            ageLayout.setVisibility(View.VISIBLE);
            // An age of "30" is displayed as "30岁".
            ageText.setText(familyInfo.getCustomerAge() + "岁");
        }

    }


    @Override
    public void initViews() {
        nickNameLayout = mContentView.findViewById(R
                .id.dialog_family_relations_nick_name_ll);
        ageLayout = mContentView.findViewById(R
                .id.dialog_family_relations_age_ll);

        headImage = (ImageView) mContentView.findViewById(R
                .id.dialog_family_relations_head);
        nameText = (TextView) mContentView.findViewById(R
                .id.dialog_family_relations_name);
        nickNameText = (TextView) mContentView.findViewById(R
                .id.dialog_family_relations_nick_name);
        relationText = (TextView) mContentView.findViewById(R
                .id.dialog_family_relations_relation);
        ageText = (TextView) mContentView.findViewById(R
                .id.dialog_family_relations_age);
        mContentView.findViewById(R
                .id.dialog_family_relations_remove).setOnClickListener(this);
        mContentView.findViewById(R
                .id.dialog_family_relations_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_family_relations_remove:
                // With no listener set, neither button does anything and the dialog stays open.
                if (null != listener) {
                    listener.onRemove(familyInfo);
                    // The listener runs before dismissal, so it sees the dialog still showing.
                    dismissIfShowing();
                }
                break;
            case R.id.dialog_family_relations_go:
                if (null != listener) {
                    listener.onGo(familyInfo);
                    dismissIfShowing();
                }
                break;
        }
    }


    public void setListener(OnFamilyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, as does isOutsideCancelable, so neither the back key nor an outside touch is
     * reported as a way to close this dialog.
     */
    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public boolean isOutsideCancelable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_family_relations;
    }


    public interface OnFamilyActionListener {
        void onRemove(CustomerFamilyInfoListBean familyInfo);

        void onGo(CustomerFamilyInfoListBean familyInfo);
    }

    /** The name the customer screen uses for setListener. */
    public void setOnFamilyActionListener(OnFamilyActionListener listener) {
        setListener(listener);
    }
}
