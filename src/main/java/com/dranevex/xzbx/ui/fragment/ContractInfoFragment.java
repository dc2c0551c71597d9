/*
 * Holds the contact-information form of an application flow hosted by JiSuShenQingActivity. On
 * creation it binds the views, prefills them from the host's shenQingBean, parses the
 * province_data.xml asset on a background thread into provinces, and loads two option lists from
 * string-array resources. Three rows open picker dialogs behind a two-second click throttle, and
 * the city picker waits until the province data has been parsed. validateInput copies the fields
 * into contractInfo in a fixed order and stops at the first empty one.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CityModel;
import com.dranevex.xzbx.bean.DistrictModel;
import com.dranevex.xzbx.bean.ProvinceModel;
import com.dranevex.xzbx.bean.ShenQingContractInfoBean;
import com.dranevex.xzbx.ui.activity.JiSuShenQingActivity;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.ui.uitools.BankPickerDialog2;
import com.dranevex.xzbx.ui.uitools.CityDistrictPickerDialog;
import com.dranevex.xzbx.utils.common.AreaXmlParser;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ContractInfoFragment extends BaseFragment {
    View rootView;
    EditText telEdit, emailEdit, addressEdit, linkmanNameEdit, linkmanTelEdit;
    TextView residenceTimeText, cityText, relationText;
    /**
     * Null until the background parse assigns it. It stays null if that parse fails.
     */
    List<ProvinceModel> provinces;
    /**
     * Written by the city picker callback together with provinceName.
     */
    private String cityName;
    private String provinceName;

    /**
     * Holds the object fillFields takes from the host bean, or a new one that validateInput
     * creates if none exists.
     */
    public ShenQingContractInfoBean contractInfo;

    /**
     * Both lists are empty until loadOptions runs, and their picker rows do nothing while they are
     * empty.
     */
    private ArrayList<String> residenceTimes = new ArrayList<>();
    private ArrayList<String> relationOptions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_contractinfo, null);

        return rootView;
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        telEdit = (EditText) rootView.findViewById(R.id.contractInfo_tel);
        emailEdit = (EditText) rootView.findViewById(R.id.contractInfo_email);
        addressEdit = (EditText) rootView.findViewById(R.id.contractInfo_adress);
        residenceTimeText = (TextView) rootView.findViewById(R.id.contractInfo_time);
        linkmanNameEdit = (EditText) rootView.findViewById(R.id.contractInfo_lianxi_name);
        linkmanTelEdit = (EditText) rootView.findViewById(R.id.contractInfo_lianxi_tel);
        cityText = (TextView) rootView.findViewById(R.id.contractInfo_city);
        relationText = (TextView) rootView.findViewById(R.id.contractInfo_lianxi_guanxi);

        bindPickerClick(rootView.findViewById(R.id.contractInfo_city_ly));
        bindPickerClick(rootView.findViewById(R.id.contractInfo_lianxi_guanxi_ly));
        bindPickerClick(rootView.findViewById(R.id.contractInfo_time_ly));

        // fillFields needs the views looked up above. The province data and option lists are
        // loaded after it because prefilling does not use them.
        fillFields();
        loadProvinceData();
        loadOptions();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackPage(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void fillFields() {
        // The host activity must be a JiSuShenQingActivity, or this cast throws
        // ClassCastException.
        if (((JiSuShenQingActivity) activity).shenQingBean != null) {
            contractInfo = ((JiSuShenQingActivity) activity).shenQingBean.getContractInfo();
            if (contractInfo != null) {
                // Only non-empty stored values overwrite a field, so the layout's own text stays
                // in place otherwise.
                if (!TextUtils.isEmpty(contractInfo.getMobile())) {
                    telEdit.setText(contractInfo.getMobile());
                }

                if (!TextUtils.isEmpty(contractInfo.getEmail())) {
                    emailEdit.setText(contractInfo.getEmail());
                }

                if (!TextUtils.isEmpty(contractInfo.getAddress())) {
                    addressEdit.setText(contractInfo.getAddress());
                }

                if (!TextUtils.isEmpty(contractInfo.getLinkmanName())) {
                    linkmanNameEdit.setText(contractInfo.getLinkmanName());
                }

                if (!TextUtils.isEmpty(contractInfo.getLinkmanNameMobile())) {
                    linkmanTelEdit.setText(contractInfo.getLinkmanNameMobile());
                }

                if (!TextUtils.isEmpty(contractInfo.getProvince())) {
                    // The province value holds the whole "province-city-district" text the city
                    // picker wrote, which is why it goes into cityText.
                    cityText.setText(contractInfo.getProvince());
                }

                if (!TextUtils.isEmpty(contractInfo.getRelation())) {
                    relationText.setText(contractInfo.getRelation());
                }

                if (!TextUtils.isEmpty(contractInfo.getResidenceTime())) {
                    residenceTimeText.setText(contractInfo.getResidenceTime());
                }
            }
        }
    }

    /**
     * Checks emptiness only, not format, in this order: mobile, email, city, address, residence
     * time, contact name, relation, contact mobile. Fields before the first empty one are already
     * written into contractInfo. For example, with mobile and email filled and city empty, it sets
     * mobile and email, shows a toast and returns false, leaving the later fields untouched.
     */
    public boolean validateInput() {
        if (contractInfo == null) {
            contractInfo = new ShenQingContractInfoBean();
        }

        if (!TextUtils.isEmpty(telEdit.getText().toString())) {
            contractInfo.setMobile(telEdit.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请输入本人的手机号码");
            return false;
        }

        if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
            contractInfo.setEmail(emailEdit.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请输入邮箱");
            return false;
        }

        if (!TextUtils.isEmpty(cityText.getText().toString())) {
            contractInfo.setProvince(cityText.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请选择现居住省份/城市");
            return false;
        }

        if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
            contractInfo.setAddress(addressEdit.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请输入现居住详细地址");
            return false;
        }

        if (!TextUtils.isEmpty(residenceTimeText.getText().toString())) {
            contractInfo.setResidenceTime(residenceTimeText.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请选择居住时间");
            return false;
        }

        if (!TextUtils.isEmpty(linkmanNameEdit.getText().toString())) {
            contractInfo.setLinkmanName(linkmanNameEdit.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请输入紧急联系人");
            return false;
        }

        if (!TextUtils.isEmpty(relationText.getText().toString())) {
            contractInfo.setRelation(relationText.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请选择与联系人关系");
            return false;
        }

        if (!TextUtils.isEmpty(linkmanTelEdit.getText().toString())) {
            contractInfo.setLinkmanNameMobile(linkmanTelEdit.getText().toString());
        } else {
            ToastUtils.show(MyApplication.getInstance(), "请输入联系人手机号码");
            return false;
        }

        return true;
    }

    private void showCityPicker() {
        // Builds the dialog from the parsed provinces. The selection is only shown in cityText and
        // is saved later by validateInput.
        CityDistrictPickerDialog dialog = new CityDistrictPickerDialog(activity, provinces, null, null, null,
                new CityDistrictPickerDialog.OnDistrictSelectedListener() {
                    @Override
                    public void onSelected(ProvinceModel province, CityModel city, DistrictModel district) {
                        // A missing province or city becomes an empty string. For example, with no
                        // province, city "B" and district "C", the text is "-B-C".
                        provinceName = province != null ? province.getName() : "";
                        cityName = city != null ? city.getName() : "";
                        String info = provinceName + "-" + cityName + "-" + district.getName();
                        cityText.setText(info);
                    }
                });
        dialog.show();
    }

    //初始化城市数据
    private void loadProvinceData(){
        // Parses on a worker thread so the UI thread is not blocked. provinces is assigned only
        // after a complete parse, and any exception is swallowed, so the city row keeps showing
        // its loading toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 解析数据
                AssetManager assetManager = activity.getAssets();
                // 获取assets目录下的资源文件
                InputStream input;
                try {
                    input = assetManager.open("province_data.xml");
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser parser = spf.newSAXParser();
                    AreaXmlParser handler = new AreaXmlParser();
                    parser.parse(input, handler);
                    input.close();
                    // AreaXmlParser collects the models during parse(), and they are read only
                    // after parsing ends.
                    provinces = handler.getProvinces();
                } catch (Exception e){

                }
            }
        }).start();
    }

    private void loadOptions() {
        // getContext() is non-null here because the fragment is attached during onActivityCreated.
        Resources res = getContext().getResources();
        String[] residenceString = res.getStringArray(R.array.residenceTime);
        // Wrapped in ArrayList because Arrays.asList returns a fixed-size list.
        residenceTimes = new ArrayList<>(Arrays.asList(residenceString));
        String[] relationString = res.getStringArray(R.array.relation);
        relationOptions = new ArrayList<>(Arrays.asList(relationString));
    }

    private void showOptionPicker(ArrayList<String> options, final TextView target) {
        // The target's current text is passed as the initial choice, and the chosen name is
        // written back into that same TextView.
        BankPickerDialog2 dialog = new BankPickerDialog2(getContext(), options, target.getText().toString(), new BankPickerDialog2.OnBankSelectedListener() {
            @Override
            public void onSelected(String name) {
                target.setText(name);
            }
        });
        dialog.show();
    }

    private void bindPickerClick(final View view) {
        // throttleFirst passes the first click and drops any further clicks for the next two
        // seconds. With taps at 0 s, 1 s and 2.5 s, only the taps at 0 s and 2.5 s are handled, so
        // a quick double tap cannot open two dialogs.
        RxView.clicks(view)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Each bound view gets its own subscription, and the id picks which picker
                        // to open.
                        switch (view.getId()) {
                            case R.id.contractInfo_city_ly:
                                // the province list is parsed in the background and may not be ready yet
                                if (provinces != null && provinces.size() > 0) {
                                    showCityPicker();
                                } else {
                                    ToastUtils.show(activity, "数据拉取中");
                                }
                                break;
                            case R.id.contractInfo_lianxi_guanxi_ly:
                                // An empty option list ignores the click without any message.
                                if (relationOptions.size() > 0) {
                                    showOptionPicker(relationOptions, relationText);
                                }
                                break;
                            case R.id.contractInfo_time_ly:
                                if (residenceTimes.size() > 0) {
                                    showOptionPicker(residenceTimes, residenceTimeText);
                                }
                                break;
                        }
                    }
                });

    }
}
