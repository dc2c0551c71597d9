/*
 * Feeds a ViewPager from a list of CreateInsurancePlanView pages: on instantiate it adds each
 * page's own view to the container, and on destroy it removes it. The view itself is the page key,
 * so isViewFromObject is an identity check.
 */
package com.dranevex.xzbx.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dranevex.xzbx.ui.fragment.CreateInsurancePlanView;

import java.util.ArrayList;

public class CreateInsurancePlanViewPagerAdapter extends PagerAdapter {

    ArrayList<CreateInsurancePlanView> pages;

    public CreateInsurancePlanViewPagerAdapter(ArrayList<CreateInsurancePlanView> mPages) {
        // The caller's list is kept by reference, so getCount follows later changes to it.
        this.pages = mPages;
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
        CreateInsurancePlanView currentPage = pages.get(position);
        View view = currentPage.getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged
        // instead of keeping the existing views.
        return POSITION_NONE;
    }

}
