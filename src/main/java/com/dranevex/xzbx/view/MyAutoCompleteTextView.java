/*
 * Search box built on EditText that shows a popup list of suggestions and a clear icon at its
 * right end. Typing or tapping feeds the current trimmed text either to a local prefix filter over
 * memoryData (updateSuggestions with mode 0) or, when matchMode is 1, to a SicknessApi request
 * whose response replaces memoryData and is shown unfiltered (mode 1). The popup is a separately
 * inflated view that is added to and removed from a parent layout the caller registers through
 * setFatherRelativeLayouyt or setFatherLinearLayout, so one of them must be called before the
 * popup can appear. suppressSearch is a one-shot flag that lets programmatic text changes skip the
 * lookup, and callers observe events through five optional listener fields.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.bean.StringListResponse;
import com.dranevex.xzbx.net.api.SicknessApi;
import com.dranevex.xzbx.net.base.BaseApiCallback;
import com.dranevex.xzbx.net.base.BaseApiResponse;
import com.dranevex.xzbx.ui.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * Listens to its own focus so the clear icon can follow focus before the change is forwarded to
 * focusListener.
 */
public class MyAutoCompleteTextView extends EditText implements
		View.OnFocusChangeListener {
	Context context;
	/**
	 * Candidate strings for the popup, from setMemoryData or from the latest successful network
	 * response, so later local filtering works on whichever was set last.
	 */
	ArrayList<String> memoryData = new ArrayList<String>();
	/**
	 * One instance reused on every show; updateSuggestions rewrites its margins and height just
	 * before adding the popup.
	 */
	RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private View popupView = null;
	private ListView popupList = null;
	/**
	 * Backing list of suggestionAdapter; after initPopup builds the adapter it is only cleared and
	 * refilled in place, so the adapter keeps seeing the same instance.
	 */
	private ArrayList<String> suggestionList = new ArrayList<String>();
	private ArrayAdapter<String> suggestionAdapter = null;
	private Drawable clearIcon;
	RelativeLayout fatherRelative = null;
	LinearLayout fatherLinear = null;
	/**
	 * Chooses which of fatherRelative or fatherLinear receives the popup; whichever setter ran
	 * last decides.
	 */
	private boolean hasRelativeParent = false;
	private boolean focused;
	private CharSequence lastInput;
	private CharSequence hintText;
	/**
	 * popupTop and popupLeft are margins inside the parent; matchMode 1 selects network lookups, 2
	 * a wrap-content popup aligned to this view's x position in the window, and any other value a
	 * full-height popup at popupLeft.
	 */
	private int popupTop;
	private int popupLeft;
	private int matchMode;

	/**
	 * Sets up only the clear icon and focus listener; the popup, text watcher and editor action
	 * listener are attached by the two-argument constructor.
	 */
	public MyAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	/**
	 * The values take effect the next time updateSuggestions adds the popup, not on a popup
	 * already shown.
	 */
	public void setPopupLayout(int pl, int pt, int mode) {
		popupTop = pt;
		popupLeft = pl;
		matchMode = mode;
	}

	/**
	 * Delegates first so the clear icon exists, then stores context before initPopup, which
	 * inflates with it.
	 */
	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
		this.context = context;
		initPopup();
		addTextChangedListener(textWatcher);
		setOnEditorActionListener(editorActionListener);
	}

	private void initClearIcon() {
		// Index 2 is the right compound drawable, so a drawable set in the layout XML is used
		// instead of the bundled search_clear icon.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.mipmap.search_clear);
		}
		// setCompoundDrawables draws with the drawable's current bounds, so they must be set to
		// its intrinsic size first.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
	}

	public void setFatherRelativeLayouyt(RelativeLayout layout) {
		fatherRelative = layout;
		this.hasRelativeParent = true;
	}

	public void setFatherLinearLayout(LinearLayout layout) {
		fatherLinear = layout;
		this.hasRelativeParent = false;
	}

	public void setMemoryData(ArrayList<String> data) {
		memoryData = data;
	}

	OnTextChangeListener textChangeListener = null;
	OnTouchEventListener touchListener = null;
	OnSuggestionSelectedListener itemSelectedListener = null;
	OnFocusChangedListener focusListener = null;
	OnSearchActionListener actionListener = null;
	/**
	 * When true, the next onTextChanged resets it and skips the lookup; armed by setText, item
	 * clicks and setIscheck.
	 */
	private boolean suppressSearch = false;

	public interface OnTextChangeListener {
		void afterTextChanged(Editable s);

		void beforeTextChanged(CharSequence s, int start, int count,
				int after);

		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	public void setTextChangeListener(OnTextChangeListener listener) {
		textChangeListener = listener;
	}

	public interface OnSearchActionListener {
		void onSearchAction(String content);
	}

	public void setMyActionListener(OnSearchActionListener listener) {
		actionListener = listener;
	}

	public void clearTextChangeListener() {
		textChangeListener = null;
	}

	public interface OnSuggestionSelectedListener {
		void onSuggestionSelected(String text);
	}

	public void setItemSelectedListener(OnSuggestionSelectedListener listener) {
		itemSelectedListener = listener;
	}

	public void clearItemSelectedListener() {
		itemSelectedListener = null;
	}

	public interface OnFocusChangedListener {
		void onFocusChanged(View v, boolean hasFocus);
	}

	public void setFocusListener(OnFocusChangedListener listener) {
		focusListener = listener;
	}

	public void clearFocusListener() {
		focusListener = null;
	}

	public interface OnTouchEventListener {
		void onTouchEvent(MotionEvent event);
	}

	public void setTouchListener(OnTouchEventListener listener) {
		touchListener = listener;
	}

	public void clearTouchListener() {
		touchListener = null;
	}

	/**
	 * Clears and detaches only when the popup is on screen; needs initPopup to have run and a
	 * parent layout registered.
	 */
	public void hidePopup() {
		if (popupView.isShown()) {
			suggestionList.clear();
			suggestionAdapter.notifyDataSetInvalidated();
			if (hasRelativeParent) {
				fatherRelative.removeView(popupView);
			} else {
				fatherLinear.removeView(popupView);
			}
		}
	}

	/**
	 * Mode 0 keeps memoryData entries starting with input, any other mode copies all of
	 * memoryData; for input "ab" over ["abc","xab","ab"] mode 0 yields ["abc","ab"]. The popup is
	 * added only when the list and input are both non-empty and it is not already shown, otherwise
	 * it is removed from the parent.
	 */
	public void updateSuggestions(CharSequence input, int mode) {
		suggestionList.clear();
		suggestionAdapter.notifyDataSetInvalidated();
		if (mode == 0) {
			suggestionList.addAll(filterSuggestions(String.valueOf(input),
					memoryData));
		} else {
			suggestionList.addAll(memoryData);
		}
		suggestionAdapter.notifyDataSetChanged();
		if (suggestionList.size() > 0 && input.length() > 0) {
			if (!popupView.isShown()) {
				// Window coordinates; only the x value is used, as the left margin in matchMode 2.
				int location[] = new int[2];
				getLocationInWindow(location);
				if (matchMode == 2) {
					popupParams.topMargin = popupTop;
					popupParams.leftMargin = location[0];
					popupParams.rightMargin = 0;
					popupParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					popupList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					popupList.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					popupParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					popupParams.topMargin = popupTop;
					popupParams.leftMargin = popupLeft;
				}
				if (hasRelativeParent) {
					fatherRelative.addView(popupView, popupParams);

				} else {
					fatherLinear.addView(popupView, popupParams);
				}
				popupView.setFocusable(true);

			}
		} else {
			// ViewGroup.removeView ignores a view that is not its child, so this branch is
			// harmless when the popup is already hidden.
			if (hasRelativeParent) {
				fatherRelative.removeView(popupView);
			} else {
				fatherLinear.removeView(popupView);
			}
		}
	}

	/**
	 * TextView.setText(CharSequence) routes here too, so every programmatic text change arms
	 * suppressSearch and the text watcher call it triggers performs no lookup.
	 */
	public void setText(CharSequence text, BufferType type) {
		suppressSearch = true;
		super.setText(text, type);

	}

	public void setIscheck(boolean check) {
		suppressSearch = check;
	}

	public boolean isPopupShowing() {
		return popupView.isShown();
	}

	/**
	 * Puts the tapped entry into the field without starting a new lookup, empties and detaches the
	 * popup, then reports the field's resulting text to itemSelectedListener.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int index, long id) {
			suppressSearch = true;
			setText(suggestionList.get(index));
			suggestionList.clear();
			suggestionAdapter.notifyDataSetInvalidated();
			if (hasRelativeParent) {
				fatherRelative.removeView(popupView);
			} else {
				fatherLinear.removeView(popupView);
			}
			if (itemSelectedListener != null) {
				itemSelectedListener.onSuggestionSelected(MyAutoCompleteTextView.this.getText().toString());
			}
		}
	};
	/**
	 * Handles only the IME search action: hides the popup and passes the trimmed text on;
	 * returning true consumes it, while other actions fall through to default handling.
	 */
	OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				hidePopup();
				if (MyAutoCompleteTextView.this.actionListener != null) {
					MyAutoCompleteTextView.this.actionListener
							.onSearchAction(v.getText().toString().trim());
				}
				return true;
			}
			return false;
		}
	};

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear icon follows the text only while focused, matching onFocusChange, which
			// hides it on blur.
			if (focused) {
				setClearIconVisible(s.length() > 0);
			}
			// One-shot: only the change right after setText, an item click or setIscheck(true) is
			// skipped.
			if (suppressSearch) {
				suppressSearch = false;
			} else {
				if (s.length() > 0) {
					lastInput = s;
					// Whitespace-only input such as "  " starts no lookup.
					if (lastInput != null
							&& !s.toString().trim().equals("")) {

						// Network results are shown later from the response callback; the local
						// path updates the popup at once.
						if (matchMode == 1) {
							requestSuggestions(s.toString().trim());
						} else {
							updateSuggestions(s.toString().trim(), 0);
						}
					}
				}
			}
			if (textChangeListener != null) {
				textChangeListener.onTextChanged(s, start, before, count);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (textChangeListener != null) {
				textChangeListener.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Emptying the field hides the popup even when the lookup was suppressed.
			if (s.length() == 0) {
				hidePopup();
			}
			if (textChangeListener != null) {
				textChangeListener.afterTextChanged(s);
			}
		}
	};

	/**
	 * Only a finger release while the right drawable is present is examined; every event still
	 * reaches touchListener and the default EditText handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// touch released on the clear icon area
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				// The icon occupies the strip between the total right padding and the plain right
				// padding; with width 500, total right padding 80 and right padding 10, x must lie
				// between 420 and 490.
				if (touchable) {
					// setText arms suppressSearch, and afterTextChanged also hides the popup once
					// the field is empty.
					this.setText("");
					hidePopup();
				} else {
					// A tap outside the icon re-runs the lookup for the current text: a network
					// request only when not suppressed and the popup is closed, otherwise the
					// local filter.
					lastInput = getText();
					if (!lastInput.toString().trim().equals("")) {
						if (matchMode == 1) {
							System.out.println("ttttttttttttttttt");
							if (!suppressSearch && !popupView.isShown()
									&& getText() != null) {
								requestSuggestions(getText().toString()
										.trim());
							}
						} else {
							updateSuggestions(lastInput.toString().trim(), 0);
						}
					}
				}
			}
		}

		if (touchListener != null) {
			touchListener.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Inflates the popup once, wires item clicks and binds an ArrayAdapter over a fresh
	 * suggestionList.
	 */
	private void initPopup() {
		if (popupView == null) {
			popupView = View.inflate(context, R.layout.pop_seachhint, null);
		}
		if (popupList == null) {
			popupList = (ListView) popupView
					.findViewById(R.id.pop_seachhint_list);
			popupList.setItemsCanFocus(true);
			popupList.setOnItemClickListener(itemClickListener);
		}
		suggestionList = new ArrayList<String>();
		if (suggestionAdapter == null) {
			suggestionAdapter = new ArrayAdapter<String>(context,
					R.layout.item_seachhint, R.id.item_seachhint_tv,
					suggestionList);
		}
		popupList.setAdapter(suggestionAdapter);

	}

	/**
	 * Case-sensitive prefix match that keeps memoryData order; an empty str matches every entry.
	 */
	private ArrayList<String> filterSuggestions(String str,
			ArrayList<String> data) {
		ArrayList<String> filterData = new ArrayList<String>();
		for (String item : data) {
			if (item.startsWith(str)) {
				filterData.add(item);
			}
		}
		return filterData;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		if (focusListener != null) {
			focusListener.onFocusChanged(v, hasFocus);
		}
	}

	/**
	 * Swaps only the right drawable and keeps the other three, and onTouchEvent checks that same
	 * slot to decide whether a tap can clear.
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * Casts context to BaseActivity, so matchMode 1 needs the view to live in such an activity. On
	 * success handleResponse replaces memoryData with the response list and shows it in full with
	 * the requested string as input; start, finish and failure defer to BaseApiCallback.
	 */
	private void requestSuggestions(String string) {
		SicknessApi api = new SicknessApi(context);
		api.querySickness((BaseActivity) context, string);
		api.execute(new BaseApiCallback<StringListResponse>(context) {
			@Override
			public void onLogicSuccess(StringListResponse response) {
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

			public void handleResponse(StringListResponse response) {
				super.onLogicSuccess(response);
				memoryData = (ArrayList) response.getData();
				updateSuggestions(string, 1);
			}

			@Override
			public void onLogicFailure(String code, String msg) {
				super.onLogicFailure(code, msg);
			}

		});
	}

	/** The name the claim search screen uses for isPopupShowing. */
	public boolean isMemoryPopupShowing() {
		return isPopupShowing();
	}
}
