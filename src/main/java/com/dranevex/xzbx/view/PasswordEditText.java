/*
 * Password input made of an EditText with lock, clear and show/hide icons, inflated from a layout
 * into this RelativeLayout. The clear and show/hide icons appear only while the field has focus
 * and holds text; both focus changes and text changes update them. Tapping clear empties the
 * field, and tapping the eye switches between masked and plain text and swaps its icon.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranevex.xzbx.R;

/**
 * 功能：输入密码控件
 */
public class PasswordEditText extends RelativeLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private EditText editText;
    private ImageView visibleIcon;
    private ImageView clearIcon;
    private ImageView lockIcon;

    /**
     * Latest focus state, stored by onFocusChange so onTextChanged, which gets no focus argument,
     * can decide whether to show the icons.
     */
    private boolean hasFocus;
    //标记密码显示或隐藏
    private boolean iVisiable = false;

    public PasswordEditText(Context context) {
        super(context);
        initView(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化该控件中 各个组件
     */
    private void initView(Context context) {
        inflate(context, R.layout.password_edit, this);

        editText = (EditText) findViewById(R.id.et_pwd);
        visibleIcon = (ImageView) findViewById(R.id.iv_visiable);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        lockIcon = (ImageView) findViewById(R.id.iv_lock);
        // Hidden at start because the field is empty and has no focus.
        visibleIcon.setVisibility(INVISIBLE);
        clearIcon.setVisibility(INVISIBLE);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);

        clearIcon.setOnClickListener(this);
        visibleIcon.setOnClickListener(this);
    }

    /**
     * 获取到密码框中的数据
     */
    public String getPwd() {
        return editText.getText().toString();
    }

    /**
     * 设置到密码框中的数据
     */
    public void setText(String pwd) {
        editText.setText(pwd);

    }

    /**
     * 隐藏掉小锁头
     */
    public void setIvLock(boolean iVlock) {
        // Passing true does nothing, so the lock can be hidden but not shown again.
        if (!iVlock) {
            lockIcon.setVisibility(GONE);
        }
    }


    /**
     * 设置hint
     */
    public void setEtHint(String etHint) {
        editText.setHint(etHint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Setting empty text runs onTextChanged, which hides both icons while focused
                // because the length is then 0.
                editText.setText("");
                break;
            case R.id.iv_visiable:
                if (iVisiable == false) {
                    visibleIcon.setImageResource(R.mipmap.hide_pwd);//隐藏密码
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    editText.setSelection(editText.getText().length());//光标随着显示移动
                } else {
                    visibleIcon.setImageResource(R.mipmap.visiable_pwd);//显示密码
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                    editText.setSelection(editText.getText().length());//光标随着显示移动
                }
                iVisiable = !iVisiable;//标记密码显示或者隐藏
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            if (editText.getText().length() > 0) {
                visibleIcon.setVisibility(VISIBLE);
                clearIcon.setVisibility(VISIBLE);
            } else {
                visibleIcon.setVisibility(INVISIBLE);
                clearIcon.setVisibility(INVISIBLE);
            }
        } else {
            // Losing focus hides both icons whatever the text holds.
            visibleIcon.setVisibility(INVISIBLE);
            clearIcon.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused, such as a setText call, leave the icons hidden until the
        // field gains focus.
        if (hasFocus) {
            if (editText.getText().length() > 0) {
                visibleIcon.setVisibility(VISIBLE);
                clearIcon.setVisibility(VISIBLE);
            } else {
                visibleIcon.setVisibility(INVISIBLE);
                clearIcon.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
