/*
 * Serves a fixed list of YuYuePage objects to a view pager and adds each page's own view when it
 * is needed. refreshPage refreshes one page, and because getItemPosition returns POSITION_NONE,
 * the notifyDataSetChanged call that follows makes the pager recreate every page.
 */
package com.dranevex.xzbx.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.ui.fragment.YuYuePage;

import java.util.ArrayList;

public class YuYueViewPagerAdapter extends PagerAdapter {

	ArrayList<YuYuePage> pages;

	public YuYueViewPagerAdapter(ArrayList<YuYuePage> pages) {
		this.pages = pages;
	}
	public void refreshPage(int position){
		pages.get(position).refresh();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page's view is added as it is, so it must not already have a parent.
		View view = pages.get(position).getView();		
		container.addView(view);
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

    /**
     * @see PagerAdapter#getItemPosition(Object)
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
