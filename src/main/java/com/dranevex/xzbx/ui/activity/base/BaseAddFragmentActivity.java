/*
 * Base for pages that host one fragment: onCreate sets a layout with a single container and fills
 * it with whatever the subclass returns from createFragment().
 */
package com.dranevex.xzbx.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.utils.common.PageTracker;

public abstract class BaseAddFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * 所有继承此类的页面只需要实现createFragment()就可以了
         */
        setContentView(R.layout.layout_addbase);
        FragmentManager fm = getSupportFragmentManager();
        //createFragment()是一个抽象方法，由继承了这个类的页面去实现。
        Fragment fragment = fm.findFragmentById(R.id.addbase_fragmentContainer);
        // After the activity is recreated, the FragmentManager has already restored the fragment
        // into the container, so createFragment runs only on first creation and no second copy is
        // added.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.addbase_fragmentContainer, fragment).commit();
        }
    }

    protected abstract Fragment createFragment();

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume((Context) this);
    }
}
