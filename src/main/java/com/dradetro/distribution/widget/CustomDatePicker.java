/*
 * Lets the user pick a date and time inside a fixed start-to-end range on five wheels, and returns
 * it as text in the yyyy-MM-dd HH:mm pattern. The constructor parses both bounds and lays out the
 * wheels. show clamps the requested time into the range and sets the wheels one by one.
 * updateRanges runs after each of those steps and on each user scroll, and narrows the later
 * wheels so no time outside the range or past a month's end can be picked. newDialog is shared
 * with AreaDatePicker.
 */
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
    /**
     * Wheel i edits calendar field FIELDS[i]; get and updateRanges both rely on this order.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[5];
    private final LinearLayout row;
    private final Dialog datePickerDialog;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, final ResultHandler handler, String startDate, String endDate) {
        try {
            // A bound that fails to parse keeps the current time it got from Calendar.getInstance.
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        // Each wheel is followed by its one-character unit label, so the row's children alternate
        // wheel and label, and the hour wheel is child 6.
        for (int i = 0; i < 5; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(changeListener);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(text(context, "年月日时分".substring(i, i + 1), 14));
        }
        datePickerDialog = newDialog(context, row, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month wheel already holds 1 to 12, so the values are formatted as they are:
                // 2018, 3, 20, 9, 5 gives 2018-03-20 09:05.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", wheels[0].getValue(),
                        wheels[1].getValue(), wheels[2].getValue(), wheels[3].getValue(), wheels[4].getValue()));
            }
        });
    }

    //底部弹出的对话框，取消、确定一栏在content之上
    static Dialog newDialog(Context context, View content, final View.OnClickListener ok) {
        // Both buttons dismiss the dialog, and only the one with id picker_ok runs ok first.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.picker_ok) {
                    ok.onClick(view);
                }
                dialog.dismiss();
            }
        };
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF2F2F2);
        // 14 dp converted to pixels, for example 42 px at density 3.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 2; i++) {
            TextView button = text(context, i == 0 ? "取消" : "确定", 16);
            button.setId(i == 0 ? R.id.picker_cancel : R.id.picker_ok);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(click);
            bar.addView(button);
            if (i == 0) {
                // A weight-1 spacer between the buttons pushes cancel to the left edge and confirm
                // to the right.
                bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(bar);
        // Added after the bar, so the buttons sit above the content.
        layout.addView(content);
        dialog.setContentView(layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static TextView text(Context context, String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(0xFF333333);
        return view;
    }

    //月份从1开始
    private static int get(Calendar calendar, int i) {
        // Calendar.MONTH counts from 0, so the month wheel adds 1: March is 2 in the calendar and
        // 3 on the wheel.
        return calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    //按已选的年、月、日、时收窄月、日、时、分的范围，不超出[开始时间, 结束时间]
    private void updateRanges() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 1; i < 5; i++) {
            // atStart stays true only while every wheel before i equals the start bound; once one
            // differs, wheel i gets its full lower range.
            atStart &= wheels[i - 1].getValue() == get(startCalendar, i - 1);
            atEnd &= wheels[i - 1].getValue() == get(endCalendar, i - 1);
            // Day 1 of the chosen year and month, so getActualMaximum gives that month's length,
            // such as 28 for February 2019, and gives 12 months after the +1, 23 hours and 59
            // minutes.
            calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
            wheels[i].setMaxValue(atEnd ? get(endCalendar, i) : calendar.getActualMaximum(FIELDS[i]) + (i == 1 ? 1 : 0));
            // With start 2018-03-20 10:30, year 2018 and month 3 keep the day minimum at 20; month
            // 4 breaks atStart, so the day minimum is 1 and hours and minutes go back to 0.
            wheels[i].setMinValue(atStart ? get(startCalendar, i) : i < 3 ? 1 : 0);
        }
    }

    //是否显示时、分(row的最后四个子view)
    public void showSpecificTime(boolean show) {
        // Children 6 to 9 are the hour and minute wheels with their labels.
        for (int i = 6; i < 10; i++) {
            row.getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    //滚轮是否循环滚动
    public void setIsLoop(boolean isLoop) {
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(isLoop);
        }
    }

    //选中time(yyyy-MM-dd HH:mm 或 yyyy-MM-dd)打开，无法解析时选中结束时间
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        try {
            selected.setTime(sdf.parse(time));
        } catch (ParseException e) {
            try {
                selected.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
            } catch (ParseException e1) {
                // Uses the end bound when neither pattern parses.
                selected = endCalendar;
            }
        }
        // After clamping, selected may be the same object as a bound; it is only read from here
        // on.
        if (selected.before(startCalendar)) {
            selected = startCalendar;
        } else if (selected.after(endCalendar)) {
            selected = endCalendar;
        }
        wheels[0].setMaxValue(endCalendar.get(Calendar.YEAR));
        wheels[0].setMinValue(startCalendar.get(Calendar.YEAR));
        //逐级赋值，每一级的范围按已选的上一级确定
        for (int i = 0; i < 5; i++) {
            // NumberPicker.setValue does not fire the change listener, so updateRanges is called
            // here to narrow the next wheel before its value is set. setValue also clamps into the
            // current range.
            wheels[i].setValue(get(selected, i));
            updateRanges();
        }
        datePickerDialog.show();
    }
}
