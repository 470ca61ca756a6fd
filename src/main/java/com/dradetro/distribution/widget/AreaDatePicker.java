/*
 * Shows one scrolling wheel of strings in a bottom dialog built by CustomDatePicker.newDialog, and
 * on confirm passes the chosen string to the handler. show must run before confirm can be pressed,
 * because the click reads the list that show stores.
 */
package com.dradetro.distribution.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单列选择器(工作城市)：一个滚轮，确定后返回选中的一项
 */
public class AreaDatePicker {
    private final Dialog areaPickerDialog;
    private final NumberPicker area_pv;
    private List<String> items;

    public interface ResultHandler {
        void handle(String time);
    }

    public AreaDatePicker(Context context, final ResultHandler handler) {
        area_pv = new NumberPicker(context);
        area_pv.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        areaPickerDialog = CustomDatePicker.newDialog(context, area_pv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel value is the index into the list from the latest show call, since the
                // minimum stays at its default 0.
                handler.handle(items.get(area_pv.getValue()));
            }
        });
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        area_pv.setWrapSelectorWheel(isLoop);
    }

    /**
     * 打开选择器，列出items并选中selected(不在其中时选第一项)
     */
    public void show(String selected, List<String> items) {
        this.items = items;
        // Clears the previous labels before the range changes, so the old label array is not read
        // with a new, larger maximum.
        area_pv.setDisplayedValues(null);
        area_pv.setMaxValue(items.size() - 1);
        area_pv.setDisplayedValues(items.toArray(new String[0]));
        // indexOf gives -1 for a value not in the list, and max turns that into 0, the first item.
        area_pv.setValue(Math.max(0, items.indexOf(selected)));
        areaPickerDialog.show();
    }
}
