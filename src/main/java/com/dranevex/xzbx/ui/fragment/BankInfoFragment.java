/*
 * Shows the bank-card step of an application and feeds the result back to the hosting
 * JiSuShenQingActivity. onActivityCreated binds the four text views, builds the card popup, fills
 * the fields from the activity's saved bank info, and then requests the user's card list. When the
 * list arrives, its first card overwrites those fields. Tapping the selector opens a full-screen
 * popup list, and picking a row copies that card into the fields. The submit button copies the
 * visible text into bankInfo and passes it to the activity's submitApplication, but only once a
 * card is selected.
 */
package com.dranevex.xzbx.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranevex.xzbx.MyApplication;
import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.CarBean;
import com.dranevex.xzbx.bean.CarBeanResponse;
import com.dranevex.xzbx.bean.ShenQingBankInfoBean;
import com.dranevex.xzbx.net.api.BankCardListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.JiSuShenQingActivity;
import com.dranevex.xzbx.ui.adapter.BankCardPopupAdapter;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BankInfoFragment extends BaseFragment {
    View rootView;
    TextView bankNameText;
    TextView carText;
    TextView addressText;
    TextView telText;

    private PopupWindow carPopup;
    private ListView popupList;
    /**
     * Null until the server returns a non-empty list or the user picks a row; collectBankInfo
     * refuses to submit while it is null.
     */
    private CarBean selectedCar;
    /**
     * Replaced wholesale by the server response; its size decides whether the selector opens the
     * popup, and popup row positions index into it.
     */
    private ArrayList<CarBean> carList = new ArrayList<>();

    /**
     * Holds the bean from the activity's saved application when there is one, so collectBankInfo
     * writes into that object rather than a fresh one.
     */
    private ShenQingBankInfoBean bankInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_bankinfo, null);
        return rootView;
    }

    /**
     * Views must be looked up before fillBankInfo and fillCarInfo write to them, and initPopup
     * must run before any click can reach showCarPopup, because it creates popupList.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bankNameText = (TextView) rootView.findViewById(R.id.bankInfo_yinhang);
        carText = (TextView) rootView.findViewById(R.id.bankInfo_car);
        addressText = (TextView) rootView.findViewById(R.id.bankInfo_dizhi);
        telText = (TextView) rootView.findViewById(R.id.bankInfo_tel);
        bindClick(rootView.findViewById(R.id.bankInfo_car_select));
        bindClick(rootView.findViewById(R.id.bankInfo_bt));

        initPopup();
        fillBankInfo();
        loadCars();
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

    /**
     * Only non-empty saved values replace the texts, so blank ones leave whatever the layout
     * shows; the cast assumes the host is always JiSuShenQingActivity.
     */
    public void fillBankInfo() {
        if (((JiSuShenQingActivity) activity).shenQingBean != null) {
            bankInfo = ((JiSuShenQingActivity) activity).shenQingBean.getBankInfo();
            if (bankInfo != null) {
                if (!TextUtils.isEmpty(bankInfo.getCardAccount())) {
                    carText.setText(bankInfo.getCardAccount());
                }
                if (!TextUtils.isEmpty(bankInfo.getBankName())) {
                    bankNameText.setText(bankInfo.getBankName());
                }
                if (!TextUtils.isEmpty(bankInfo.getBankSubbranch())) {
                    addressText.setText(bankInfo.getBankSubbranch());
                }
                if (!TextUtils.isEmpty(bankInfo.getBankMobile())) {
                    telText.setText(bankInfo.getBankMobile());
                }
            }
        }
    }

    /**
     * Reads the submitted values from the text views rather than from selectedCar, so what is
     * shown is exactly what is sent.
     */
    private boolean collectBankInfo() {
        // bankInfo is null when the activity had no saved bank info.
        if (bankInfo == null) {
            bankInfo = new ShenQingBankInfoBean();
        }

        if (selectedCar == null) {
            ToastUtils.show(MyApplication.getInstance(), "请选择银行卡");
            return false;
        }
        bankInfo.setBankCode(bankNameText.getText().toString());
        bankInfo.setBankName(bankNameText.getText().toString());
        bankInfo.setCardAccount(carText.getText().toString());
        bankInfo.setBankSubbranch(addressText.getText().toString());
        bankInfo.setBankMobile(telText.getText().toString());

        return true;
    }

    /**
     * Each empty property keeps the previous text; for example, a card with no mobile leaves the
     * earlier phone number in telText.
     */
    private void fillCarInfo() {
        if (selectedCar != null) {
            if (!TextUtils.isEmpty(selectedCar.getBankName())) {
                bankNameText.setText(selectedCar.getBankName());
            }
            if (!TextUtils.isEmpty(selectedCar.getBankNo())) {
                carText.setText(selectedCar.getBankNo());
            }
            if (!TextUtils.isEmpty(selectedCar.getBankAddress())) {
                addressText.setText(selectedCar.getBankAddress());
            }
            if (!TextUtils.isEmpty(selectedCar.getMobile())) {
                telText.setText(selectedCar.getMobile());
            }
        }
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tmp = inflater.inflate(R.layout.car_popup_window, null);
        // A full-screen popup; the empty background drawable is what lets a PopupWindow react to
        // outside touches and the back key on older platform versions.
        carPopup = new PopupWindow(tmp, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        carPopup.setBackgroundDrawable(new BitmapDrawable());
        carPopup.setAnimationStyle(R.style.anim_pop);
        popupList = (ListView) tmp.findViewById(R.id.pop_list);
        // Tapping the popup's outer layout closes it; throttleFirst lets through only the first
        // tap in any two-second window.
        RxView.clicks(tmp.findViewById(R.id.pop_ly)).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                carPopup.dismiss();
            }
        });

        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0,
                                    View view, int position, long id) {
                // position maps straight into carList, which works because showCarPopup builds the
                // adapter over that same list.
                selectedCar = carList.get(position);
                fillCarInfo();
                if (carPopup.isShowing()) {
                    carPopup.dismiss();
                }
            }
        });
    }

    /**
     * Reached only when carList is non-empty, and handleResponse sets selectedCar whenever it
     * fills a non-empty list, so getBankNo has a card to read.
     */
    private void showCarPopup() {
        ((JiSuShenQingActivity) activity).onReset();
        // A new adapter is built on every open, so it always reflects the current list and the
        // currently selected card number.
        BankCardPopupAdapter adapter = new BankCardPopupAdapter(activity, selectedCar.getBankNo());
        adapter.setItems(carList);
        popupList.setAdapter(adapter);

        // The same button toggles the popup: a second tap while it is showing closes it.
        if (carPopup.isShowing()) {
            carPopup.dismiss();
        } else {
            carPopup.setFocusable(true);
            carPopup.showAtLocation((View) rootView.findViewById(R.id.bankInfo_car_top), Gravity.BOTTOM, 0, 0);
        }
    }

    private void bindClick(final View view) {
        // Repeat taps within two seconds of the first are dropped, so one burst of taps causes one
        // submit or one popup toggle.
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                switch (view.getId()) {
                    case R.id.bankInfo_bt:
                        if (collectBankInfo()) {
                            ((JiSuShenQingActivity) activity).submitApplication(null, null, null, bankInfo);
                        }
                        break;
                    case R.id.bankInfo_car_select:
                        if (carList.size() > 0) {
                            showCarPopup();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The request is tied to this fragment through setOwner; success and failure callbacks update
     * this fragment's fields and toasts.
     */
    private void loadCars() {
        BankCardListRequest r1 = new BankCardListRequest(activity);
        r1.setOwner(this);
        r1.send(new BaseApiCallback<CarBeanResponse>(activity) {
            @Override
            public void onLogicSuccess(CarBeanResponse response) {
                handleResponse(response);
            }

            @Override
            public void onLogicStart() {
                super.onLogicStart();
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
            }

            // Selecting element 0 here runs after fillBankInfo, so a returned card overrides any
            // saved bank details shown earlier.
            public void handleResponse(CarBeanResponse r) {
                super.onLogicSuccess(r);
                if (null == carList) {
                    carList = new ArrayList<>();
                }
                // The null check above is overwritten at once; carList becomes whatever getData
                // returns.
                carList = (ArrayList<CarBean>) r.getData();
                if (carList.size() > 0) {
                    selectedCar = carList.get(0);
                    fillCarInfo();
                }
            }

            @Override
            public void onLogicFailure(String code, String message) {
                // On failure the server's message is shown and carList stays as it was, so the
                // selector does nothing while it is empty.
                ToastUtils.show(MyApplication.getInstance(), message);
            }
        });
    }
}
