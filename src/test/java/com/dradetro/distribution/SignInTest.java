/*
 * Robolectric tests of the task sign-in screen and its record screen. openSignIn saves the
 * approved token, opens SignInActivity and waits until the task has loaded. sign taps a button,
 * checks and confirms the popup, and expects a toast. The backend task's flags, read by flag,
 * record which signs were accepted, and bg reads which drawable a button was given. The sign-in
 * attempts depend on the last-known GPS location a test sets through the Robolectric
 * LocationManager shadow.
 */
package com.dradetro.distribution;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.dradetro.distribution.activity.SignInActivity;
import com.dradetro.distribution.activity.SignInRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {
    /**
     * Decor view of the activity that openSignIn opened last.
     */
    private View v;

    private void openSignIn() {
        saveToken(APPROVED);
        v = open(SignInActivity.class).getWindow().getDecorView();
        // The arrive-sign text appears once the task request has answered.
        waitFor(() -> text(v, R.id.bt_daoli).equals("到仓签到"));
    }

    private int flag(String name) {
        return backend.state().getAsJsonObject("task").get(name).getAsInt();
    }

    /** Taps the button, confirms in the popup and waits for the answer's toast. */
    private void sign(int button, String toast) {
        v.findViewById(button).performClick();
        assertEquals("确定签到吗?", text(popup().getContentView(), R.id.tv_select));
        popup().getContentView().findViewById(R.id.tv_define).performClick();
        assertToast(toast);
    }

    private int bg(int id) {
        // Returns the resource id the background drawable was loaded from, so it can be compared
        // with R.drawable ids.
        return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void arriveLeaveAndReturn() {
        // A real (non-mock) last-known location is set before the screen opens, so signing can
        // succeed.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.68);
        here.setLongitude(117.14);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openSignIn();
        assertEquals("任务单号:RW20180320001", text(v, R.id.tv_ordernum));
        // returning before leaving is refused by the stand-in
        sign(R.id.bt_return, "请先离仓签到");
        assertEquals(0, flag("endIs"));
        // Arriving turns the same button into the leave-sign button, with the finish style.
        sign(R.id.bt_daoli, "到仓签到成功");
        assertEquals("离仓签到", text(v, R.id.bt_daoli));
        assertEquals(R.drawable.buttonstyle_finish, bg(R.id.bt_daoli));
        assertEquals(1, flag("startIs"));
        // Leaving greys the button and sets returnIs; only after this does the return sign
        // succeed.
        sign(R.id.bt_daoli, "离仓签到成功");
        assertEquals(R.drawable.buttonstyle_hui3, bg(R.id.bt_daoli));
        assertEquals(1, flag("returnIs"));
        sign(R.id.bt_return, "回仓签到成功");
        assertEquals(R.drawable.buttonstyle_hui3, bg(R.id.bt_return));
        assertEquals(1, flag("endIs"));
        // Once all three signs are done, the tap shows a toast and no confirmation popup.
        v.findViewById(R.id.bt_daoli).performClick();
        assertToast("已完成签到");
    }

    @Test
    public void withoutLocationOrWithMockLocationFails() {
        openSignIn();
        // No location has been set, so signing fails.
        sign(R.id.bt_daoli, "定位失败!");
        // Clears the earlier toast so that the next assertToast can only match the new one.
        ShadowToast.reset();
        Location mock = new Location(LocationManager.GPS_PROVIDER);
        // A location flagged as mock is refused the same way as no location; the flag stays 0 and
        // the button text is unchanged.
        mock.setMock(true);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, mock);
        sign(R.id.bt_daoli, "定位失败!");
        assertEquals(0, flag("startIs"));
        assertEquals("到仓签到", text(v, R.id.bt_daoli));
    }

    @Test
    public void recordShowsTimesAndStops() {
        JsonObject sign = new JsonObject();
        // A sign of type 1, added before opening, appears as the arrival time, while the leave
        // time stays empty.
        sign.addProperty("signType", 1);
        sign.addProperty("time", "2018-03-20 07:50:00");
        backend.state().getAsJsonObject("task").getAsJsonArray("signs").add(sign);
        openSignIn();
        v.findViewById(R.id.rl_task).performClick();
        Intent it = started();
        assertEquals(SignInRecordActivity.class.getName(), it.getComponent().getClassName());
        View r = open(SignInRecordActivity.class, it).getWindow().getDecorView();
        ViewGroup rows = rows(r, R.id.rv_sign);
        // The task has three stops; the third row shows the shop and its time window.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("A区济钢一线", text(r, R.id.tv_address));
        assertEquals("RW20180320001", text(r, R.id.tv_task));
        assertEquals("2018-03-20 07:50:00", text(r, R.id.tv_daotime));
        assertEquals("", text(r, R.id.tv_litime));
        assertEquals("张亮麻辣烫", text(rows.getChildAt(2), R.id.tv_shopName));
        assertEquals("10:00-11:00", text(rows.getChildAt(2), R.id.tv_time));
    }

    @Test
    public void failedRequestShowsToast() {
        // Stopped before the screen opens, so the first request fails.
        backend.stop();
        saveToken(APPROVED);
        open(SignInActivity.class);
        assertToast("*签到请求失败!");
    }
}
