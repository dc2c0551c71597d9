/*
 * Row that shows a member level and a promotion fee breakdown for a given premium. setData maps
 * the level code to an icon and label, then parses referenceFee as percentages joined by "+", each
 * tagged 推广费 or 会员补贴, and writes each part's percentage and amount followed by the total. bind
 * only forwards to setData.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.PromotionFeeListBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PromotionFeeView extends LinearLayout {

    private ImageView   levelIcon;
    private TextView    levelName;
    private TextView    feeText;

    public PromotionFeeView(Context context) {
        super(context);
        initView(context);
    }

    public PromotionFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromotionFeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PromotionFeeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_promotion_fee, this);

        levelIcon   = (ImageView) findViewById(R.id.item_promotion_fee_level_icon);
        levelName   = (TextView) findViewById(R.id.item_promotion_fee_level_name);
        feeText     = (TextView) findViewById(R.id.item_promotion_fee_text);
    }

    public void setData(PromotionFeeListBean bean, double salePremium) {
        // Code "1" and any unknown code both show the ordinary label; "2" uses the silver icon as
        // well.
        if (TextUtils.equals("1", bean.getUserLevel())) {
            levelIcon.setImageResource(R.mipmap.item_promotion_fee_silver_icon);
            levelName.setText("普通会员");
        } else if (TextUtils.equals("2", bean.getUserLevel())) {
            levelIcon.setImageResource(R.mipmap.item_promotion_fee_silver_icon);
            levelName.setText("白银会员");
        }else if (TextUtils.equals("3", bean.getUserLevel())) {
            levelIcon.setImageResource(R.mipmap.item_promotion_fee_gold_icon);
            levelName.setText("黄金会员");
        }else if (TextUtils.equals("4", bean.getUserLevel())) {
            levelIcon.setImageResource(R.mipmap.item_promotion_fee_diamonds_icon);
            levelName.setText("钻石会员");
        }else {
            levelIcon.setImageResource(R.mipmap.item_promotion_fee_silver_icon);
            levelName.setText("普通会员");
        }

        String referenceFee = bean.getReferenceFee();
        // Empty referenceFee leaves the previous fee text as it was.
        if (TextUtils.isEmpty(referenceFee)) {
            return;
        }

        // The plus is escaped because split takes a regex, where + is a quantifier.
        String mark = "\\+";
        String[] text = referenceFee.split(mark);
        if (text.length <= 0) {
            return;
        }

        Double[] reset = new Double[text.length];
        // 汇总计算值 merge
        double merge = 0;
        String result = "";
        for (int i = 0; i < text.length; i++) {
            // For "推广费10%+会员补贴5%" and premium 200: the parts are 10 and 5, the amounts 20 and 10,
            // the total 15% gives 30, so the text is "推广费10%(20) + 补贴5%(10) = 30".
            String temp = text[i].replace("推广费", "");
            temp = temp.replace("会员补贴", "");
            temp = temp.replace("%", "");
            // A part that does not parse as a number is skipped by the empty catch and left out of
            // the total.
            try {
                reset[i] = Double.parseDouble(temp);
                merge += reset[i];
                if (text[i].contains("推广费")) {
                    result += "推广费" + temp + "%" +
                            "(" +
                            NumberFormat.getInstance().format(Double.parseDouble(new DecimalFormat("#.00").format(reset[i] * salePremium / 100))).replace(",", "") +
                            ")";
                }
                // Unlike the fee amount above, grouping separators are kept here, so an amount of
                // 1234.5 shows as "1,234.5".
                if (text[i].contains("会员补贴")) {
                    result += " + 补贴" + temp + "%" + "(" +
                            NumberFormat.getInstance().format(Double.parseDouble(new DecimalFormat("#.00").format(reset[i] * salePremium / 100))) +
                            ")";
                }
            } catch (Exception e) {
            }
        }

        // The total uses every parsed part, including parts with neither tag, which count toward
        // the total but are not listed.
        result += " = " + NumberFormat.getInstance().format(Double.parseDouble(new DecimalFormat("#.00").format(merge * salePremium / 100)));
        feeText.setText(result);

    }

    /** The name the trial screen uses for setData. */
    public void bind(PromotionFeeListBean bean, double salePremium) {
        setData(bean, salePremium);
    }
}
