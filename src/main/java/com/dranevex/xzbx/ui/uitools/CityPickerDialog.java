/*
 * Shows a bottom-anchored dialog with two dependent wheels, province and city, and hands the
 * chosen pair to a listener when done is pressed. The constructor copies the province list, calls
 * initWheels to bind the wheels and adapters, and then setCurrentSelection, which relies on those
 * wheels already being assigned. The adapters read the shared provinces and cities lists on every
 * call, so a province change is applied by refilling cities and invalidating the city wheel.
 * Province changes are debounced through cityHandler before the city list is reloaded.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CityModel;
import com.dranevex.xzbx.bean.DistrictModel;
import com.dranevex.xzbx.bean.ProvinceModel;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.adapter.WheelTextAdapter;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelChangedListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.listener.OnWheelScrollListener;
import com.dranevex.xzbx.ui.uitools.BaseWheelDialog.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends Dialog {
    /**
     * Rows visible at once in each wheel.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    private Activity activity;
    private ArrayList<ProvinceModel> provinces = new ArrayList<>();
    private ArrayList<CityModel> cities = new ArrayList<>();

    /**
     * What codes posted to cityHandler; MSG_PROVINCE_CHANGED triggers a city reload.
     */
    private static final int MSG_PROVINCE_CHANGED = 11;
    private static final int MSG_CITY_CHANGED = 12;

    // 省份数据适配器
    WheelTextAdapter provinceAdapter;
    // 城市数据适配器
    WheelTextAdapter cityAdapter;
    // 省份轮转
    WheelView provinceWheel;
    // 城市轮转
    WheelView cityWheel;

    /**
     * Bound to the looper of the thread that creates the dialog. It ignores messages once the
     * dialog is not showing; on a province message it refills cities from the province at arg1,
     * redraws the city wheel and selects its first entry.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isShowing()) {
                return;
            }
            if (msg.what == MSG_PROVINCE_CHANGED) {
                cities.clear();
                cities.addAll(provinces.get(msg.arg1).getCityList());
                cityWheel.invalidateWheel(true);
                cityWheel.setCurrentItem(0, false);
            }
        }
    };

    public interface OnCitySelectedListener {
        void onSelected(ProvinceModel provinceModel, CityModel cModel);
    }


    public CityPickerDialog(final Activity activity, List<ProvinceModel> pList, ProvinceModel pModel,
                            CityModel cModel, DistrictModel dModel,
                            final OnCitySelectedListener listener) {
        super(activity);
        this.activity = activity;
        // requestFeature must come before any content is set on the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.CityAnimBottom);
        View content = getLayoutInflater().inflate(R.layout.dialog_city_picker_2_line, null);
        // Width in pixels of the activity's default display, so the content spans the full screen
        // width while its height matches the window.
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(content, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        provinces.addAll(pList);
        initWheels();
        setCurrentSelection(pModel, cModel, dModel);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each pick indexes its list by the wheel's current item; an empty list gives
                    // null.
                    ProvinceModel selectedProvince = provinces.size() > 0 ? provinces.get(provinceWheel.getCurrentItem()) : null;
                    CityModel selectedCity = cities.size() > 0 ? cities.get(cityWheel.getCurrentItem()) : null;
                    listener.onSelected(selectedProvince, selectedCity);
                }
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Finds the initial positions and fills cities for the chosen province, matching provinces and
     * cities by name. When pModel is null the first province is used, so the province list must be
     * non-empty then. A name that is not found leaves the index at 0, but cities still come from
     * the passed pModel rather than from the first province.
     */
    private void setCurrentSelection(ProvinceModel pModel, CityModel cModel, DistrictModel dModel) {
        int provinceIndex = 0;
        if (pModel != null) {
            for (int index = 0; index < provinces.size(); index++) {
                if (provinces.get(index).getName().equals(pModel.getName())) {
                    provinceIndex = index;
                    break;
                }
            }
        } else {
            pModel = provinces.get(0);
        }

        cities.clear();
        cities.addAll(pModel.getCityList());

        int cityIndex = 0;
        if (cities.size() == 0) {
            // One placeholder city keeps the city wheel non-empty, so done returns a non-null city
            // for a province with no cities.
            cities.add(new CityModel());
        } else if (cModel != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getName().equals(cModel.getName())) {
                    cityIndex = i;
                    break;
                }
            }
        } else {
            cModel = cities.get(0);
        }
        // Positions are set after cities is filled, so cityIndex exists in the wheel; no
        // animation.
        provinceWheel.setCurrentItem(provinceIndex, false);
        cityWheel.setCurrentItem(cityIndex, false);
    }

    private void initWheels() {
        provinceWheel = (WheelView) findViewById(R.id.provinceWheel);
        cityWheel = (WheelView) findViewById(R.id.citiesWheel);
        provinceAdapter = new WheelTextAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return provinces.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return provinces.get(index).getName();
            }
        };
        cityAdapter = new WheelTextAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return cities.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return cities.get(index).getName();
            }
        };
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCyclic(false);
        cityWheel.setVisibleItems(VISIBLE_ITEM_COUNT);

        // When the reported item differs from the wheel's current item, scroll there with a 500 ms
        // animation.
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            @Override
            public void onItemSelected(WheelView v, int curr) {
                if (curr != v.getCurrentItem()) {
                    v.scrollToItem(curr, true, 500);
                }
            }
        };
        provinceWheel.addScrollingListener(scrolledListener);
        cityWheel.addScrollingListener(scrolledListener);

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView v, int oldValue, int newValue) {
                // Debounce: the pending message is removed before a new one is posted 50 ms later,
                // so rapid province changes cause a single city reload for the last index.
                cityHandler.removeMessages(MSG_PROVINCE_CHANGED);
                Message msg = Message.obtain();
                msg.what = MSG_PROVINCE_CHANGED;
                msg.arg1 = newValue;
                cityHandler.sendMessageDelayed(msg, 50);
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView v, int oldValue, int newValue) {
                cityHandler.removeMessages(MSG_CITY_CHANGED);
                Message msg = Message.obtain();
                msg.what = MSG_CITY_CHANGED;
                msg.arg1 = newValue;
                cityHandler.sendMessageDelayed(msg, 50);
            }
        });
    }
}
