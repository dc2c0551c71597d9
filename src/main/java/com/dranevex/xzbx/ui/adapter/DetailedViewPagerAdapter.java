/*
 * Pager adapter over IncomeDetailPage objects: on instantiate, each page builds a fresh view with
 * createView and that view is the page key. refreshPages asks every page to refresh and then
 * notifies the pager.
 */
package com.dranevex.xzbx.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.ui.fragment.IncomeDetailPage;

import java.util.ArrayList;

public class DetailedViewPagerAdapter extends PagerAdapter {

    ArrayList<IncomeDetailPage> pages;

    public DetailedViewPagerAdapter(ArrayList<IncomeDetailPage> mPages) {
        this.pages = mPages;
    }

    public void refreshPages() {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).refresh();
        }
        // Notify runs only after all pages have refreshed. Because getItemPosition returns
        // POSITION_NONE, every visible page is then destroyed and rebuilt by createView, so the
        // new data is drawn.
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
        IncomeDetailPage currentPage = pages.get(position);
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
