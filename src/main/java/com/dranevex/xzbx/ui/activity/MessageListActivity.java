/*
 * Message centre that keeps a per-user local database of messages in step with the server and
 * shows it in a pull-to-refresh list. All display goes through LoadMessagesTask: on a background
 * thread it saves serverMessages into the database when given 0, skips saving when given -1, then
 * reloads this user's messages and updates the views on the UI thread. loadMessages fetches from
 * the server and starts a saving run, while onCreate, onResume, incoming broadcasts and the "mark
 * all read" action start non-saving runs. While resumed, the screen writes "message" under key
 * "activity" in the "activity" preferences and listens for "message" and "login" broadcasts;
 * onPause undoes both.
 */
package com.dranevex.xzbx.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.MessageBean;
import com.dranevex.xzbx.bean.MessageBeanResponse;
import com.dranevex.xzbx.bean.StringResponse;
import com.dranevex.xzbx.database.MessageDbHelper;
import com.dranevex.xzbx.net.api.DelMessageListRequest;
import com.dranevex.xzbx.net.api.MessageListApi;
import com.dranevex.xzbx.net.api.ModifyMessageListRequest;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;
import com.dranevex.xzbx.ui.adapter.MessageAdapter;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.view.CreateBaodanPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @ClassName: MessageListActivity
 * @Description: 消息中心界面
 * 1.若无消息的时候，显示无消息图片，若有则隐藏；
 * 2.若有消息数据，则加载，还应保存至本地数据库
 * 3.若是隐藏状态，则显示
 * 4.将本地数据库的消息显示完全
 * */

public class MessageListActivity extends BaseActivity implements OnClickListener {
	private TextView titleText, titleRightText;
	private ImageView backButton;

	private View progressLayout, noMessageLayout;
	private PullToRefreshListView listView;
	private MessageAdapter adapter;
	/**
	 * List shown by the adapter; LoadMessagesTask replaces it with a new list read from the
	 * database on each run.
	 */
	private ArrayList<MessageBean> messages = new ArrayList<MessageBean>();

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private MessageDbHelper messageDao;
	/**
	 * Latest server response, written on the UI thread by loadMessages and read on the worker
	 * thread, which saves it only on runs started with 0.
	 */
	private ArrayList<MessageBean> serverMessages = new ArrayList<MessageBean>();

	/**
	 * Reused buffer, cleared and refilled before each mark-read request.
	 */
	private ArrayList<String> readIds = new ArrayList<String>(); //标记已读的消息
	private ArrayList<String> deleteIds = new ArrayList<String>(); //删除消息

	// 编辑框
	private CreateBaodanPopup editPopup;

	// 接受广播
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "message" only re-reads the local database and shows a toast, while "login" requests
			// the server list, which is then saved and reloaded.
			String action = intent.getAction();
			if ("message".equals(action)) {
				new LoadMessagesTask().execute(-1);
				ToastUtils.show(MessageListActivity.this, "您有新的消息");
			}
			if ("login".equals(action)) {
				loadMessages();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);

		// This file records which screen is in front; onResume and onPause write its only key.
		preferences = getSharedPreferences("activity", MODE_PRIVATE);
		messageDao = new MessageDbHelper(this);

		onReset();
		initEditPopup();

		adapter = new MessageAdapter(this, userCode);
		adapter.setItems(messages);
		listView.setAdapter(adapter);

		// The spinner stays until the first LoadMessagesTask finishes; the local read and the
		// server request run side by side, so stored messages can appear before the server's.
		progressLayout.setVisibility(View.VISIBLE);
		new LoadMessagesTask().execute(-1);
		loadMessages(); //网络请求
	}

	/**
	 * 布局的初始化
	 */
	private void onReset() {

		//头部分
		titleText = (TextView) findViewById(R.id.title_text);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("编辑");
		titleRightText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleText.setText("消息");

		noMessageLayout = findViewById(R.id.layout_nomessage);
		progressLayout = findViewById(R.id.layout_progress);
		listView = (PullToRefreshListView) findViewById(R.id.message_list_listview);
		listView.setVisibility(View.GONE);
		//列表添加刷新监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				loadMessages();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

			}
		});
	}

	/**
	 * 初始化编辑框
	 */
	private void initEditPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_editmessage, null);
		// Fills the screen; tapping the message_bg area dismisses it, while its two action rows
		// are handled by this activity's onClick.
		editPopup = new CreateBaodanPopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		editPopup.setBackgroundDrawable(new ColorDrawable());
		editPopup.setOutsideTouchable(true);
		editPopup.setTouchable(true);
		LinearLayout upMeLayout, delMeLayout;
		view.findViewById(R.id.message_bg).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editPopup.dismiss();
			}
		});
		upMeLayout = (LinearLayout) view.findViewById(R.id.edit_upmemessage);
		delMeLayout = (LinearLayout) view.findViewById(R.id.edit_delemessage);
		upMeLayout.setOnClickListener(this);
		delMeLayout.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Opening the list cancels every notification this app has posted.
		notificationManager.cancelAll();
		PageTracker.trackResume((Context) this);
		preferencesEditor = preferences.edit();
		// clear() wipes the whole file before the put, so "activity" is the only key left after
		// the commit.
		preferencesEditor.clear();
		preferencesEditor.putString("activity", "message");
		preferencesEditor.commit();

		IntentFilter filter = new IntentFilter();
		filter.addAction("message");
		filter.addAction("login");
		// Registered here and unregistered in onPause, so broadcasts arrive only while the screen
		// is in front; the two calls must stay paired, because unregistering a receiver that is
		// not registered throws.
		registerReceiver(messageReceiver, filter);

		new LoadMessagesTask().execute(-1);
		super.onResume();
	}

	@Override
	protected void onPause() {
		preferencesEditor = preferences.edit();
		preferencesEditor.clear();
		preferencesEditor.putString("activity", "");
		preferencesEditor.commit();

		unregisterReceiver(messageReceiver);
		messageDao.closeDatabase();

		super.onPause();
	}

	/**
	 * 请求列表网络数据
	 */
	private void loadMessages() {
		MessageListApi mRequest = new MessageListApi(this);
		mRequest.requestMessageList(this);
		mRequest.execute(new BaseApiCallback<MessageBeanResponse>(this){

			@Override
			public void onLogicSuccess(MessageBeanResponse result) {
				handleMessages((MessageBeanResponse)result);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
			}

			public void handleMessages(MessageBeanResponse result){
				super.onLogicSuccess(result);
				// The cast expects getData to return an ArrayList; the run started with 0 then
				// saves these messages and reloads the list.
				serverMessages = (ArrayList<MessageBean>) result.getData();
				new LoadMessagesTask().execute(0);
			}

			@Override
			public void onLogicFailure(String code, String message) {
				super.onLogicFailure(code, message);
				// On success, updateView ends the pull-to-refresh; on failure no task runs, so it
				// is ended here.
				listView.onRefreshComplete();
				ToastUtils.show(MessageListActivity.this, message);
			}
		});
	}

	/**
	 * 标记消息为已读
	 */
	public void markRead(ArrayList<String> ids) {
		ModifyMessageListRequest mRequest = new ModifyMessageListRequest(this);
		mRequest.request(this, ids);
		mRequest.execute(new BaseApiCallback<StringResponse>(this){

			@Override
			public void onLogicSuccess(StringResponse result) {
				handleModifyResult((StringResponse)result);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
			}

			public void handleModifyResult(StringResponse result){
				super.onLogicSuccess(result);
			}
			@Override
			public void onLogicFailure(String code, String message) {
				// super is not called here; the toast is the only feedback, and the local change
				// already made in onClick stays in place.
				ToastUtils.show(MessageListActivity.this, message);
			}
		});
	}

	/**
	 * 删除消息列表
	 */
	public void deleteMessages(ArrayList<String> ids) {
		DelMessageListRequest mRequest = new DelMessageListRequest(this);
		mRequest.delete(this, ids);
		mRequest.execute(new BaseApiCallback<StringResponse>(this){

			@Override
			public void onLogicSuccess(StringResponse result) {
				handleDeleteResult((StringResponse)result);
			}

			@Override
			public void onLogicStart() {
				super.onLogicStart();
			}

			@Override
			public void onLogicFinish() {
				super.onLogicFinish();
			}

			public void handleDeleteResult(StringResponse result){
				super.onLogicSuccess(result);
			}

			@Override
			public void onLogicFailure(String code, String message) {
				ToastUtils.show(MessageListActivity.this, message);
			}
		});
	}

	/**
	 * 更新消息列表
	 * 本地和网络的保持一致
	 */
	private class LoadMessagesTask extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Set on the worker thread and read in updateView; false when the database work threw, and
		 * in that case only the spinner and pull indicator are reset.
		 */
		private boolean loaded = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return syncMessages(params);
		}

		protected void onPostExecute(Integer result) {
			updateView(result);
		}

		/**
		 * 保存数据库
		 */
		protected Integer syncMessages(Integer... params) {
			try {
				// 0 or above saves serverMessages first, while -1 only re-reads; the argument is
				// returned unchanged and reaches onPostExecute.
				if (params[0] >= 0) {
					// The condition also covers a null or empty server list, in which case nothing
					// is saved.
					for (int i = 0; serverMessages != null && serverMessages.size() > 0 && i < serverMessages.size(); i++) {
						MessageBean bean = serverMessages.get(i);
						bean.setUserCode(userCode);
						messageDao.saveMessage(bean);
					}
				}
				// Assigns a fresh list read from the database; the adapter receives it only in
				// updateView on the UI thread.
				messages = messageDao.getMessages(userCode);
				loaded = true;
			} catch (Exception e) {
				e.printStackTrace();
				loaded = false;
			}

			return params[0];
		}

		protected void updateView(Integer result) {
			// This calls AsyncTask's own onPostExecute, not this class's override, so no recursion
			// occurs.
			super.onPostExecute(result);
			listView.onRefreshComplete();
			progressLayout.setVisibility(View.GONE);
			if (loaded) {
				// The edit button is shown only when there are messages to act on.
				if (null != messages && messages.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					adapter.setItems(messages);
					noMessageLayout.setVisibility(View.GONE);
					titleRightText.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
				} else {
					noMessageLayout.setVisibility(View.VISIBLE);
					titleRightText.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.title_right_text:  //编辑按钮
				if (editPopup.isShowing()) {
					editPopup.dismiss();
				} else {
					editPopup.showAsDropDown(findViewById(R.id.title_right_text));
				}
				break;
			case R.id.edit_upmemessage:  //全部标记已读
				editPopup.dismiss();
				// The local rows are marked first; the ids of every item the adapter holds are
				// then sent to the server, and a non-saving reload redraws the list.
				messageDao.markAllMessagesRead(userCode);
				readIds.clear();
				if (adapter != null && adapter.getItems() != null) {
					for (int i = 0; i < adapter.getItems().size(); i++) {
						readIds.add(((MessageBean) adapter.getItems().get(i)).getMessageId());
					}
				}
				markRead(readIds);
				new LoadMessagesTask().execute(-1);
				break;
			case R.id.edit_delemessage: // 全部删除
				editPopup.dismiss();
				// Local rows are deleted first, while the adapter still holds the old items, so
				// their ids can still be collected and sent to the server.
				messageDao.deleteMessagesByUser(userCode);
				deleteIds.clear();
				if (adapter != null && adapter.getItems() != null) {
					for (int i = 0; i < adapter.getItems().size(); i++) {
						deleteIds.add(((MessageBean) adapter.getItems().get(i)).getMessageId());
					}
				}
				deleteMessages(deleteIds);
				// removeAll with the list itself empties it; the empty state below is then set
				// directly, without waiting for LoadMessagesTask.
				messages.removeAll(messages);
				adapter.notifyDataSetChanged();
				noMessageLayout.setVisibility(View.VISIBLE);
				titleRightText.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
}
