/*
 * Date picker view that inflates mytimeview and builds a pickerView on its timepicker container,
 * fieldVisibility, textGravity and textSize, then passes the label, offset and styling fields to
 * it. setYearRange, setDateRange and setDate store their arguments and forward them to pickerView
 * through applyYearRange, applyDateRange and applyDate. getData turns the picker's string back
 * into a Date, falling back to the current time when parsing throws.
 */
package com.dranevex.xzbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.dranevex.xzbx.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class MyTimeView extends LinearLayout {

    com.bigkoo.pickerview.e.c pickerView;

    // ========== view ========== //
    protected int defaultBackgroundColor;
    private int backgroundColor;
    private Context context;
    // ========== 时间设置 ========== //
    // 当前显示的时间
    private Calendar selectedDate;
    // 可选择的时间范围
    private Calendar startDate;
    private Calendar endDate;
    // 可供选择的年份范围
    private int startYear;
    private int endYear;

    // ========== 选中项的分隔线 ========== //
    // 分隔线之间的间隔
    private int dividerSpacing;
    // 分隔线类型
    private WheelView.DividerType dividerType;
    // 各个Wheel的可见状态
    private boolean[] fieldVisibility=new boolean[]{true, true, true, false, false, false};
    // 是否循环滚动
    private boolean cyclic = false;
    // 文字是否居中
    private boolean isCenterLabel = false;
    // 字体颜色
    private int centerTextColor = 0xFF3A3A3A;
    private int outerTextColor = 0xFFC3C2C2;
    // 文字显示位置
    private int textGravity = Gravity.CENTER;
    // 文字大小
    private int textSize = 15;
    // 文字行间隔比例
    private float lineSpacingMultiplier = 1.8F;
    private String yearLabel = "";// 空则默认
    private String monthLabel = "";// 空则默认
    private String dayLabel = "";// 空则默认
    private String hourLabel = "";// 空则默认
    private String secondLabel = "";// 空则默认
    // 全局偏移量
    private int yearOffset = -40;
    private int monthOffset = 0;
    private int dayOffset = 40;
    private int hourOffset = 40;
    private int itemOffset;
    private int secondOffset = -40;
    private String minuteLabel = "";// 空则默认

    public MyTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);

    }

    public MyTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public MyTimeView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Runs from every constructor before any setter can, so startYear, endYear, startDate, endDate
     * and selectedDate still hold their defaults here and the picker starts at the current time;
     * ranges take effect through the public setters.
     */
    private void initView(Context context) {
        int layoutRes = R.layout.mytimeview;
        View.inflate(context, layoutRes, this);
        LinearLayout timepickerview = (LinearLayout) findViewById(R.id.timepicker);
        // Uses defaultBackgroundColor whenever backgroundColor is still zero.
        timepickerview.setBackgroundColor(backgroundColor == 0 ? defaultBackgroundColor : backgroundColor);
        pickerView = new com.bigkoo.pickerview.e.c(timepickerview, fieldVisibility, textGravity, textSize);
        // 设置年份范围
        if (startYear != 0 && endYear != 0 && startYear <= endYear) {
            applyYearRange();
        }
        // 若设置了时间范围限制
        if (startDate != null && endDate != null) {
            // With both ends set they must be in order, whereas a single open end is forwarded as
            // is.
            if (startDate.getTimeInMillis() <= endDate.getTimeInMillis()) {
                applyDateRange();
            }
        } else if (startDate != null && endDate == null) {
            applyDateRange();
        } else if (startDate == null && endDate != null) {
            applyDateRange();
        }
        // 设置当前时间
        applyDate();
        pickerView.a(yearLabel, monthLabel, dayLabel, hourLabel, minuteLabel, secondLabel);
        pickerView.b(yearOffset, monthOffset, dayOffset, hourOffset, itemOffset, secondOffset);
        pickerView.b(cyclic);
        // 文字颜色,和分割线颜色,内层文字颜色
        pickerView.c(outerTextColor);
        pickerView.a(dividerType);
        pickerView.a(lineSpacingMultiplier);
        pickerView.e(dividerSpacing);
        pickerView.d(centerTextColor);
        pickerView.a(isCenterLabel);

    }

    /**
     * Forwards the values without the non-zero and ordering checks initView applies.
     */
    public void setYearRange(int start, int end) {
        startYear = start;
        endYear = end;
        applyYearRange();
    }

    /**
     * Either end may be null; applyDateRange decides how selectedDate moves, and the picker's
     * shown date changes only when applyDate runs next.
     */
    public void setDateRange(Calendar start, Calendar end) {
        startDate = start;
        endDate = end;
        applyDateRange();
    }

    public void setDate(Calendar date) {
        selectedDate = date;
        applyDate();
    }

    private void applyYearRange() {
        pickerView.a(startYear);
        pickerView.b(endYear);
    }

    /**
     * With both ends set, a missing selection or one before startDate or after endDate becomes
     * startDate, so a date after the end still lands on the start; with one end set, the selection
     * becomes that end whatever it was. selectedDate then shares the caller's Calendar instance.
     */
    private void applyDateRange() {
        pickerView.a(startDate, endDate);
        if (startDate != null && endDate != null) {
            if (selectedDate == null || selectedDate.getTimeInMillis() < startDate.getTimeInMillis()
                    || selectedDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                selectedDate = startDate;
            }
        } else if (startDate != null) {
            selectedDate = startDate;
        } else if (endDate != null) {
            selectedDate = endDate;
        }
    }

    /**
     * Reads from selectedDate, or from the clock when it is null; month is Calendar's zero-based
     * value, so March is passed as 2 and hours use the 24-hour field.
     */
    private void applyDate() {
        int year, month, day;
        int hour, minute, second;
        Calendar calendar = Calendar.getInstance();
        if (selectedDate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
        } else {
            year = selectedDate.get(Calendar.YEAR);
            month = selectedDate.get(Calendar.MONTH);
            day = selectedDate.get(Calendar.DAY_OF_MONTH);
            hour = selectedDate.get(Calendar.HOUR_OF_DAY);
            minute = selectedDate.get(Calendar.MINUTE);
            second = selectedDate.get(Calendar.SECOND);
        }
        pickerView.a(year, month, day, hour, minute, second);
    }

    /**
     * Parses the picker's string with the static parser of pickerView's class; on ParseException
     * the stack trace is printed and the current date is returned instead.
     */
    public Date  getData(){
        String data=pickerView.b();
        try {
            Date data1= com.bigkoo.pickerview.e.c.a.parse(data);
            return data1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }
}
