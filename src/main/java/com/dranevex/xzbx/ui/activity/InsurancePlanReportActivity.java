/*
 * Shows one of two report fragments, tagged plan_nt and plan_pdf, in a single container and
 * switches between them with a two-button radio group. Each fragment is created on first selection
 * and from then on is only hidden or shown, so it keeps its state while the other one is visible.
 * The starting tab comes from the intent's code extra. After the activity is recreated, the
 * fragments are looked up by tag so that showReport reuses them instead of adding copies. Taps on
 * the back button are throttled.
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
import com.dranevex.xzbx.ui.fragment.InsurancePlanReportFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InsurancePlanReportActivity extends BaseActivity {
    private InsurancePlanReportFragment ntFragment;
    private InsurancePlanReportFragment pdfFragment;
    /**
     * This is the index of the report to open first: 0 selects plan_nt and 1 selects plan_pdf.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_plan_report);
        currentIndex = getIntent().getIntExtra("code", 0);
        // After a restore, the fragment manager has re-added the fragments itself. Fetching them
        // by tag keeps the fields non-null, so showReport shows them rather than adding a second
        // instance under the same tag.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            ntFragment = (InsurancePlanReportFragment) fm.findFragmentByTag("plan_nt");
            pdfFragment = (InsurancePlanReportFragment) fm.findFragmentByTag("plan_pdf");
        }
        onReset();
    }

    private void onReset() {
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("计划书报告");
        RadioGroup rg = (RadioGroup) findViewById(R.id.activity_insurance_plan_report_radio_group);
        bindBackButton(findViewById(R.id.title_back));

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids call showReport, and any other checked id is
                // ignored.
                int index = 0;
                switch (checkedId) {
                    case R.id.activity_insurance_plan_report_radio_button1:
                        index = 0;
                        showReport(index);
                        break;
                    case R.id.activity_insurance_plan_report_radio_button2:
                        index = 1;
                        showReport(index);
                        break;
                }
            }
        });
        // The group's children are ordered so that child 0 is button1 and child 1 is button2.
        // showReport is called directly afterwards so a report still appears when that button was
        // already checked and no change event fires.
        RadioButton radioButton = (RadioButton) rg.getChildAt(currentIndex);
        radioButton.setChecked(true);
        showReport(currentIndex);
    }

    //显示对应的报告
    private void showReport(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding every existing fragment first leaves only the selected one visible after commit.
        // For example, switching from 0 to 1 hides ntFragment and then adds or shows pdfFragment,
        // all in the same transaction.
        hideFragments(ft);
        switch (index) {
            case 0:
                if (ntFragment == null) {
                    Bundle bundle = new Bundle();
                    // reportType carries the same string as the fragment tag, and it is the only
                    // argument that differs between the two instances.
                    bundle.putString("reportType", "plan_nt");
                    ntFragment = InsurancePlanReportFragment.newInstance(bundle);
                    ft.add(R.id.activity_insurance_plan_report_content, ntFragment, "plan_nt");
                } else {
                    ft.show(ntFragment);
                }
                break;
            case 1:
                if (pdfFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("reportType", "plan_pdf");
                    pdfFragment = InsurancePlanReportFragment.newInstance(bundle);
                    ft.add(R.id.activity_insurance_plan_report_content, pdfFragment, "plan_pdf");
                } else {
                    ft.show(pdfFragment);
                }
                break;

        }
        ft.commit();
    }

    //隐藏所有的fragment
    private void hideFragments(FragmentTransaction ft) {
        if (ntFragment != null) {
            ft.hide(ntFragment);
        }
        if (pdfFragment != null) {
            ft.hide(pdfFragment);
        }
    }

    private void bindBackButton(final View view) {
        // throttleFirst lets the first click through and drops any further clicks for 2 seconds,
        // so rapid taps call finish only once.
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
