/*
 * Shows long toasts on map screens from a text, from a string resource id, or from a
 * route-planning error code appended to a fixed prefix.
 */
package com.dradetro.distribution.map;

import android.content.Context;
import android.widget.Toast;

/**
 * Description :地图页面的提示
 */
public class ToastUtil {

    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * This overload's int is a string resource id, not a number to print; pass an error code to
     * showerror instead.
     */
    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    //路线规划失败，提示错误码
    public static void showerror(Context context, int rCode) {
        // For example, code 1802 shows the prefix followed by 1802.
        Toast.makeText(context, "错误码:" + rCode, Toast.LENGTH_LONG).show();
    }
}
