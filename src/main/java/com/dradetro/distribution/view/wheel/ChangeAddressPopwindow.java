/*
 * Builds, in code, a popup with a cancel/confirm bar above two NumberPicker wheels: one for
 * provinces and one for the cities of the selected province, taken from the given CityEntity. It
 * preselects the passed province and city, falling back to the first entry, and refills the city
 * wheel whenever the province wheel moves. Confirm reports the chosen names and their area codes
 * to the listener, which must be set first. Either button dismisses the popup.
 */
package com.dradetro.distribution.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.CityEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 选择籍贯(省、市)的弹窗
 */
public class ChangeAddressPopwindow extends PopupWindow {
    private final List<CityEntity.DataBean.ProvinceBean> provinces;
    private final NumberPicker np_province;
    private final NumberPicker np_city;
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(Context context, CityEntity cityEntity, String province, String city) {
        super(context);
        provinces = cityEntity.getData().getProvince();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only confirm reports a choice; cancel falls through to dismiss alone.
                if (view.getId() == R.id.picker_ok) {
                    // The wheel values are list indexes, because both pickers run from 0 and show
                    // names through their displayed values.
                    CityEntity.DataBean.ProvinceBean p = provinces.get(np_province.getValue());
                    CityEntity.DataBean.CitysBean c = p.getCitys().get(np_city.getValue());
                    // Two entries: the province name maps to its code, and the province name
                    // followed by the city name maps to the city's code. Province P with city C
                    // gives keys P and PC.
                    HashMap<String, String> areaid = new HashMap<>();
                    areaid.put(p.getName(), p.getAreaCode());
                    areaid.put(p.getName() + c.getName(), c.getAreaCode());
                    // Throws NullPointerException if setAddresskListener was never called before
                    // confirm is tapped.
                    onAddressCListener.onClick(p.getName(), c.getName(), areaid);
                }
                dismiss();
            }
        };
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF2F2F2);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 2; i++) {
            TextView button = new TextView(context);
            // Index 0 becomes cancel on the left and index 1 confirm on the right.
            button.setId(i == 0 ? R.id.picker_cancel : R.id.picker_ok);
            button.setText(i == 0 ? "取消" : "确定");
            button.setTextSize(16);
            button.setTextColor(0xFF333333);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(click);
            bar.addView(button);
            if (i == 0) {
                // A zero-width spacer with weight 1, added only after cancel, pushes confirm to
                // the far edge of the bar.
                bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
        layout.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        np_province = new NumberPicker(context);
        np_city = new NumberPicker(context);
        for (NumberPicker picker : new NumberPicker[]{np_province, np_city}) {
            // Blocks focus on the picker's text field, so values change only by scrolling, not by
            // typing.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(wheels);
        //选中传入的省市，找不到时选第一个
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getName();
        }
        // The list needs at least one province, because an empty list would pass -1 as the
        // maximum.
        np_province.setMaxValue(names.length - 1);
        np_province.setDisplayedValues(names);
        // lastIndexOf returns -1 for an unknown or null province, and Math.max turns that into 0,
        // the first province.
        np_province.setValue(Math.max(0, Arrays.asList(names).lastIndexOf(province)));
        // setCitys fills the city wheel for the chosen province and returns its names. The passed
        // city is then looked up there, with -1 again clamped to 0.
        np_city.setValue(Math.max(0, Arrays.asList(setCitys(np_province.getValue())).indexOf(city)));
        // Attached after the initial values are set. Each province change refills the cities and
        // resets the city wheel to the first entry.
        np_province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setCitys(newVal);
            }
        });
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch enabled, plus a background drawable, lets a tap outside or
        // the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    //城市滚轮换成第provinceIndex个省的城市，选中第一个
    private String[] setCitys(int provinceIndex) {
        List<CityEntity.DataBean.CitysBean> citys = provinces.get(provinceIndex).getCitys();
        String[] names = new String[citys.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = citys.get(i).getName();
        }
        //先清空显示值，避免与新范围长度不符
        np_city.setDisplayedValues(null);
        np_city.setMaxValue(names.length - 1);
        np_city.setDisplayedValues(names);
        np_city.setValue(0);
        return names;
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    /**
     * Receives the chosen province and city names and the two-entry area-code map built on
     * confirm.
     */
    public interface OnAddressCListener {
        void onClick(String province, String city, HashMap<String, String> areaid);
    }
}
