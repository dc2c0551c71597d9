/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, isViewFromObject compares
 * by identity, and destroyItem removes the view so it can be added again later.
 */
package com.dranevex.xzbx.view.talkbottom;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FaceViewPagerAdapter extends PagerAdapter {

	private List<View> views = null;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return addPageView(container, position);
	}

	public FaceViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * The container must be a ViewPager, or the cast throws.
	 */
	public View addPageView(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
}
