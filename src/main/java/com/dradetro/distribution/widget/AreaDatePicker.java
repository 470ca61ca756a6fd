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

import java.util.List;

/**
 * 单列选择器(工作城市)：一个滚轮，确定后返回选中的一项
 */
public class AreaDatePicker {
    private ResultHandler handler;
    private Dialog areaPickerDialog;
    private NumberPicker area_pv;
    private List<String> items;
    private boolean canLoop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public AreaDatePicker(Context context, ResultHandler resultHandler) {
        this.handler = resultHandler;
        initDialog(context);
    }

    private void initDialog(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        areaPickerDialog = new Dialog(context);
        areaPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        areaPickerDialog.setCancelable(true);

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

        area_pv = new NumberPicker(context);
        area_pv.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(area_pv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaPickerDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.handle(items.get(area_pv.getValue()));
                areaPickerDialog.dismiss();
            }
        });

        areaPickerDialog.setContentView(layout);
        Window window = areaPickerDialog.getWindow();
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

    /**
     * 滚轮是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.canLoop = isLoop;
        area_pv.setWrapSelectorWheel(isLoop);
    }

    /**
     * 打开选择器，列出items并选中selected(不在其中时选第一项)
     */
    public void show(String selected, List<String> items) {
        this.items = items;
        area_pv.setDisplayedValues(null);
        area_pv.setMinValue(0);
        area_pv.setMaxValue(items.size() - 1);
        area_pv.setDisplayedValues(items.toArray(new String[items.size()]));
        area_pv.setWrapSelectorWheel(canLoop);
        int index = items.indexOf(selected);
        area_pv.setValue(index < 0 ? 0 : index);
        areaPickerDialog.show();
    }
}
