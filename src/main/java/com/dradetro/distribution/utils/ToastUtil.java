/*
 * Shows a toast from any thread. On the main thread it shows at once. Elsewhere it posts the same
 * call to a Handler on the main looper.
 */
package com.dradetro.distribution.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 在主线程弹出Toast，任意线程都可调用
     */
    public static void showToastByThread(final Context context, final String msg, final int duration) {
        // Compares loopers rather than threads. A background thread with no looper gets null here,
        // so it takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            // A new Handler per call. The post runs later, so the toast appears after this method
            // returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
