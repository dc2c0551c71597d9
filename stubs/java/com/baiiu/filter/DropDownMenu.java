/*
 * Stand-in for the drop-down filter library's DropDownMenu (com.baiiu.filter, not served). Written
 * from its callers: a row of column titles above the content declared in XML. Each column's panel
 * is made once from the menu adapter, when the adapter is set, so that it keeps its selection;
 * tapping a title shows that panel over the content, above a dimmed mask; tapping the title again
 * or the mask hides it. A column with no items opens no panel: its tap calls the
 * filter callback at once with the column's title. a() sets a column's title, e() closes the
 * panel, c() clears the columns before a new adapter is set.
 */
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.FilterProvider;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    private static final int TITLE_COLOR = 0xFF333333;
    private static final int OPEN_COLOR = 0xFF51A6FF;
    /** A tab's plain background, so that a tab shows even when its title is empty. */
    private static final int TAB_COLOR = 0xFFF2F2F2;

    private final LinearLayout tabs;
    private final FrameLayout frame;
    private final View mask;
    private final FrameLayout panel;
    private FilterProvider provider;
    private int openPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        frame = new FrameLayout(context);
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
            }
        });
        panel = new FrameLayout(context);
        panel.setVisibility(GONE);
        frame.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children from XML become the content under the panel, which then fills the rest.
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            removeViewAt(2);
            frame.addView(child, frame.getChildCount() - 2, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setMenuAdapter(FilterProvider provider) {
        c();
        this.provider = provider;
        for (int n = 0; n < provider.getCount(); n++) {
            final int position = n;
            TextView tab = new TextView(getContext());
            tab.setText(provider.getTitle(n));
            tab.setTextColor(TITLE_COLOR);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setBackgroundColor(TAB_COLOR);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openPosition == position) {
                        e();
                    } else {
                        open(position);
                    }
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(1, 1, 1, 1);
            tabs.addView(tab, params);
        }
        // One panel per column, in column order, made after the titles so that a preselection can
        // set its column's title; a column with no items holds an empty view.
        for (int n = 0; n < provider.getCount(); n++) {
            View view = ((List<?>) provider.getDataLists().get(n)).isEmpty()
                    ? new View(getContext()) : provider.getView(n, panel);
            view.setVisibility(GONE);
            panel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, provider.getItemHeight(n)));
        }
    }

    private void open(int position) {
        e();
        if (((List<?>) provider.getDataLists().get(position)).isEmpty()) {
            provider.getCallback().onFilterSelected(position, 0, provider.getTitle(position));
            return;
        }
        panel.getChildAt(position).setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
        ((TextView) tabs.getChildAt(position)).setTextColor(OPEN_COLOR);
        openPosition = position;
    }

    /** Sets the title of a column. */
    public void a(int position, String text) {
        if (position >= 0 && position < tabs.getChildCount()) {
            ((TextView) tabs.getChildAt(position)).setText(text);
        }
    }

    /** Closes the open panel. */
    public void e() {
        if (openPosition >= 0 && openPosition < tabs.getChildCount()) {
            ((TextView) tabs.getChildAt(openPosition)).setTextColor(TITLE_COLOR);
            panel.getChildAt(openPosition).setVisibility(GONE);
        }
        openPosition = -1;
        panel.setVisibility(GONE);
        mask.setVisibility(GONE);
    }

    /** Closes the panel and clears the columns. */
    public void c() {
        e();
        tabs.removeAllViews();
        panel.removeAllViews();
        provider = null;
    }
}
