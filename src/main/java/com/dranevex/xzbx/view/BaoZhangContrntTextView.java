/*
 * Inflates its layout into itself and keeps the head, second head, arrow and foot text views. A
 * click on the head row flips the collapsed flag through setCollapsed, which hides or shows the
 * foot and swaps the arrow glyph; the three setters only fill in text. The flag starts false while
 * the foot's first visibility comes from the layout, so calling setCollapsed once brings the arrow
 * and foot into line before the first tap.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;

/**
 * One coverage row of a trial result: the title and its amount on the head line, and the detail
 * text below it, which a tap on the head shows or hides.
 */
public class BaoZhangContrntTextView extends LinearLayout {

    private TextView headText;
    private TextView head2Text;
    private TextView arrowText;
    private TextView footText;
    private boolean collapsed;

    public BaoZhangContrntTextView(Context context) {
        this(context, null);
    }

    public BaoZhangContrntTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's views directly under this
        // LinearLayout, which is where the findViewById calls below find them.
        inflate(context, R.layout.view_baozhang_content, this);
        headText = (TextView) findViewById(R.id.baozhang_head);
        head2Text = (TextView) findViewById(R.id.baozhang_head2);
        arrowText = (TextView) findViewById(R.id.baozhang_arrow);
        footText = (TextView) findViewById(R.id.baozhang_foot);
        findViewById(R.id.baozhang_head_ly).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(!collapsed);
            }
        });
    }

    public void setTv_head(String text) {
        headText.setText(text);
    }

    public void setTv_head2(String text) {
        head2Text.setText(text);
    }

    public void setTv_foot(String text) {
        footText.setText(text);
    }

    /**
     * The foot and the arrow are both driven from this one flag, so they agree after every call.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        footText.setVisibility(collapsed ? GONE : VISIBLE);
        arrowText.setText(collapsed ? "\u25BC" : "\u25B2");
    }

}
