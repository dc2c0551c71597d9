/*
 * Shows a ShareFragment built with type 2 under the base class's title bar, titled "保险理念", whose
 * back button closes the screen. createFragment sets up the title bar, builds the fragment and
 * keeps it in shareFragment, so that onActivityResult can pass results on to it.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseAddFragmentActivity;
import com.dranevex.xzbx.ui.fragment.ShareFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 保险理念页面
 *
 */
public class InsuranceConceptActivity extends BaseAddFragmentActivity {

    /**
     * Null until createFragment runs; onActivityResult forwards to it.
     */
    private ShareFragment shareFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment()
    {
        // The title bar is set up here, so the views it looks up must already be in the content
        // view when createFragment is called.
        initTitleBar();
        Bundle argu = new Bundle();
        argu.putInt("type",2);
        shareFragment = ShareFragment.newInstance(argu);
        return shareFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment, which relies on createFragment having set shareFragment
        // first.
        shareFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void initTitleBar()
    {
        findViewById(R.id.add_base_title_ll).setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.title_activity_add_fragment_text);
        title.setText("保险理念");
        // Only the first back tap in any two seconds reaches finish.
        RxView.clicks(findViewById(R.id.title_activity_add_fragment_back)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

}
