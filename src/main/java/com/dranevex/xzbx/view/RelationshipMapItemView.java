/*
 * Shows one family relation as an avatar, a label and a count text inflated into this
 * RelativeLayout. Every constructor runs initView, which binds the three child views that
 * setRelationship later fills. setRelationship picks the label for each relation type. It also
 * picks one of two images, depending on whether the count is positive, and hides the count text
 * when it is not. Only type 0 uses the given URL.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.imageload.ImageLoader;

import jp.wasabeef.glide.transformations.d;

public class RelationshipMapItemView extends RelativeLayout {

    private ImageView avatar;
    private TextView countText;
    private TextView nameText;

    public RelationshipMapItemView(Context context) {
        super(context);
        initView(context);

    }

    public RelationshipMapItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RelationshipMapItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RelationshipMapItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root makes the layout's views children here, so the lookups below
        // find them; an id absent from that layout leaves its field null.
        View.inflate(context, R.layout.item_relationship_map_view, this);
        avatar = (ImageView) findViewById(R.id.item_relationship_iv);
        countText = (TextView) findViewById(R.id.item_relationship_baodan_number);
        nameText = (TextView) findViewById(R.id.item_relationship_who);
    }

    /**
     *
     * @param relativeTypeId 本人、父亲、母亲、配偶、子女、兄弟、姐妹
     * @param relationCheckBaodanSize 此关系下关联的保单的总数
     * @param avatarUrl 本人头像地址
     */
    public void setRelationship(int relativeTypeId, int relationCheckBaodanSize, String avatarUrl) {
        // Ids 0–6 are self, father, mother, spouse, child, brother and sister, as the labels below
        // read.
        switch (relativeTypeId) {
            case 0:
                nameText.setText("本人");
                // The count text is written in every case, even when it is then hidden.
                countText.setText(relationCheckBaodanSize + "个保单");
                if (relationCheckBaodanSize > 0) {
                    // Passes the URL, the target view, a resource id and a new d instance to
                    // ImageLoader; the resource id depends on whether the count is positive.
                    ImageLoader.getInstance().load(getContext(), avatarUrl,avatar, R.mipmap.baodan_self_check,new d(getContext()));
                    countText.setVisibility(VISIBLE);
                } else {
                    ImageLoader.getInstance().load(getContext(), avatarUrl,avatar, R.mipmap.baodan_self_nocheck,new d(getContext()));
                    // INVISIBLE keeps the text's space in the layout, unlike GONE.
                    countText.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                nameText.setText("父亲");
                countText.setText(relationCheckBaodanSize + "个保单");
                // Example: count 2 gives 2个保单, the father check image and a visible count; count 0
                // gives the nocheck image and hides the text.
                if (relationCheckBaodanSize > 0) {
                    // Fixed mipmap resources are set directly, with no loader call.
                    avatar.setImageResource(R.mipmap.baodan_father_check);
                    countText.setVisibility(VISIBLE);
                } else {
                    avatar.setImageResource(R.mipmap.baodan_father_nocheck);
                    countText.setVisibility(INVISIBLE);
                }
                break;
            case 2:
                nameText.setText("母亲");
                countText.setText(relationCheckBaodanSize + "个保单");
                if (relationCheckBaodanSize > 0) {
                    avatar.setImageResource(R.mipmap.baodan_mother_check);
                    countText.setVisibility(VISIBLE);
                } else {
                    avatar.setImageResource(R.mipmap.baodan_mother_nocheck);
                    countText.setVisibility(INVISIBLE);
                }
                break;
            case 3:
                nameText.setText("配偶");
                countText.setText(relationCheckBaodanSize + "个保单");

                // A negative count falls into the nocheck branch, as 0 does.
                if (relationCheckBaodanSize > 0) {
                    avatar.setImageResource(R.mipmap.baodan_peiou_check);
                    countText.setVisibility(VISIBLE);
                } else {
                    avatar.setImageResource(R.mipmap.baodan_peiou_nocheck);
                    countText.setVisibility(INVISIBLE);
                }
                break;
            case 4:
                nameText.setText("子女");
                countText.setText(relationCheckBaodanSize + "个保单");

                // Same pattern: any count above 0 picks the check image and shows the count.
                if (relationCheckBaodanSize > 0) {
                    avatar.setImageResource(R.mipmap.baodan_child_check);
                    countText.setVisibility(VISIBLE);
                } else {
                    avatar.setImageResource(R.mipmap.baodan_child_nocheck);
                    countText.setVisibility(INVISIBLE);
                }
                break;
            case 5:
                nameText.setText("兄弟");
                countText.setText(relationCheckBaodanSize + "个保单");

                // Brother uses its own check and nocheck images; only the image ids differ from
                // the other cases.
                if (relationCheckBaodanSize > 0) {
                    avatar.setImageResource(R.mipmap.baodan_brother_check);
                    countText.setVisibility(VISIBLE);
                } else {
                    avatar.setImageResource(R.mipmap.baodan_brother_nocheck);
                    countText.setVisibility(INVISIBLE);
                }
                break;
            case 6:
                nameText.setText("姐妹");
                countText.setText(relationCheckBaodanSize + "个保单");

                if (relationCheckBaodanSize > 0) {
                    avatar.setImageResource(R.mipmap.baodan_sister_check);
                    countText.setVisibility(VISIBLE);
                } else {
                    avatar.setImageResource(R.mipmap.baodan_sister_nocheck);
                    countText.setVisibility(INVISIBLE);
                }
                // No default branch, so an id outside 0–6 leaves all three views as they were.
                break;
        }
    }
}
