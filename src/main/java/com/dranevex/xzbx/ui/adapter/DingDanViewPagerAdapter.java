/*
 * Pager adapter over OrderListPage objects that are paired by index with a list of titles. Each
 * title is passed to its page as the order status. Pages are rebuilt from createView whenever the
 * pager is notified.
 */
package com.dranevex.xzbx.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.ui.fragment.OrderListPage;

import java.util.ArrayList;

public class DingDanViewPagerAdapter extends PagerAdapter {

    ArrayList<OrderListPage> pages;
    ArrayList<String> titles;

    public DingDanViewPagerAdapter(ArrayList<OrderListPage> mPages, ArrayList<String> titles) {
        this.pages = mPages;
        this.titles = titles;
    }

    public void refreshAllPages() {
        for (int i = 0; i < pages.size(); i++) {
            // titles must be at least as long as pages and in the same order; page i gets
            // titles[i], so page 2 gets the third title.
            pages.get(i).setOrderStatus(titles.get(i));
        }
        notifyDataSetChanged();
    }

    public void refreshPage(int position) {
        pages.get(position).setOrderStatus(titles.get(position));
        // Even when only one page changed, notifyDataSetChanged with POSITION_NONE re-creates
        // every page the pager currently holds.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OrderListPage currentPage = pages.get(position);
        View view = currentPage.createView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
