/*
 * Lets the user give a reward to a friend by typing the friend's account code. A throttled submit
 * button checks that the trimmed code is not empty; if it is, a toast asks for the account.
 * Otherwise the code goes to the host activity's TransferSelectListener with type 1. The list
 * fragment sends type 2 through the same listener, so the host can tell the two routes apart.
 */
package com.dranevex.xzbx.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dranevex.xzbx.R;
import com.dranevex.xzbx.ui.fragment.listener.TransferSelectListener;
import com.dranevex.xzbx.ui.fragment.base.BaseFragment;
import com.dranevex.xzbx.utils.common.PageTracker;
import com.dranevex.xzbx.utils.common.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Des:赠送页面
 */
public class JiangLi_ZhuanZengFriendFragment extends BaseFragment {
    private View rootView;
    private EditText codeEditText;
    private Button submitButton;
    /**
     * This is the host activity when it implements the interface; otherwise it is null and
     * submitting does nothing after validation.
     */
    private TransferSelectListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This sets the activity field inherited from BaseFragment, which the other methods use as
        // their context.
        this.activity = activity;
        // An activity that does not implement the interface is allowed; it simply gets no
        // callbacks.
        if (activity instanceof TransferSelectListener) {
            listener = (TransferSelectListener) activity;
        } else {
            listener = null;
        }
    }

    public static JiangLi_ZhuanZengFriendFragment newInstance(Bundle bundle) {
        JiangLi_ZhuanZengFriendFragment fragment = new JiangLi_ZhuanZengFriendFragment(   );
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zhuanzeng_friend, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        submitButton = (Button) rootView.findViewById(R.id.fragment_zhuanzeng_friend_button);
        codeEditText = (EditText) rootView.findViewById(R.id.fragment_zhuanzeng_friend_code);
        bindClickListeners(submitButton);
    }


    private void bindClickListeners(final View view) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                if (view.getId() == R.id.fragment_zhuanzeng_friend_button) {
                    // Trimming first means that input made only of spaces counts as empty and gets
                    // the toast.
                    String code = codeEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show(getContext(), "请输入对方小智账号");
                    } else {
                        if (listener != null) {
                            // The type value 1 marks a transfer by typed account code.
                            listener.onTransferSelected(code, 1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(getContext());
    }


}
