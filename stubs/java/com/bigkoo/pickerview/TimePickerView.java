/*
 * Stand-in for the picker library's TimePickerView (com.bigkoo.pickerview, not served). Written
 * from its callers: a dialog at the bottom of the screen with 取消 and 确定 above the date wheels
 * (`e.c`); 确定 hands the chosen date to the caller's listener and closes it. It is built through
 * `c_2.a_2`, under the short name `c_2`.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.e.c;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Puts the bar and wheels in a Dialog at the bottom of the screen; the library's picker, unless
 * set up as a dialog, is instead laid over the activity's own content view.
 */
public class TimePickerView {

    public interface OnTimeSelectListener extends c_2.b {
        void onTimeSelect(Date date, View v);

        @Override
        default void a(Date date, View v) {
            onTimeSelect(date, v);
        }
    }

    private final Dialog dialog;
    private final c wheelTime;
    private final c_2.b listener;

    TimePickerView(final c_2.a_2 builder) {
        Context context = builder.context;
        listener = builder.listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBackgroundColor);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        TextView cancel = button(context, "取消", builder.cancelColor, builder.buttonSize, padding);
        TextView title = button(context, "", Color.BLACK, builder.titleSize, padding);
        TextView submit = button(context, "确定", builder.submitColor, builder.buttonSize, padding);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setBackgroundColor(builder.backgroundColor);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheelTime = new c(wheels, builder.type, Gravity.CENTER, builder.contentSize);
        wheelTime.a(builder.labels[0], builder.labels[1], builder.labels[2], builder.labels[3], builder.labels[4], builder.labels[5]);
        wheelTime.c(builder.outerColor);
        wheelTime.d(builder.centerColor);
        wheelTime.a(builder.lineSpacing);
        wheelTime.b(builder.cyclic);
        wheelTime.a(builder.start, builder.end);
        setDate(builder.date != null ? builder.date : Calendar.getInstance());

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date date = c.a.parse(wheelTime.b());
                    if (listener != null) listener.a(date, v);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    private static TextView button(Context context, String text, int color, int sizeSp, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setDate(Calendar date) {
        if (date == null) return;
        wheelTime.a(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
    }

    public void show() {
        dialog.show();
    }

    /** Shows the picker. */
    public void f() {
        show();
    }
}
