/*
 * Shows a bottom-anchored dialog with three dependent wheels for province, city and district, and
 * reports the chosen triple to a listener when done is pressed. The constructor copies the
 * province list, then initWheels binds the wheels and adapters, and only after that
 * setCurrentSelection positions them, since it calls setCurrentItem on wheels that initWheels
 * assigns. Each adapter reads the shared provinces, cities and districts lists every time it is
 * asked, so a wheel changes content when its list is refilled and the wheel is invalidated.
 * Province and city wheel changes are debounced through districtHandler, which reloads the lists
 * below them.
 */
package com.dranevex.xzbx.ui.uitools;

import android.app.Dialog;
import android.content.Context;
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

/**
 * 支持国内城市和区县的
 */
public class CityDistrictPickerDialog extends Dialog {
    /**
     * Number of rows each wheel shows at once; applied to all three wheels.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    private Context context;
    // 所有省
    private ArrayList<ProvinceModel> provinces = new ArrayList<>();
    // 所有市
    private ArrayList<CityModel> cities = new ArrayList<>();
    // 所有区县
    private ArrayList<DistrictModel> districts = new ArrayList<>();

    /**
     * What codes posted to districtHandler: MSG_CITY_CHANGED reloads cities and districts after a
     * province change, and MSG_DISTRICT_CHANGED reloads districts after a city change.
     */
    private static final int MSG_CITY_CHANGED = 11;
    private static final int MSG_DISTRICT_CHANGED = 12;

    // 省份数据适配器
    WheelTextAdapter provinceAdapter;
    // 城市数据适配器
    WheelTextAdapter cityAdapter;
    // 区县数据适配器
    WheelTextAdapter districtAdapter;
    // 省份轮转
    WheelView provinceWheel;
    // 城市轮转
    WheelView cityWheel;
    // 县份轮转
    WheelView districtWheel;

    public interface OnDistrictSelectedListener {
        void onSelected(ProvinceModel pModel, CityModel cModel, DistrictModel dModel);
    }

    public CityDistrictPickerDialog(final Context context, List<ProvinceModel> pList,
                                    ProvinceModel pModel, CityModel cModel, DistrictModel dModel,
                                    final OnDistrictSelectedListener listener) {
        super(context);
        this.context = context;
        // requestFeature has to run before any content is set on the window, which is why it comes
        // ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // Fully transparent window background, so only the inflated layout shows at the bottom of
        // the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.CityAnimBottom);
        View content = getLayoutInflater().inflate(R.layout.dialog_city_picker, null);
        // Content width is the full display width in pixels, so the picker spans the screen edge
        // to edge while the height matches the window.
        int width = this.context.getResources().getDisplayMetrics().widthPixels;
        super.setContentView(content, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // The dialog keeps its own list, so the wheels index into this copy rather than into the
        // caller's list.
        provinces.addAll(pList);
        initWheels();
        setCurrentSelection(pModel, cModel, dModel);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each pick indexes the matching list by its wheel's current item; an empty
                    // list yields null instead of an index error.
                    ProvinceModel selectedProvince = provinces.size() > 0 ? provinces.get(provinceWheel.getCurrentItem()) : null;
                    CityModel selectedCity = cities.size() > 0 ? cities.get(cityWheel.getCurrentItem()) : null;
                    DistrictModel selectedDistrict = districts.size() > 0 ? districts.get(districtWheel.getCurrentItem()) : null;
                    listener.onSelected(selectedProvince, selectedCity, selectedDistrict);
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
     * Finds the initial wheel positions and fills cities and districts for them. Provinces and
     * cities are matched by name, districts with equals. A null pModel falls back to the first
     * province, so provinces must be non-empty in that case. Example: provinces [A, B] with pModel
     * named B gives provinceIndex 1; a name not in the list leaves the index at 0.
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

        // Cities are loaded from the passed pModel itself, not from the province found at
        // provinceIndex.
        cities.clear();
        cities.addAll(pModel.getCityList());

        int cityIndex = 0;
        if (cities.size() == 0) {
            // A province with no cities still gets one placeholder entry, so the city wheel has an
            // item and done returns a non-null city.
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

        districts.clear();
        districts.addAll(cModel.getDistrictList());
        int districtIndex = 0;
        if (districts.size() == 0) {
            // Same placeholder rule for districts, using a district built from two empty strings.
            districts.add(new DistrictModel("", ""));
        } else if (dModel != null) {
            for (int i = 0; i < districts.size(); i++) {
                if (districts.get(i).equals(dModel)) {
                    districtIndex = i;
                    break;
                }
            }
        } else {
            dModel = districts.get(0);
        }

        // Positions are applied last, after both lower lists are filled, so each chosen index
        // exists in its wheel; animation is off.
        provinceWheel.setCurrentItem(provinceIndex, false);
        cityWheel.setCurrentItem(cityIndex, false);
        districtWheel.setCurrentItem(districtIndex, false);
    }

    private void initWheels() {
        provinceWheel = (WheelView) findViewById(R.id.provinceWheel);
        cityWheel = (WheelView) findViewById(R.id.citiesWheel);
        districtWheel = (WheelView) findViewById(R.id.countiesWheel);
        // The adapters close over the dialog's lists and look them up on every call, so they need
        // no rebuild when a list is refilled.
        provinceAdapter = new WheelTextAdapter(context, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return provinces.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return provinces.get(index).getName();
            }
        };
        cityAdapter = new WheelTextAdapter(context, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return cities.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return cities.get(index).getName();
            }
        };
        districtAdapter = new WheelTextAdapter(context, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return districts.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return districts.get(index).getName();
            }
        };
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCyclic(false);
        cityWheel.setVisibleItems(VISIBLE_ITEM_COUNT);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCyclic(false);
        districtWheel.setVisibleItems(VISIBLE_ITEM_COUNT);

        // Shared by all three wheels: when the reported item differs from the wheel's current
        // item, the wheel scrolls to it with a 500 ms animation.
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
        districtWheel.addScrollingListener(scrolledListener);

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView v, int oldValue, int newValue) {
                // Debounce: a pending city reload is dropped and a fresh one posted 50 ms later,
                // so a fast spin reloads only for the last province reached. The new index rides
                // in arg1.
                districtHandler.removeMessages(MSG_CITY_CHANGED);
                Message msg = Message.obtain();
                msg.what = MSG_CITY_CHANGED;
                msg.arg1 = newValue;
                districtHandler.sendMessageDelayed(msg, 50);
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView v, int oldValue, int newValue) {
                districtHandler.removeMessages(MSG_DISTRICT_CHANGED);
                Message msg = Message.obtain();
                msg.what = MSG_DISTRICT_CHANGED;
                msg.arg1 = newValue;
                districtHandler.sendMessageDelayed(msg, 50);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the dialog. Messages that arrive once the dialog is no longer showing are ignored.
     */
    private Handler districtHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isShowing()) {
                return;
            }
            switch (msg.what) {
                case MSG_CITY_CHANGED:
                    cities.clear();
                    // Province change: refill cities from the province at arg1, redraw the city
                    // wheel and reset it to the first city, then refill districts from that first
                    // city and reset the district wheel too.
                    cities.addAll(provinces.get(msg.arg1).getCityList());
                    cityWheel.invalidateWheel(true);
                    cityWheel.setCurrentItem(0, false);
                    districts.clear();
                    districts.addAll(cities.get(0).getDistrictList());
                    districtWheel.invalidateWheel(true);
                    districtWheel.setCurrentItem(0, false);
                    break;
                case MSG_DISTRICT_CHANGED:
                    districts.clear();
                    // City change: only the district list is refilled, from the city at arg1, and
                    // the district wheel goes back to its first item.
                    districts.addAll(cities.get(msg.arg1).getDistrictList());
                    districtWheel.invalidateWheel(true);
                    districtWheel.setCurrentItem(0, false);
                    break;
            }
        }
    };
}
