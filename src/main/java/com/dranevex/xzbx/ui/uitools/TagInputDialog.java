/*
 * Lets the user pick customer tags from a suggestion grid and type one new tag of up to 10
 * characters, then hands the combined list to a listener. The constructor stores the tags chosen
 * earlier; bindTags, which must run after initViews, builds the adapter and marks those tags
 * selected. Until bindTags runs, the stored tags stand in for the adapter's selection.
 */
package com.dranevex.xzbx.ui.uitools;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.adapter.TagAdapter3;
import com.dranevex.xzbx.utils.common.ToastUtils;

import java.util.ArrayList;

/**
 * 添加客户标签对话框
 * 
 *
 */
public class TagInputDialog extends BaseDialog implements View.OnClickListener {

	private EditText tagInput;
	private TextView confirmButton, cancelButton;
	private TagAdapter3 tagAdapter;
	private OnTagsConfirmedListener confirmListener;

	private RecyclerView tagRecyclerView;
	private ArrayList<String> tags = new ArrayList<String>();

	/**
	 * Only 0 hides the list; every other value shows it.
	 */
	public void setTagListVisibility(int visible) {
		if (visible == 0) { // 隐藏
			tagRecyclerView.setVisibility(View.GONE);
		} else { // 显示
			tagRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	public TagInputDialog(Context context, ArrayList<String> tags) {
		super(context);
		// 最初选择标签
		this.tags = tags;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_customertip;
	}

	@Override
	public void initViews() {
		confirmButton = (TextView) mContentView.findViewById(R.id.dialog_positive);
		cancelButton = (TextView) mContentView.findViewById(R.id.dialog_negtive);
		tagInput = (EditText) mContentView.findViewById(R.id.dialog_customerTip_et);
		tagInput.setHint("请输入标签内容（10个字以内）");
		tagRecyclerView = (RecyclerView) mContentView.findViewById(R.id.dialog_customerTip_recycleview);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		tagInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制输入长度为10
				CryptoTextUtils.limitLength(mContext, s, tagInput, 10, this);
			}
		});

	}

	public void bindTags(ArrayList<String> list) {
		// Sixteen columns, laid out vertically; calling bindTags again replaces the adapter and
		// resets the selection to the initial tags.
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, 16, LinearLayoutManager.VERTICAL, false);
		tagAdapter = new TagAdapter3(mContext, 0, 1);
		tagAdapter.setData(list);
		tagAdapter.setSelectedTags(tags);// 转回最初选择的标签
		tagRecyclerView.setLayoutManager(layoutManager);
		tagRecyclerView.setAdapter(tagAdapter);
	}

	/**
	 * Both return false, unlike CommunicatePathDialog; their effect is decided by BaseDialog.
	 */
	@Override
	public boolean isBackKeyEnabled() {
		return false;
	}

	@Override
	public boolean isOutsideCancelable() {
		return false;
	}

	/**
	 * The dialog_negtive view (cancelButton) is the one that validates and delivers the tags;
	 * dialog_positive (confirmButton) only dismisses.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id != R.id.dialog_negtive) {
			if (id == R.id.dialog_positive) {
				dismissIfShowing();
			}
		} else {
			// Without bindTags (no suggested tags) the selection is the tags first chosen.
			ArrayList<String> chosenTags = tagAdapter != null ? tagAdapter.getSelectedTags() : tags;
			// Blocks only when the selection is null and the trimmed input is empty. An
			// empty but non-null selection passes, and the listener then gets an empty list.
			if (chosenTags == null && TextUtils.isEmpty(tagInput.getText().toString().trim())) {
				ToastUtils.show(mContext, "请至少选择1个标签或者输入标签");
			} else {
				// A fresh list, so the listener never receives the adapter's own list. The typed
				// tag is not checked against the chosen ones, so a duplicate can appear.
				ArrayList<String> selectedTags = new ArrayList<String>();
				if (chosenTags != null && chosenTags.size() > 0) {
					for (int i = 0; i < chosenTags.size(); i++) {
						selectedTags.add(chosenTags.get(i));
					}
				}
				// 输入的内容加到已选标签之后
				if (!TextUtils.isEmpty(tagInput.getText().toString().trim())) {// 设置新的标签
					selectedTags.add(tagInput.getText().toString().trim());
				}
				// Example: 20 chosen tags plus typed text make 21, which shows the warning and
				// keeps the dialog open; 19 plus typed text make 20 and pass.
				if (selectedTags.size() > 20) {
					ToastUtils.show(mContext, "标签数量已超过20个,请删掉输入或者取消一个标签");
				} else {
					if (confirmListener != null) {
						confirmListener.onTagsConfirmed(selectedTags);
					}
					dismissIfShowing();
				}
			}
		}
	}

	public void setConfirmListener(OnTagsConfirmedListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public interface OnTagsConfirmedListener {
		public void onTagsConfirmed(ArrayList<String> tags);
	}

	/** The names the customer tag screen uses for setConfirmListener and bindTags. */
	public void setOnTagsConfirmedListener(OnTagsConfirmedListener listener) {
		setConfirmListener(listener);
	}

	public void setupTags(ArrayList<String> tags) {
		bindTags(tags);
	}
}
