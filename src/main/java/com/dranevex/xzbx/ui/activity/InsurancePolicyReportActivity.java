/*
 * Switches between a simple and a detail policy report, both instances of
 * InsurancePolicyReportFragment tagged simple and detail, inside one content container driven by a
 * radio group. The intent's code extra picks the first report: 0 for simple, 1 for detail. Each
 * fragment is added the first time it is chosen and afterwards only toggled between hidden and
 * shown. After recreation both fragments are recovered by tag, so no duplicates are added. Back
 * taps are throttled before the screen finishes.
 */
package com.dranevex.xzbx.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.fragment.InsurancePolicyReportFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InsurancePolicyReportActivity extends BaseActivity {
    private InsurancePolicyReportFragment simpleFragment;
    private InsurancePolicyReportFragment detailFragment;
    /**
     * This is the starting tab read from the code extra. It defaults to 0, the simple report, when
     * the extra is absent.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_policy_report);
        currentIndex = getIntent().getIntExtra("code", 0);
        // A non-null savedInstanceState means the fragment manager restored any fragments added
        // earlier. Reattaching the fields by tag stops showReport from adding another fragment
        // with the same tag.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            simpleFragment = (InsurancePolicyReportFragment) fm.findFragmentByTag("simple");
            detailFragment = (InsurancePolicyReportFragment) fm.findFragmentByTag("detail");
        }
        onReset();
    }

    private void onReset() {
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("保单托管生成报告");
        RadioGroup rg = (RadioGroup) findViewById(R.id.activity_insurance_policy_report_radio_group);
        bindBackButton(findViewById(R.id.title_back));

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button1 maps to index 0 and button2 to index 1. Any other id leaves the display
                // as it is.
                int index = 0;
                switch (checkedId) {
                    case R.id.activity_insurance_policy_report_radio_button1:
                        index = 0;
                        showReport(index);
                        break;
                    case R.id.activity_insurance_policy_report_radio_button2:
                        index = 1;
                        showReport(index);
                        break;
                }
            }
        });
        // getChildAt relies on the group's children being ordered button1, button2. showReport is
        // then called directly because setChecked on an already checked button raises no change
        // event.
        RadioButton radioButton = (RadioButton) rg.getChildAt(currentIndex);
        radioButton.setChecked(true);
        showReport(currentIndex);
    }

    //显示对应的报告
    private void showReport(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding both fragments before showing one keeps a single report visible. For example,
        // index 0 with both fragments present hides simple and detail and then shows simple again,
        // all in one commit.
        hideFragments(ft);
        switch (index) {
            case 0:
                if (simpleFragment == null) {
                    Bundle bundle = new Bundle();
                    // reportType is the only argument set on the new fragment, and its value
                    // equals the tag used to find the fragment later.
                    bundle.putString("reportType", "simple");
                    simpleFragment = InsurancePolicyReportFragment.newInstance(bundle);
                    ft.add(R.id.activity_insurance_policy_report_content, simpleFragment, "simple");
                } else {
                    ft.show(simpleFragment);
                }
                break;
            case 1:
                if (detailFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("reportType", "detail");
                    detailFragment = InsurancePolicyReportFragment.newInstance(bundle);
                    ft.add(R.id.activity_insurance_policy_report_content, detailFragment, "detail");
                } else {
                    ft.show(detailFragment);
                }
                break;

        }
        ft.commit();
    }

    //隐藏所有的fragment
    private void hideFragments(FragmentTransaction ft) {
        if (simpleFragment != null) {
            ft.hide(simpleFragment);
        }
        if (detailFragment != null) {
            ft.hide(detailFragment);
        }
    }

    private void bindBackButton(final View view) {
        // Only the first click in any 2-second window reaches the consumer. The id check confirms
        // the view is the title back button before the screen finishes.
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        if (view.getId() == R.id.title_back) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }
}
