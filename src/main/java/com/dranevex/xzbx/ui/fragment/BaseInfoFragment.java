/*
 * Collects the applicant's personal details for the same application activity. Name and ID number
 * start from the stored login info, then saved base info from JiSuShenQingActivity overrides any
 * field it has non-empty. Education and marital status come from string-array options shown in a
 * list dialog, and the ID validity start and end dates come from date pickers. Each picker writes
 * its result straight into its TextView. The public collectBaseInfo later copies the texts into
 * baseInfo and rejects the form if a selectable field is blank.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.bean.ShenQingBaseInfoBean;
import com.dranevex.xzbx.picker.TimePickerHelper;
import com.dranevex.xzbx.ui.activity.JiSuShenQingActivity;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog2;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BaseInfoFragment extends BaseFragment {

    View rootView;
    TextView nameText;
    TextView idText;
    TextView idStartText;
    TextView idEndText;
    TextView eduText;
    TextView marriageText;

    /**
     * Public and shared with the activity's saved application when it has one; collectBaseInfo
     * creates it if still null.
     */
    public ShenQingBaseInfoBean baseInfo;

    /**
     * Empty until loadOptions runs; the click handler skips the picker while a list is empty.
     */
    private ArrayList<String> educationOptions = new ArrayList<>();
    private ArrayList<String> maritalOptions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_baseinfo, null);
        return rootView;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nameText = (TextView) rootView.findViewById(R.id.base_info_name);
        idText = (TextView) rootView.findViewById(R.id.base_info_id);
        idStartText = (TextView) rootView.findViewById(R.id.base_info_id_start);
        idEndText = (TextView) rootView.findViewById(R.id.base_info_id_end);
        eduText = (TextView) rootView.findViewById(R.id.base_info_xueli);
        marriageText = (TextView) rootView.findViewById(R.id.base_info_hunyin);

        bindClick(rootView.findViewById(R.id.base_info_id_start_ly));
        bindClick(rootView.findViewById(R.id.base_info_id_end_ly));
        bindClick(rootView.findViewById(R.id.base_info_xueli_ly));
        bindClick(rootView.findViewById(R.id.base_info_hunyin_ly));

        fillBaseInfo();
        loadOptions();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void fillBaseInfo() {
        // Login values go in first so that non-empty saved application values, applied next, take
        // precedence.
        LoginInfo loginInfo = UserInfoPrefs.getInstance(activity).getLoginInfo();
        if (loginInfo != null) {
            nameText.setText(loginInfo.getUserName());
            idText.setText(loginInfo.getIdNumber());
        }

        if (((JiSuShenQingActivity) activity).shenQingBean != null) {
            baseInfo = ((JiSuShenQingActivity) activity).shenQingBean.getBaseInfo();
            if (baseInfo != null) {
                if (!TextUtils.isEmpty(baseInfo.getUserName())) {
                    nameText.setText(baseInfo.getUserName());
                }
                if (!TextUtils.isEmpty(baseInfo.getIdNumber())) {
                    idText.setText(baseInfo.getIdNumber());
                }
                if (!TextUtils.isEmpty(baseInfo.getEducation())) {
                    eduText.setText(baseInfo.getEducation());
                }
                if (!TextUtils.isEmpty(baseInfo.getIdNumberValidityStart())) {
                    idStartText.setText(baseInfo.getIdNumberValidityStart());
                }
                if (!TextUtils.isEmpty(baseInfo.getIdNumberValidityEnd())) {
                    idEndText.setText(baseInfo.getIdNumberValidityEnd());
                }
                if (!TextUtils.isEmpty(baseInfo.getMaritalStatus())) {
                    marriageText.setText(baseInfo.getMaritalStatus());
                }
            }
        }
    }

    private void loadOptions() {
        Resources res = getContext().getResources();
        String[] edu = res.getStringArray(R.array.education);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view backed by the
        // resource array.
        educationOptions = new ArrayList<>(Arrays.asList(edu));

        String[] marital = res.getStringArray(R.array.maritalStatus);
        maritalOptions = new ArrayList<>(Arrays.asList(marital));
    }

    /**
     * Name and ID number are optional here: they are copied only when non-empty and never cause a
     * rejection. The four selectable fields are checked in order (education, start date, end date,
     * marital status), and the first empty one shows a toast and returns false. Fields checked
     * before it are already stored, so with education chosen but no start date, baseInfo keeps the
     * education and the call fails.
     */
    public boolean collectBaseInfo() {
        if (baseInfo == null) {
            baseInfo = new ShenQingBaseInfoBean();
        }
        if (!TextUtils.isEmpty(nameText.getText().toString())) {
            baseInfo.setUserName(nameText.getText().toString());
        }
        if (!TextUtils.isEmpty(idText.getText().toString())) {
            baseInfo.setIdNumber(idText.getText().toString());
        }
        if (!TextUtils.isEmpty(eduText.getText().toString())) {
            baseInfo.setEducation(eduText.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请选择学历");
            return false;
        }
        if (!TextUtils.isEmpty(idStartText.getText().toString())) {
            baseInfo.setIdNumberValidityStart(idStartText.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请选择身份证有效起始时间");
            return false;
        }
        if (!TextUtils.isEmpty(idEndText.getText().toString())) {
            baseInfo.setIdNumberValidityEnd(idEndText.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请选择身份证有效截止时间");
            return false;
        }
        if (!TextUtils.isEmpty(marriageText.getText().toString())) {
            baseInfo.setMaritalStatus(marriageText.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请选择婚姻状态");
            return false;
        }

        return true;
    }

    private void showOptionPicker(ArrayList<String> options, final TextView textView) {
        // The current text is passed as the dialog's initial choice, and the choice replaces the
        // text directly.
        new BankPickerDialog2(getContext(), options, textView.getText().toString(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String bankName) {
                textView.setText(bankName);
            }
        }).show();
    }

    private void showDatePicker(Context context, Calendar start, Calendar end, final TextView textView) {
        // In the pickerview time picker, these flags show year, month and day and hide hour,
        // minute and second.
        boolean[] ranges = {true, true, true, false, false, false};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar selectedDate = Calendar.getInstance();
        try {
            // The text is parsed as yyyy-MM-dd; an empty or unparseable text, as on first open,
            // throws and is only printed, leaving selectedDate at the current time.
            selectedDate.setTime(sdf.parse(textView.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TimePickerView pvTime = TimePickerHelper.createTimePicker(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The choice is written back as yyyy-MM-dd, the same pattern parsed above, so
                // reopening the picker starts at the chosen date.
                String str = DateUtils2.formatDate(date, "yyyy-MM-dd");
                textView.setText(str);
            }
        }, start, end, ranges);
        pvTime.setDate(selectedDate);
        pvTime.f();
    }

    private void bindClick(final View view) {
        // Only the first tap within two seconds opens a dialog, which keeps repeat taps from
        // stacking pickers.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.base_info_xueli_ly:
                        if (educationOptions.size() > 0) {
                            showOptionPicker(educationOptions, eduText);
                        }
                        break;
                    case R.id.base_info_hunyin_ly:
                        if (maritalOptions.size() > 0) {
                            showOptionPicker(maritalOptions, marriageText);
                        }
                        break;
                    case R.id.base_info_id_start_ly:
                        // For the start date, today is passed as the end bound and the start bound
                        // is null.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        showDatePicker(getContext(), null, cal, idStartText);
                        break;
                    case R.id.base_info_id_end_ly:
                        // For the end date, today is passed as the start bound and the end bound
                        // is null.
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(new Date());
                        showDatePicker(getContext(), cal2, null, idEndText);
                        break;
                }
            }
        });
    }
}
