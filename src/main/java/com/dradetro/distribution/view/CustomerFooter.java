/*
 * Footer view for loading more in a list: a centred grey label with equal padding on all sides.
 */
package com.dradetro.distribution.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XRefreshView 的底部视图: 加载更多
 */
public class CustomerFooter extends LinearLayout {

    public CustomerFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels. At density 2.0 this gives 20 px; the int cast truncates any
        // fraction.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        TextView tv_footer = new TextView(context);
        tv_footer.setText("加载更多");
        tv_footer.setTextColor(Color.parseColor("#999999"));
        addView(tv_footer);
    }
}
