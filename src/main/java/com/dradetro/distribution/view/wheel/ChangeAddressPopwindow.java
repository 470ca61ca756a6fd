package com.dradetro.distribution.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.CityEntity;

import java.util.HashMap;

/**
 * 选择籍贯(省、市)的弹窗
 */
public class ChangeAddressPopwindow extends PopupWindow {
    private CityEntity cityEntity;
    private NumberPicker np_province;
    private NumberPicker np_city;
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(Context context, CityEntity cityEntity, String province, String city) {
        super(context);
        this.cityEntity = cityEntity;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        //取消、确定
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView tv_cancel = newButton(context, R.id.picker_cancel, "取消", density);
        TextView tv_ok = newButton(context, R.id.picker_ok, "确定", density);
        bar.addView(tv_cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(tv_ok, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //省、市两个滚轮
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        np_province = new NumberPicker(context);
        np_province.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_city = new NumberPicker(context);
        np_city.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(np_province, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(np_city, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //初始选中传入的省市，找不到时选第一个
        int provinceCount = cityEntity.getData().getProvince().size();
        String[] provinceNames = new String[provinceCount];
        int provinceIndex = 0;
        for (int i = 0; i < provinceCount; i++) {
            provinceNames[i] = cityEntity.getData().getProvince().get(i).getName();
            if (provinceNames[i].equals(province)) {
                provinceIndex = i;
            }
        }
        setValues(np_province, provinceNames);
        np_province.setValue(provinceIndex);
        String[] cityNames = setCitys(provinceIndex);
        for (int i = 0; i < cityNames.length; i++) {
            if (cityNames[i].equals(city)) {
                np_city.setValue(i);
                break;
            }
        }

        //省份变化时刷新城市
        np_province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setCitys(newVal);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int p = np_province.getValue();
                int c = np_city.getValue();
                String provinceName = ChangeAddressPopwindow.this.cityEntity.getData().getProvince().get(p).getName();
                String provinceCode = ChangeAddressPopwindow.this.cityEntity.getData().getProvince().get(p).getAreaCode();
                String cityName = ChangeAddressPopwindow.this.cityEntity.getData().getProvince().get(p).getCitys().get(c).getName();
                String cityCode = ChangeAddressPopwindow.this.cityEntity.getData().getProvince().get(p).getCitys().get(c).getAreaCode();
                HashMap<String, String> areaid = new HashMap<>();
                areaid.put(provinceName, provinceCode);
                areaid.put(provinceName + cityName, cityCode);
                if (onAddressCListener != null) {
                    onAddressCListener.onClick(provinceName, cityName, areaid);
                }
                dismiss();
            }
        });

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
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
     * 城市滚轮换成第provinceIndex个省的城市，选中第一个
     */
    private String[] setCitys(int provinceIndex) {
        int cityCount = cityEntity.getData().getProvince().get(provinceIndex).getCitys().size();
        String[] cityNames = new String[cityCount];
        for (int i = 0; i < cityCount; i++) {
            cityNames[i] = cityEntity.getData().getProvince().get(provinceIndex).getCitys().get(i).getName();
        }
        setValues(np_city, cityNames);
        np_city.setValue(0);
        return cityNames;
    }

    private void setValues(NumberPicker picker, String[] values) {
        //先清空显示值，避免新范围与旧数组长度不一致
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, HashMap<String, String> areaid);
    }
}
