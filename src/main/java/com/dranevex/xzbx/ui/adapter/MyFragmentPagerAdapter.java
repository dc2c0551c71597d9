/*
 * FragmentPagerAdapter over a replaceable fragment list with optional tab titles. setFragments
 * removes the old fragments before notifying the pager. POSITION_NONE then makes the pager
 * re-instantiate every item. getPageTitle returns an empty title whenever there is no title list
 * or no title for the position.
 */
package com.dranevex.xzbx.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;


    /**
     * Leaves fragments null, so setFragments must be called before the pager asks for getCount.
     */
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragmentManager = fm;
        this.fragments = fragments;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> _titles) {
        super(fm);
        this.mFragmentManager = fm;
        this.fragments = fragments;
        this.titles = _titles;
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
            // The removal is executed at once because the base class finds fragments by a tag made
            // of the pager id and position. Without it, the old fragments would be reused for the
            // new list.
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
        //这步添加的代码目地是，当调用Adapter的notifyDataSetChanged()时，刷新UI
        return POSITION_NONE;
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            return "";
        }
        // Positions past the end of the title list get an empty title; for example, with two
        // titles, position 2 has none.
        return position < titles.size() ? titles.get(position) : "";
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
