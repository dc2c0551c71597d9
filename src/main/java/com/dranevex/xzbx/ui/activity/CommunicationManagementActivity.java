/*
 * Shows the steps of one communication item in a pull-to-refresh list, and lets the user finish,
 * reopen or delete steps, delete notes and help requests, add steps or events, end the round, or
 * reset its records. The item's identity (commId and commodityCode) comes from the launching
 * intent. Every server call follows the same pattern: build a request with the activity, set it up
 * with an id, and execute it with a BaseApiCallback. Each change that succeeds then calls
 * loadCommList, so the list is always redrawn from the server rather than patched in place. Child
 * screens are started for result with request codes 0 to 3, and onActivityResult sends their
 * answers back into the same dialogs and requests.
 */
package com.dranevex.xzbx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.account.CommunicatePrefs;
import com.dranevex.xzbx.bean.CummuManageListBean;
import com.dranevex.xzbx.bean.CummunicateManagerBean;
import com.dranevex.xzbx.bean.CummunicateManagerBeanResponse;
import com.dranevex.xzbx.bean.CustomeCummuListBean;
import com.dranevex.xzbx.bean.HasCustomStepListBean;
import com.dranevex.xzbx.bean.HasCustomStepListBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.net.ApiConfig;
import com.dranevex.xzbx.net.api.CustomStepRequest;
import com.dranevex.xzbx.net.api.StepRequest;
import com.dranevex.xzbx.net.api.DelCommStepRequest;
import com.dranevex.xzbx.net.api.DelNoteAndQaRequest;
import com.dranevex.xzbx.net.api.CommItemDetailRequest;
import com.dranevex.xzbx.net.api.StepDefListApi;
import com.dranevex.xzbx.net.api.MarkComAsFinishRequest;
import com.dranevex.xzbx.net.api.MarkComStepAsFinishRequest;
import com.dranevex.xzbx.net.api.ReopenCommDetailApi;
import com.dranevex.xzbx.net.api.ResetCommItemApi;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.CummuManageAdapter;
import com.dranevex.xzbx.ui.uitools.GuideDialog;
import com.dranevex.xzbx.ui.uitools.MessageDialog;
import com.dranevex.xzbx.ui.uitools.NewCustomerDialog;
import com.dranevex.xzbx.ui.uitools.StepSelectDialog;
import com.dranevex.xzbx.ui.uitools.TwoLevelMessageDialog;
import com.dranevex.xzbx.utils.common.DateUtils2;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CommunicationManagementActivity extends BaseActivity {
  /**
   * The code switches these state views and the list: progressLayout is shown only by the retry
   * tap and hidden in loadCommList's finish callback, and the other three are swapped by the load
   * result.
   */
  private View emptyLayout, progressLayout, failureLayout;
  private PullToRefreshListView listView;

  /**
   * Read only in onCreate, to take commId and commodityCode from it.
   */
  private CustomeCummuListBean customBean;
  /**
   * Key for loading the list, ending the round, resetting, adding events and the picker's step
   * request; step-level calls use a row's commDetailId instead.
   */
  private String commId;
  private String commodityCode;
  /**
   * Holds the last successful list response; only its list and isAddable flag are read here.
   */
  private CummunicateManagerBean commBean;
  private CummuManageAdapter adapter;

  /**
   * Inflated once and reused; handleResponse removes it and adds it again on every load.
   */
  private View footerView;
  private TextView footerTextView;
  private TextView rightText;
  /**
   * Starts empty and is replaced, not filled, when loadCustomSteps succeeds, so a picker opened
   * before that or after a failed load gets the empty or previous list.
   */
  private ArrayList<HasCustomStepListBean> stepList = new ArrayList<HasCustomStepListBean>();
  /**
   * The first three serve as case labels in onDetailAction; that compiles because they are final
   * ints set from literals, which makes them constant expressions.
   */
  private final int noteType = 0;
  private final int helpType = 1;
  private final int stepType = 2;
  private final int resetType = 3;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_communication_management);
    // A serialized bean under "commBean" takes priority; without it the ids come from two separate
    // string extras, so callers may launch this screen either way.
    customBean = (CustomeCummuListBean) getIntent().getSerializableExtra("commBean");
    if (customBean != null) {
      commId = customBean.getCommId();
      commodityCode = customBean.getCommodityCode();
    } else {
      commId = getIntent().getStringExtra("commId");
      commodityCode = getIntent().getStringExtra("commodityCode");
    }

    initViews();
    // The guide image is shown only when the prefs report a first opening of this feature.
    if (CommunicatePrefs.getInstance(this).isFirstOpenCommunicate()) {
      new GuideDialog(CommunicationManagementActivity.this,
          R.mipmap.communicate_manage_guide_icon).show();
    }
    // The step definitions only fill stepList for the picker, so this call may finish before or
    // after the list load without affecting it.
    loadCustomSteps(commodityCode);

    adapter = new CummuManageAdapter(this);
    // Each adapter row action maps to a dialog or a child screen; deletes, finishing, reopening
    // and ending the round all wait for a confirmation, except onFinishWithDate, which already
    // carries the chosen date.
    adapter.setListener(new CummuManageAdapter.OnItemActionListener() {
      @Override public void onDetailAction(int type, String commDetailId) {
        switch (type) {
          case noteType:
            // Request code 0 (note) and 1 (help) both reload the list when the child returns
            // RESULT_OK.
            Intent intent = new Intent(CommunicationManagementActivity.this, WriteNoteActivity.class);
            intent.putExtra("commDetailId", commDetailId);
            startActivityForResult(intent, 0);
            break;

          case helpType:
            Intent intent1 = new Intent(CommunicationManagementActivity.this, AskForHelpActivity.class);
            intent1.putExtra("commDetailId", commDetailId);
            intent1.putExtra("type", 0);
            startActivityForResult(intent1, 1);
            break;

          // Shares request code 0 with the note screen but sends no detail id; an OK result still
          // reloads the list.
          case stepType:
            Intent intent2 = new Intent(CommunicationManagementActivity.this, WriteNoteActivity.class);
            startActivityForResult(intent2, 0);
            break;

          default:
            break;
        }

      }

      // Type 0 is a note and type 1 a help request; both confirmations call deleteNote with the
      // same item id and differ only in the prompt, and any other type does nothing.
      @Override public void onNoteQaClick(final String itemId, int type) {
        if (type == 0) {
          new MessageDialog(CommunicationManagementActivity.this, "是否删除此笔记内容？",
              0, new MessageDialog.ButtonCallback() {
            @Override public void doOk() {
              deleteNote(itemId);
            }
            @Override public void doFalse() {}
          }).show();
        } else if (type == 1) {
          new MessageDialog(CommunicationManagementActivity.this, "是否删除此求助？",
              0, new MessageDialog.ButtonCallback() {
            @Override public void doOk() {
              deleteNote(itemId);
            }
            @Override public void doFalse() {}
          }).show();
        }
      }

      // The prompt warns that all content of the step goes with it; deleteComm sends the row's
      // commDetailId.
      @Override public void onDelete(final CummuManageListBean bean) {
        new MessageDialog(CommunicationManagementActivity.this,
            "是否删除当前步骤及所包含的所有沟通内容。删除后请通过自定义功能创建步骤", 0,
            new MessageDialog.ButtonCallback() {
              @Override public void doOk() {
                deleteComm(bean);
              }

              @Override public void doFalse() {}
            }).show();
      }

      // Uses the activity's commId, not a row id, and shows the same end-round confirmation as the
      // help menu's choice 1.
      @Override public void onReset() {
        confirmEndRound(commId);
      }

      @Override
      public void onFinish(final CummuManageListBean bean) {
        TwoLevelMessageDialog dialog =
            new TwoLevelMessageDialog(CommunicationManagementActivity.this, 0,
                new TwoLevelMessageDialog.ButtonListener() {
                  @Override public void onPositiveClick() {
                    // Finishes with today's date; the pattern yyyy-MM-dd gives a ten-character
                    // string such as four-digit year, two-digit month and two-digit day joined by
                    // dashes.
                    finishStep(bean, DateUtils2.format(new Date(), "yyyy-MM-dd"));
                  }

                  @Override public void onNegativeClick() {

                  }
                });
        dialog.setLevelTexts("是否结束次轮沟通？", "结束沟通后，所有步骤将不可再次打开");
        dialog.show();
      }

      @Override public void onFinishWithDate(final CummuManageListBean bean, String date) {
        // Sends the adapter's date string through unchanged, with no confirmation.
        finishStep(bean, date);
      }

      @Override public void onCancelSign(final CummuManageListBean bean) {
        TwoLevelMessageDialog dialog =
            new TwoLevelMessageDialog(CommunicationManagementActivity.this, 0,
                new TwoLevelMessageDialog.ButtonListener() {
                  @Override public void onPositiveClick() {
                    // Reopening happens only after the positive button; the negative button does
                    // nothing.
                    reopenStep(bean);
                  }

                  @Override public void onNegativeClick() {

                  }
                });
        dialog.setLevelTexts("是否重新打开次步骤？", "打开后，所有功能可正常使用");
        dialog.show();
      }
    });
    listView.setAdapter(adapter);
    listView.h();
  }

  /**
   * Must run before the adapter is attached in onCreate, because listView is only assigned here.
   */
  private void initViews() {
    failureLayout = findViewById(R.id.layout_refresh_failure);
    setClickAction(failureLayout);
    emptyLayout = findViewById(R.id.layout_nomessage);
    progressLayout = findViewById(R.id.layout_progress);
    View title = findViewById(R.id.title_back);
    setClickAction(title);
    ((TextView) findViewById(R.id.title_text)).setText("沟通管理");
    rightText = (TextView) findViewById(R.id.title_right_text);
    setClickAction(rightText);
    rightText.setText("更多");
    listView = (PullToRefreshListView) findViewById(R.id.activity_communication_management_list);
    // Only pull-down reloads; pull-up is left empty. loadCommList's finish callback calls
    // onRefreshComplete, which stops the indicator.
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadCommList();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase refreshView) {

      }
    });

    // Inflated with no parent and not attached here; handleResponse decides whether the list gets
    // it.
    footerView = LayoutInflater.from(this).inflate(R.layout.cummu_list_foot, null);
    footerTextView = (TextView) footerView.findViewById(R.id.cummu_list_foot_tv);
    setClickAction(footerTextView);
  }

  // Clicks are throttled to one per two seconds
  private void setClickAction(final View view) {
    // One switch on the view id serves every view passed in. throttleFirst lets the first click
    // through and drops the rest of the window, so a double tap cannot open two screens or start
    // two reloads.
    RxView.clicks(view)
        .throttleFirst(2L, TimeUnit.SECONDS)
        .subscribe(new Consumer<Object>() {
          @Override public void accept(Object click) throws Exception {
            switch (view.getId()) {
              case R.id.title_back:
                // Same exit as the hardware back key: RESULT_OK, the "refreshRedTip" broadcast,
                // then finish; keep both paths in step.
                Intent backIntent = new Intent();
                setResult(RESULT_OK, backIntent);
                sendBroadcast(new Intent("refreshRedTip"));
                finish();
                break;
              case R.id.cummu_list_foot_tv:
                Intent intent = new Intent(CommunicationManagementActivity.this,
                    AddCustomStepActivity.class);
                // Request code 2; onActivityResult reads its "type" extra to choose between the
                // step picker and the add-event dialog.
                startActivityForResult(intent, 2);
                break;
              case R.id.title_right_text:
                Intent intent1 =
                    new Intent(CommunicationManagementActivity.this, CommunicateHelpActivity.class);
                // Request code 3; the help screen's "type" extra picks ending the round, a reset,
                // or the help page.
                startActivityForResult(intent1, 3);
                break;
              case R.id.layout_refresh_failure:
                // A retry shows only the progress view until loadCommList's callbacks decide what
                // to show next.
                progressLayout.setVisibility(View.VISIBLE);
                failureLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadCommList();
                break;
            }
          }
        });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the ACTION_DOWN of the back key is consumed; returning true skips the default handling,
    // so the caller always gets RESULT_OK. Other keys go to super.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

      Intent intent = new Intent();
      setResult(RESULT_OK, intent);
      sendBroadcast(new Intent("refreshRedTip"));
      finish();

      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results are acted on; a cancelled child changes nothing. An absent "type"
    // extra reads as 0 and matches no branch.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 2:
          int type = data.getIntExtra("type", 0);
          if (type == 1) {
            showStepPicker();
          } else if (type == 2) {
            showAddEventDialog();
          }
          break;
        case 0:
        case 1:
          loadCommList();
          break;

        case 3:
          // This local shadows the helpType field inside this case; it holds the help screen's
          // menu choice, not the adapter's action code.
          int helpType = data.getIntExtra("type", 0);
          if (helpType == 1) {
            confirmEndRound(commId);
          } else if (helpType == 2) {
            TwoLevelMessageDialog dialog =
                new TwoLevelMessageDialog(CommunicationManagementActivity.this, 0,
                    new TwoLevelMessageDialog.ButtonListener() {
                      @Override public void onPositiveClick() {
                        // A reset runs only after the second confirmation, which warns that all
                        // step content of this item is deleted.
                        resetCommRecords();
                      }

                      @Override public void onNegativeClick() {

                      }
                    });
            dialog.setLevelTexts("重置记录将删除此项目下的所有沟通步骤的内容", "是否确定？");
            dialog.show();
          } else if (helpType == 3) {
            // Opens the static help page with a fixed title and ApiConfig.COMMUNICATE_HELP_URL.
            Intent intent = new Intent(CommunicationManagementActivity.this, StaticWebActivity.class);
            intent.putExtra("title", "使用帮助");
            intent.putExtra("url", ApiConfig.COMMUNICATE_HELP_URL);
            startActivity(intent);
          }

          break;
      }
    }

  }

  /**
   * Offers a name-and-date dialog for a custom event. An empty name shows a toast and keeps the
   * dialog open. Otherwise the dialog closes as soon as the request is sent, so a failure is
   * reported only by the request's toast.
   */
  private void showAddEventDialog() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    final NewCustomerDialog dialog = new NewCustomerDialog(CommunicationManagementActivity.this, 4);
    dialog.setCallback(new NewCustomerDialog.NewCustomerCallback() {

      @Override public void onSave(String name, String type, String dateTime) {
        if (TextUtils.isEmpty(name)) {
          ToastUtils.show(CommunicationManagementActivity.this, "请输入自定事件内容");
        } else {
          saveCustomEvent(name, dateTime);
          dialog.dismissIfShowing();
        }
      }

      @Override public void onConfirm() {

      }
    });
    // The same Calendar set to now is both the range start and the preset date.
    dialog.setDateRange(calendar, null);
    dialog.setDate(calendar);
    dialog.setNegativeText("确定");
    dialog.setPositiveText("取消");
    dialog.show();
  }

  @Override protected void onResume() {
    super.onResume();
    // Reports each resume of this page to PageTracker.
    PageTracker.onResume((Context) this);
  }

  private void showStepPicker() {
    // Shows the current stepList. Picking a step calls deleteCustomStep, which sends
    // StepRequest.create with commId and the step number and then reloads.
    StepSelectDialog dialog = new StepSelectDialog(this, stepList, null,
        new StepSelectDialog.OnStepSelectedListener() {
          @Override public void onStepSelected(HasCustomStepListBean bean) {
            deleteCustomStep(bean);
          }
        });
    dialog.show();
  }

  /**
   * Two-level confirmation; only the positive button calls endRound with the given id, which both
   * shown callers pass as commId.
   */
  private void confirmEndRound(final String id) {
    TwoLevelMessageDialog dialog =
        new TwoLevelMessageDialog(CommunicationManagementActivity.this, 0,
            new TwoLevelMessageDialog.ButtonListener() {
              @Override public void onPositiveClick() {
                endRound(id);
              }

              @Override public void onNegativeClick() {

              }
            });
    dialog.setLevelTexts("是否结束次轮沟通？", "结束沟通后，所有步骤将不可再次打开");
    dialog.show();
  }

  /**
   * The only read path: every successful change in this class ends by calling it, and it also
   * backs pull-down refresh and the retry tap.
   */
  private void loadCommList() {
    CommItemDetailRequest request = new CommItemDetailRequest(CommunicationManagementActivity.this);
    request.get(CommunicationManagementActivity.this, commId);
    request.execute(new BaseApiCallback<CummunicateManagerBeanResponse>(CommunicationManagementActivity.this) {
      @Override public void onLogicSuccess(CummunicateManagerBeanResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        // Runs after both success and failure, so the pull indicator and the progress view are
        // always cleared.
        listView.onRefreshComplete();
        progressLayout.setVisibility(View.GONE);
      }

      public void handleResponse(CummunicateManagerBeanResponse response) {
        // handleResponse is a plain method, not an override; it calls super.onLogicSuccess so the
        // base callback still sees the response before the list is applied.
        super.onLogicSuccess(response);
        commBean = response.getData();
        ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
        ArrayList<CummuManageListBean> list = commBean.getList();
        // The add-step footer appears only when isAddable equals "1"; a null flag fails the equals
        // check.
        if ("1".equals(commBean.getIsAddable())) {
          ((ListView) listView.getRefreshableView()).addFooterView(footerView);
        }
        // A null or empty list shows the empty layout, even if the footer was just added to the
        // now-hidden list.
        if (list != null && list.size() > 0) {
          failureLayout.setVisibility(View.GONE);
          emptyLayout.setVisibility(View.GONE);
          listView.setVisibility(View.VISIBLE);
          adapter.setItems(list);
        } else {
          failureLayout.setVisibility(View.GONE);
          listView.setVisibility(View.GONE);
          emptyLayout.setVisibility(View.VISIBLE);
        }
      }

      // On failure the message is toasted and the failure layout shown; tapping it starts another
      // load.
      @Override public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(CommunicationManagementActivity.this, message);
        failureLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Marks the whole item finished; the inherited customDialog shows loading from start to finish,
   * and success reloads so the list reflects the closed round.
   */
  private void endRound(String commId) {
    MarkComAsFinishRequest markComAsFinishRequest =
        new MarkComAsFinishRequest(CommunicationManagementActivity.this);
    markComAsFinishRequest.request(CommunicationManagementActivity.this, commId);
    markComAsFinishRequest.execute(new BaseApiCallback<StringResponse>(CommunicationManagementActivity.this) {

      @Override
      public void onLogicSuccess(StringResponse response) {
        handleResponse(response);
      }

      @Override
      public void onLogicStart() {
        super.onLogicStart();
        customDialog.showLoading();
      }

      @Override
      public void onLogicFinish() {
        super.onLogicFinish();
        customDialog.dismissLoading();
      }

      public void handleResponse(StringResponse response) {
        super.onLogicSuccess(response);
        loadCommList();
      }

      @Override
      public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(CommunicationManagementActivity.this, message);
      }
    });
  }

  /**
   * Sends the row's commDetailId with the date string, today's from onFinish or the adapter's from
   * onFinishWithDate, and reloads on success.
   */
  private void finishStep(CummuManageListBean bean, String time) {
    MarkComStepAsFinishRequest markComStepAsFinishRequest =
        new MarkComStepAsFinishRequest(CommunicationManagementActivity.this);
    markComStepAsFinishRequest.request(this, bean.getCommDetailId(), time);
    markComStepAsFinishRequest.execute(new BaseApiCallback<StringResponse>(CommunicationManagementActivity.this) {

      @Override
      public void onLogicSuccess(StringResponse response) {
        handleResponse(response);
      }

      @Override
      public void onLogicStart() {
        super.onLogicStart();
        customDialog.showLoading();
      }

      @Override
      public void onLogicFinish() {
        super.onLogicFinish();
        customDialog.dismissLoading();
      }

      public void handleResponse(StringResponse response) {
        super.onLogicSuccess(response);
        loadCommList();
      }

      @Override
      public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(CommunicationManagementActivity.this, message);
      }
    });
  }

  /**
   * Requests the step definitions for the product code; success swaps in the new stepList, while
   * failure only toasts and keeps the old one.
   */
  private void loadCustomSteps(String commodityCode) {
    StepDefListApi api = new StepDefListApi(CommunicationManagementActivity.this);
    api.requestStepDefList(this, commodityCode);
    api.execute(
        new BaseApiCallback<HasCustomStepListBeanResponse>(CommunicationManagementActivity.this) {

          @Override
          public void onLogicSuccess(HasCustomStepListBeanResponse response) {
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

          public void handleResponse(HasCustomStepListBeanResponse response) {
            super.onLogicSuccess(response);
            // Replaces the field with the response data; the picker reads whatever list is current
            // when it opens.
            stepList = (ArrayList<HasCustomStepListBean>) response.getData();
          }

          @Override
          public void onLogicFailure(String code, String message) {
            super.onLogicFailure(code, message);
            ToastUtils.show(CommunicationManagementActivity.this, message);
          }
        });
  }

  /**
   * Called from the picker with the chosen definition; sends StepRequest.create with commId and
   * the step number, showing loading while it runs.
   */
  private void deleteCustomStep(HasCustomStepListBean bean) {
    StepRequest request = new StepRequest(CommunicationManagementActivity.this);
    request.create(CommunicationManagementActivity.this, commId, bean.getStepNo());
    request.execute(
        new BaseApiCallback<StringResponse>(CommunicationManagementActivity.this) {
          @Override public void onLogicSuccess(StringResponse response) {
            handleResponse(response);
          }

          @Override public void onLogicStart() {
            super.onLogicStart();
            customDialog.showLoading();
          }

          @Override public void onLogicFinish() {
            super.onLogicFinish();
            customDialog.dismissLoading();
          }

          public void handleResponse(StringResponse response) {
            super.onLogicSuccess(response);
            loadCommList();
          }

          @Override public void onLogicFailure(String code, String message) {
            super.onLogicFailure(code, message);
            ToastUtils.show(CommunicationManagementActivity.this, message);
          }
        });
  }

  /**
   * Sends the event text and the dialog's dateTime string under commId; on success the list
   * reloads with the new entry.
   */
  private void saveCustomEvent(String content, String dateTime) {
    CustomStepRequest request = new CustomStepRequest(CommunicationManagementActivity.this);
    request.create(CommunicationManagementActivity.this, commId, content, dateTime);
    request.execute(new BaseApiCallback<StringResponse>(CommunicationManagementActivity.this) {
      @Override public void onLogicSuccess(StringResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
        customDialog.showLoading();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        customDialog.dismissLoading();
      }

      public void handleResponse(StringResponse response) {
        super.onLogicSuccess(response);
        loadCommList();
      }

      @Override public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(CommunicationManagementActivity.this, message);
      }
    });
  }

  /**
   * Removes one step by the row's commDetailId after the user confirmed, then reloads.
   */
  private void deleteComm(CummuManageListBean bean) {
    DelCommStepRequest delCommStepRequest = new DelCommStepRequest(CommunicationManagementActivity.this);
    delCommStepRequest.delete(CommunicationManagementActivity.this, bean.getCommDetailId());
    delCommStepRequest.execute(new BaseApiCallback<StringResponse>(CommunicationManagementActivity.this) {
      @Override public void onLogicSuccess(StringResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
        customDialog.showLoading();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        customDialog.dismissLoading();
      }

      public void handleResponse(StringResponse response) {
        super.onLogicSuccess(response);
        loadCommList();
      }

      @Override public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(CommunicationManagementActivity.this, message);
      }
    });
  }

  /**
   * Serves both notes and help requests, since each is deleted by its item id alone.
   */
  private void deleteNote(String itemId) {
    DelNoteAndQaRequest delNoteAndQaRequest = new DelNoteAndQaRequest(CommunicationManagementActivity.this);
    delNoteAndQaRequest.delete(CommunicationManagementActivity.this, itemId);
    delNoteAndQaRequest.execute(new BaseApiCallback<StringResponse>(CommunicationManagementActivity.this) {
      @Override public void onLogicSuccess(StringResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
        customDialog.showLoading();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        customDialog.dismissLoading();
      }

      public void handleResponse(StringResponse response) {
        super.onLogicSuccess(response);
        loadCommList();
      }

      @Override public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(CommunicationManagementActivity.this, message);
      }
    });
  }

  /**
   * Resets the whole item by commId after the two-level confirmation in onActivityResult, then
   * reloads.
   */
  private void resetCommRecords() {
    ResetCommItemApi resetCommItemApi = new ResetCommItemApi(CommunicationManagementActivity.this);
    resetCommItemApi.resetCommItem(CommunicationManagementActivity.this, commId);
    resetCommItemApi.execute(new BaseApiCallback<StringResponse>(CommunicationManagementActivity.this) {
      @Override public void onLogicSuccess(StringResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
        customDialog.showLoading();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        customDialog.dismissLoading();
      }

      public void handleResponse(StringResponse response) {
        super.onLogicSuccess(response);
        loadCommList();
      }

      @Override public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(CommunicationManagementActivity.this, message);
      }
    });
  }

  /**
   * Reopens a finished step by its commDetailId after confirmation; the reload redraws the row in
   * its open state.
   */
  private void reopenStep(CummuManageListBean bean) {
    ReopenCommDetailApi reopenCommDetailApi = new ReopenCommDetailApi(CommunicationManagementActivity.this);
    reopenCommDetailApi.reopenCommDetail(CommunicationManagementActivity.this, bean.getCommDetailId());
    reopenCommDetailApi.execute(new BaseApiCallback<StringResponse>(CommunicationManagementActivity.this) {
      @Override public void onLogicSuccess(StringResponse response) {
        handleResponse(response);
      }

      @Override public void onLogicStart() {
        super.onLogicStart();
        customDialog.showLoading();
      }

      @Override public void onLogicFinish() {
        super.onLogicFinish();
        customDialog.dismissLoading();
      }

      public void handleResponse(StringResponse response) {
        super.onLogicSuccess(response);
        loadCommList();
      }

      @Override public void onLogicFailure(String code, String message) {
        super.onLogicFailure(code, message);
        ToastUtils.show(CommunicationManagementActivity.this, message);
      }
    });
  }
}
