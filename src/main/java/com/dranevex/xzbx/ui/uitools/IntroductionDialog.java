/*
 * Shows a name above a block of HTML-formatted text, and closes when its bottom view is clicked;
 * isOutsideCancelable returns true and isBackKeyEnabled returns false.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;

public class IntroductionDialog extends BaseDialog implements View.OnClickListener {
    private TextView nameText;
    private TextView contentText;

    public IntroductionDialog(Context mContext,String name,String content) {
        // nameText and contentText are assigned only in initViews, so these lines depend on the
        // base constructor having called initViews already.
        super(mContext);
        nameText.setText(name);
        // The content is parsed as HTML, so its tags format the text rather than showing as
        // written.
        contentText.setText(Html.fromHtml(content));
    }

    @Override
    public void initViews() {
        mContentView.findViewById(R.id.comply_dialog_bottom).setOnClickListener(this);
        nameText = (TextView) mContentView.findViewById(R.id.comply_dialog_name);
        contentText = (TextView) mContentView.findViewById(R.id.comply_dialog_content);
    }

    @Override
    public boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comply_dialog_bottom:
                dismissIfShowing();
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_introduction_of_insurance_company;
    }

    @Override
    public boolean isOutsideCancelable() {
        return true;
    }
}
