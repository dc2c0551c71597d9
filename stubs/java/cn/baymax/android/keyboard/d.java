/*
 * Stand-in for the keyboard library's keyboard manager under the short name `d` (not served):
 * a(field, keyboard) makes the keyboard the field's input. When the field takes focus the system
 * keyboard stays away and this keyboard shows at the bottom of the field's activity, typing into
 * the field; when focus moves elsewhere it hides.
 */
package cn.baymax.android.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

public class d {

    private final Context context;

    public d(Context context) {
        this.context = context;
    }

    public void a(final EditText field, final b keyboard) {
        field.setShowSoftInputOnFocus(false);
        field.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus == field) {
                    show(field, keyboard);
                } else if (oldFocus == field && keyboard.getEditor() == field) {
                    keyboard.e();
                }
            }
        });
        if (field.hasFocus()) show(field, keyboard);
    }

    private void show(EditText field, b keyboard) {
        keyboard.setEditor(field);
        if (keyboard.getParent() == null) {
            Activity activity = activity(field.getContext());
            if (activity == null) activity = activity(context);
            if (activity == null) return;
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(keyboard, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        keyboard.setVisibility(View.VISIBLE);
        keyboard.bringToFront();
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
