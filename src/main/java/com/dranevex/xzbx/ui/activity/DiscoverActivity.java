/*
 * Hosts a single discovery fragment through the base fragment-activity hook. The fragment's
 * arguments carry a code of 1 and the "typeTitle" extra from the launching intent. Activity
 * results are passed on to that fragment, and each resume is reported to the page tracker.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dranevex.xzbx.ui.activity.base.BaseAddFragmentActivity;
import com.dranevex.xzbx.ui.fragment.DiscoverFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

public class DiscoverActivity extends BaseAddFragmentActivity
{
    private DiscoverFragment discoverFragment;
    private String typeTitle;
    @Override
    protected Fragment createFragment()
    {
        // The title may be absent from the intent, and it is passed along unchanged.
        typeTitle = getIntent().getStringExtra("typeTitle");
        Bundle bundle = new Bundle();
        bundle.putInt("code", 1);
        bundle.putString("typeTitle", typeTitle);
        discoverFragment  = new DiscoverFragment();
        discoverFragment.setArguments(bundle);
        return discoverFragment;
    }
    
    @Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)    
    {        
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on createFragment having already run, since that is the only place
        // discoverFragment is set.
        discoverFragment.onActivityResult(requestCode, resultCode, data);    
    } 
    
    @Override protected void onResume()
    {
        super.onResume();
        PageTracker.trackPageResume((Context) this);    }
}
