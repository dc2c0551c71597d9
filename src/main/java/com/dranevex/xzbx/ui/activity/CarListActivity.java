/*
 * Shows the user's bound bank cards fetched from the server. When opened with source code 1, it
 * also acts as a picker that hands a CarBean back to the caller. The list is loaded in onCreate,
 * reloaded on retry taps and on an "unBund" broadcast, and grows locally when BindCarActivity
 * returns a new card. carList is shared by loading, picking and finishWithResult. It stays null
 * until the first successful load or bind, which is how finishWithResult tells "never loaded"
 * apart from "no cards".
 */
package com.dranevex.xzbx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.UserInfoPrefs;
import com.dranevex.xzbx.bean.CarBean;
import com.dranevex.xzbx.bean.CarBeanResponse;
import com.dranevex.xzbx.bean.LoginInfo;
import com.dranevex.xzbx.net.api.BankCardListRequest;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.BankCardAdapter;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.view.ListViewForScrollView;

import java.util.ArrayList;

public class CarListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListViewForScrollView listView;
    private View progressLayout;
    private BankCardAdapter adapter;
    private View refreshFailureLayout, bindButton;
    private ArrayList<CarBean> carList;
    /**
     * Card number the caller currently uses; passed to the adapter and compared against the loaded
     * cards when the screen is left.
     */
    private String bankNo = "";
    /**
     * Value of the "code" extra, 0 when absent; only 1 makes this screen return a selected card
     * through setResult.
     */
    private int source;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
     * exists.
     */
    private UnbindReceiver unbindReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carlist);
        super.onCreate(savedInstanceState);
        // Views must be looked up before the adapter is attached below, because listView is
        // assigned there.
        onReset();
        unbindReceiver = new UnbindReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unBund");
        registerReceiver(unbindReceiver, intentFilter);
        // getStringExtra returns null when the extra is absent, so bankNo can be null here even
        // though the field starts as ""; the TextUtils.isEmpty check in finishWithResult covers
        // both.
        bankNo = getIntent().getStringExtra("bankNo");
        source = getIntent().getIntExtra("code", 0);
        adapter = new BankCardAdapter(this, bankNo);
        listView.setAdapter(adapter);
        loadCars();


    }

    private void onReset() {
        refreshFailureLayout = findViewById(R.id.layout_refresh_failure);
        refreshFailureLayout.setOnClickListener(this);
        progressLayout = findViewById(R.id.layout_progress);
        listView = (ListViewForScrollView) findViewById(R.id.activity_car_list);
        bindButton = findViewById(R.id.activity_carlist_bt);
        findViewById(R.id.title_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_text)).setText("更换银行卡");
        findViewById(R.id.title_back).setOnClickListener(this);
        bindButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Reloads the cards whenever an "unBund" broadcast arrives, so the list drops a card that was
     * removed elsewhere.
     */
    public class UnbindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("unBund".equals(intent.getAction())) {
                loadCars();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishWithResult();
                break;
            case R.id.layout_refresh_failure:
                loadCars();
                break;
            // Request code 1 is the one onActivityResult matches to pick up the newly bound card.
            case R.id.activity_carlist_bt:
                Intent i = new Intent(this, BindCarActivity.class);
                startActivityForResult(i, 1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishWithResult so a picker result can be set; returning true
        // consumes the event so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets a result only in picker mode and only after a list has loaded. An empty list returns
     * RESULT_OK without a card. Otherwise, if bankNo is set but no longer among the cards, the
     * first card is returned; for example, bankNo "A" with cards B and C returns B. When bankNo is
     * still present or empty, nothing is set here and the caller gets any result set earlier, or
     * the platform default.
     */
    private void finishWithResult() {
        if (source == 1) {
            if (carList != null) {
                Intent intentR = new Intent();
                if (carList.size() == 0) {
                    setResult(RESULT_OK, intentR);
                } else if (!TextUtils.isEmpty(bankNo)) {
                    boolean isRightNo = false;
                    for (int k = 0; k < carList.size(); k++) {
                        if (carList.get(k).getBankNo().equals(bankNo)) {
                            isRightNo = true;
                            break;
                        }
                    }
                    if (!isRightNo) {
                        intentR.putExtra("carBean", carList.get(0));
                        setResult(RESULT_OK, intentR);
                    }

                }
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            listView.setVisibility(View.VISIBLE);
            CarBean carBean = (CarBean) data.getSerializableExtra("carBean");
            // The list can still be null if binding finished before any load succeeded.
            if (carList == null) {
                carList = new ArrayList<>();
            }
            carList.add(carBean);

            adapter.setItems(carList);

            // In picker mode a newly bound card is returned at once as the selection.
            if (source == 1) {
                Intent intent = new Intent();
                intent.putExtra("carBean", carBean);
                setResult(RESULT_OK, intent);
                finish();
            }

        }

    }

    /**
     * Issues the card-list request; the callback shows the progress layout while it runs, then
     * updates carList and the views.
     */
    private void loadCars() {
        BankCardListRequest request = new BankCardListRequest(this);
        request.send(this);
        request.execute(new BaseApiCallback<CarBeanResponse>(this) {

            @Override
            public void onLogicSuccess(CarBeanResponse response) {
                handleResponse(response);
            }


            @Override
            public void onLogicStart() {
                super.onLogicStart();
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLogicFinish() {
                super.onLogicFinish();
                progressLayout.setVisibility(View.GONE);
            }


            public void handleResponse(CarBeanResponse response) {
                super.onLogicSuccess(response);
                if (carList == null) {
                    carList = new ArrayList<>();
                }
                // The server's list replaces carList wholesale, so cards appended locally in
                // onActivityResult give way to what the server returns.
                carList = (ArrayList<CarBean>) response.getData();
                // An empty list means the account has no bound card, so the cached login info's
                // bundle flag is set to 0 and saved.
                if (carList != null && carList.size() == 0) {
                    LoginInfo i = UserInfoPrefs.getInstance(CarListActivity.this).getLoginInfo();
                    i.setIsBundleCard(0);
                    UserInfoPrefs.getInstance(CarListActivity.this).updateLoginInfo(i);
                }

                // The bind button appears after every successful load, even with no cards, so the
                // user can always add one.
                bindButton.setVisibility(View.VISIBLE);
                if (carList != null && carList.size() > 0) {
                    refreshFailureLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setItems(carList);
                } else {
                    refreshFailureLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLogicFailure(String code, String message) {

                ToastUtils.show(CarListActivity.this, message);
                // The retry layout replaces the list only if nothing was loaded before; after a
                // failed reload, an earlier list stays on screen.
                if (carList == null || carList.size() == 0) {
                    refreshFailureLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    bindButton.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Outside picker mode a tap does nothing.
        if (source == 1) {
            Intent intent = new Intent();
            intent.putExtra("carBean", carList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume((Context) this);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A long press opens the unbinding screen for the held card; returning true consumes the
        // gesture so onItemClick does not also fire.
        Intent intent = new Intent(this, UnbundlingBankActivity.class);
        intent.putExtra("bankBean", adapter.getItem(position));
        startActivity(intent);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbindReceiver != null) {
            unregisterReceiver(unbindReceiver);
        }
    }
}
