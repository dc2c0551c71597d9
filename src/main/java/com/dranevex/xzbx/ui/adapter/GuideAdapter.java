/*
 * FragmentPagerAdapter over a list of fragments that setFragments can replace. getItemPosition
 * returns POSITION_NONE, so the pager re-instantiates all items after each change.
 */
package com.dranevex.xzbx.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuideAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> fragments;

    /**
     * Leaves fragments null, so setFragments must run before the pager calls getCount.
     */
    public GuideAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
    }

    public GuideAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragmentManager = fm;
        this.fragments = fragments;
    }

    public GuideAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.mFragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        if (this.fragments != null) {
            // The old fragments are removed and the transaction is executed at once.
            // FragmentPagerAdapter finds existing fragments by a tag built from the pager id and
            // position, so without this it would reuse the old fragments for the new list.
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            mFragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
