package com.dradetro.distribution.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradetro.distribution.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择器：年、月、日(和时、分)滚轮，可选范围为[开始时间, 结束时间]，时间格式 yyyy-MM-dd HH:mm
 */
public class CustomDatePicker {
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private ResultHandler handler;
    private Dialog datePickerDialog;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private NumberPicker year_pv;
    private NumberPicker month_pv;
    private NumberPicker day_pv;
    private NumberPicker hour_pv;
    private NumberPicker minute_pv;
    private TextView hour_text;
    private TextView minute_text;
    private boolean canLoop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA);
        try {
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        initDialog(context);
    }

    private void initDialog(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        datePickerDialog = new Dialog(context);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setCancelable(true);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        //取消、确定
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView tv_cancel = newButton(context, R.id.picker_cancel, "取消", density);
        TextView tv_select = newButton(context, R.id.picker_ok, "确定", density);
        bar.addView(tv_cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(tv_select, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //年 月 日 时 分
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        year_pv = newWheel(context, wheels);
        newLabel(context, wheels, "年");
        month_pv = newWheel(context, wheels);
        newLabel(context, wheels, "月");
        day_pv = newWheel(context, wheels);
        newLabel(context, wheels, "日");
        hour_pv = newWheel(context, wheels);
        hour_text = newLabel(context, wheels, "时");
        minute_pv = newWheel(context, wheels);
        minute_text = newLabel(context, wheels, "分");
        layout.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        year_pv.setOnValueChangedListener(changeListener);
        month_pv.setOnValueChangedListener(changeListener);
        day_pv.setOnValueChangedListener(changeListener);
        hour_pv.setOnValueChangedListener(changeListener);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year_pv.getValue(),
                        month_pv.getValue(), day_pv.getValue(), hour_pv.getValue(), minute_pv.getValue());
                handler.handle(time);
                datePickerDialog.dismiss();
            }
        });

        datePickerDialog.setContentView(layout);
        Window window = datePickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView newButton(Context context, int id, String text, float density) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.CENTER);
        int padding = (int) (14 * density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private NumberPicker newWheel(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView newLabel(Context context, LinearLayout parent, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(14);
        label.setTextColor(Color.parseColor("#333333"));
        parent.addView(label, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return label;
    }

    /**
     * 按当前选中的年、月、日、时，收窄月、日、时、分的可选范围，使其不超出[开始时间, 结束时间]
     */
    private void updateRanges() {
        int startYear = startCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCalendar.get(Calendar.MINUTE);
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = endCalendar.get(Calendar.MINUTE);

        int year = year_pv.getValue();
        boolean atStart = year == startYear;
        boolean atEnd = year == endYear;
        setRange(month_pv, atStart ? startMonth : 1, atEnd ? endMonth : 12);

        int month = month_pv.getValue();
        atStart = atStart && month == startMonth;
        atEnd = atEnd && month == endMonth;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(day_pv, atStart ? startDay : 1, atEnd ? endDay : maxDay);

        int day = day_pv.getValue();
        atStart = atStart && day == startDay;
        atEnd = atEnd && day == endDay;
        setRange(hour_pv, atStart ? startHour : 0, atEnd ? endHour : 23);

        int hour = hour_pv.getValue();
        atStart = atStart && hour == startHour;
        atEnd = atEnd && hour == endHour;
        setRange(minute_pv, atStart ? startMinute : 0, atEnd ? endMinute : 59);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        //先放宽再收窄，避免最小值大于旧的最大值
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setWrapSelectorWheel(canLoop);
    }

    /**
     * 是否显示时、分
     */
    public void showSpecificTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        hour_pv.setVisibility(visibility);
        hour_text.setVisibility(visibility);
        minute_pv.setVisibility(visibility);
        minute_text.setVisibility(visibility);
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.canLoop = isLoop;
        year_pv.setWrapSelectorWheel(isLoop);
        month_pv.setWrapSelectorWheel(isLoop);
        day_pv.setWrapSelectorWheel(isLoop);
        hour_pv.setWrapSelectorWheel(isLoop);
        minute_pv.setWrapSelectorWheel(isLoop);
    }

    /**
     * 打开选择器并选中time(yyyy-MM-dd HH:mm 或 yyyy-MM-dd)，无法解析时选中结束时间
     */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        selected.setTime(endCalendar.getTime());
        if (time != null) {
            try {
                selected.setTime(new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).parse(time));
            } catch (ParseException e) {
                try {
                    selected.setTime(new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).parse(time));
                } catch (ParseException e1) {
                    selected.setTime(endCalendar.getTime());
                }
            }
        }
        if (selected.before(startCalendar)) {
            selected.setTime(startCalendar.getTime());
        } else if (selected.after(endCalendar)) {
            selected.setTime(endCalendar.getTime());
        }

        setRange(year_pv, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR));
        year_pv.setValue(selected.get(Calendar.YEAR));
        //逐级赋值，每一级的范围按已选的上一级确定
        updateRanges();
        month_pv.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        day_pv.setValue(selected.get(Calendar.DAY_OF_MONTH));
        updateRanges();
        hour_pv.setValue(selected.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        minute_pv.setValue(selected.get(Calendar.MINUTE));
        datePickerDialog.show();
    }
}
