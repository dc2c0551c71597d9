/*
 * Hosts a CustomerFragment that is created with code 1 in its arguments and passes every activity
 * result on to it.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dranevex.xzbx.ui.activity.base.BaseAddFragmentActivity;
import com.dranevex.xzbx.ui.fragment.CustomerFragment;
import com.dranevex.xzbx.utils.common.PageTracker;

public class CustomerActivity extends BaseAddFragmentActivity {
    private CustomerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("code", 1);
        fragment = CustomerFragment.newInstance(bundle);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on createFragment having already stored the fragment, since the result is
        // forwarded to that field.
        fragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page view each time the screen resumes.
        PageTracker.trackPage((Context) this);
    }
}
