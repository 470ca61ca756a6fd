/*
 * Robolectric tests of the order tab in MainActivity. Most tests start with openOrders, which
 * saves the approved token, opens the tab and waits for the three seeded orders being delivered.
 * The tests then tap rows, buttons and tabs, and check three things: the visible texts, the order
 * fields that order(i) reads back from the backend's JSON state, and the intents the taps start.
 * The tab, list, row and show helpers look their views up again on every call, so they follow
 * lists that are rebuilt after a refresh or a tab switch.
 */
package com.dradetro.distribution;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetro.distribution.activity.CollectMoneyActivity;
import com.dradetro.distribution.activity.LocateActivity;
import com.dradetro.distribution.activity.MainActivity;
import com.dradetro.distribution.activity.RetundDetailsActivity;
import com.dradetro.distribution.backend.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.dradetro.distribution.adapter.LoadFragmentAdapter.StringFilter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderTest extends AppTest {
    /**
     * Set by openOrders, or directly in failedRequestsShowToasts; every view helper reads through
     * it, so it must be set before they run.
     */
    private MainActivity main;

    private void openOrders() {
        saveToken(APPROVED);
        main = open(MainActivity.class);
        main.findViewById(R.id.tab_order).performClick();
        // The null check comes first so that list() is only asked for once the recycler exists; 3
        // matches the "配送中(3)" count of the seeded data.
        waitFor(() -> main.findViewById(R.id.rv_item_cvp_load) != null && list().getChildCount() == 3);
    }

    private String tab(int i) {
        // Each child of tl_load is cast to a TextView, which holds for the TabLayout used here,
        // since it builds every tab as a TextView.
        return ((TextView) ((ViewGroup) main.findViewById(R.id.tl_load)).getChildAt(i)).getText().toString();
    }

    private ViewGroup list() {
        // Searches the whole decor view on every call, so the caller always gets whichever
        // recycler is shown now.
        return rows(main.getWindow().getDecorView(), R.id.rv_item_cvp_load);
    }

    private View row(int i) {
        return list().getChildAt(i);
    }

    private String show(int i) {
        View r = row(i);
        // Joins name, status, money and button text with "|" so that one assertEquals checks a
        // whole row, for example "黄焖鸡米饭|配送中|已预收0.00(货到付款)|确认送达".
        return text(r, R.id.tv_ordername) + "|" + text(r, R.id.tv_status) + "|" + text(r, R.id.tv_money) + "|" + text(r, R.id.tv_confirm);
    }

    private JsonObject order(int i) {
        // Indexes the backend's orders array in stored order, not the list; the tests rely on
        // orders 0 to 2 being rows 0 to 2 of the first tab.
        return backend.state().getAsJsonArray("orders").get(i).getAsJsonObject();
    }

    @Test
    public void ordersConfirmAndOpenDetails() {
        openOrders();
        assertEquals("配送中(3)", tab(0));
        assertEquals("已完成(2)", tab(1));
        // Row 0 is a cash-on-delivery order with 0.00 prepaid; confirming delivery leaves it in
        // this tab with a "收款" button and status 2.
        row(0).findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "收款".equals(text(row(0), R.id.tv_confirm)));
        assertEquals(2, order(0).get("status").getAsInt());
        // Row 1 was prepaid 90.00 online, so confirming it completes it at once (status 3); it
        // moves to the completed tab and both tab counts change.
        row(1).findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "已完成(3)".equals(tab(1)) && list().getChildCount() == 2);
        assertEquals("配送中(2)", tab(0));
        assertEquals(3, order(1).get("status").getAsInt());
        // With the completed order gone the list has two rows, so the order that was row 2 is now
        // row 1.
        assertEquals("张亮麻辣烫", text(row(1), R.id.tv_ordername));
        row(0).performClick();
        Intent it = started();
        assertEquals(RetundDetailsActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("黄焖鸡米饭", it.getStringExtra("title"));
        assertEquals("1001", it.getStringExtra("doid"));
        assertEquals("0", it.getStringExtra("sta"));
    }

    @Test
    public void collectMoneyCompletesOrder() {
        openOrders();
        // Row 2 starts in the 待收款 state, so its button opens the collect-money screen instead of
        // confirming delivery.
        row(2).findViewById(R.id.tv_confirm).performClick();
        Intent it = started();
        // The four extras are joined so that one assertion checks them all; this order has 56.00
        // due and 0.00 prepaid.
        assertEquals("56.00|0.00|56.00|1003", it.getStringExtra("shishou") + "|" + it.getStringExtra("yishou")
                + "|" + it.getStringExtra("yingshou") + "|" + it.getStringExtra("doid"));
        // The collect screen is opened here from the captured intent, with the same extras the row
        // passed.
        CollectMoneyActivity pay = open(CollectMoneyActivity.class, it);
        assertEquals("¥56.00", text(pay.getWindow().getDecorView(), R.id.tv_shishou));
        pay.findViewById(R.id.bt_finish).performClick();
        assertToast("收款成功");
        assertEquals(3, order(2).get("status").getAsInt());
        // A successful collection closes the collect screen after marking the order completed
        // (status 3).
        assertTrue(pay.isFinishing());
        // the EventBus "confirm" makes the order list fetch its titles again
        waitFor(() -> "已完成(3)".equals(tab(1)) && list().getChildCount() == 2);
        assertEquals("配送中(2)", tab(0));
    }

    @Test
    public void detailsRefundCallAndLocate() {
        saveToken(APPROVED);
        RetundDetailsActivity a = open(RetundDetailsActivity.class, new Intent()
                .putExtra("title", "黄焖鸡米饭").putExtra("doid", "1001").putExtra("sta", "0"));
        ViewGroup goods = rows(a.getWindow().getDecorView(), R.id.tv_goods);
        waitFor(() -> goods.getChildCount() == 2);
        goods.getChildAt(0).performClick();
        View pop = popup().getContentView();
        type(pop, R.id.et_num, "2");
        pop.findViewById(R.id.tv_define).performClick();
        assertToast("退货数量应在1到1之间");
        type(pop, R.id.et_num, "1");
        pop.findViewById(R.id.tv_define).performClick();
        assertToast("退货成功");
        waitFor(() -> goods.getChildCount() == 2 && "退货量: x1".equals(text(goods.getChildAt(0), R.id.tv_goodsStatus)));
        a.findViewById(R.id.tv_allreturn).performClick();
        popup().getContentView().findViewById(R.id.tv_define).performClick();
        assertToast("全部退货成功");
        JsonObject oil = order(0).getAsJsonArray("goods").get(1).getAsJsonObject();
        assertEquals("1|1", oil.get("goodsStatus").getAsString() + "|" + oil.get("refundsNum").getAsString());
        a.findViewById(R.id.tv_user_name).performClick();
        assertEquals("赵老板:13912345678", text(popup().getContentView(), R.id.tv_select));
        popup().getContentView().findViewById(R.id.tv_define).performClick();
        assertCall("tel:13912345678");
        a.findViewById(R.id.iv_btt).performClick();
        Intent it = started();
        assertEquals(LocateActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("黄焖鸡米饭", it.getStringExtra("titlelocate"));
        assertEquals("117.147168,36.682821", it.getStringExtra("geocode"));
    }

    /** Drags a finger on the view from one fraction of its height to another, in steps, and lifts it. */
    private static void drag(View v, float from, float to) {
        // The y positions are fractions of the view's height, and x stays at 10 px throughout.
        float h = v.getHeight();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from * h, 0));
        // 20 MOVE events, 20 ms apart, interpolated linearly; for a drag from 0.1 to 0.9, step i =
        // 10 lands at 0.5 of the height.
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, (from + (to - from) * i / 20) * h, 0));
        }
        // The UP event comes at t + 420, 20 ms after the last move at t + 400, and at the end
        // position.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 10, to * h, 0));
        settle();
    }

    @Test
    public void pullRefreshesAndDragScrollsToTheLastOrder() {
        // Appends five copies of order 0 to the backend only after the list has loaded, so only a
        // refresh can show them.
        openOrders();
        for (int i = 1; i <= 5; i++) {
            JsonObject more = order(0).deepCopy();
            // The ids become 2001 to 2005 and the names 新店1 to 新店5; the copies keep order 0's
            // status, so all five land in the delivering tab, 3 + 5 = 8 rows, with 新店5 last.
            more.addProperty("id", "200" + i);
            more.addProperty("shopName", "新店" + i);
            backend.state().getAsJsonArray("orders").add(more);
        }
        View pull = main.findViewById(R.id.mxrefreshview);
        // A downward drag from 0.1 to 0.9 of the refresh view's height is the pull that triggers
        // the refresh.
        drag(pull, 0.1f, 0.9f);
        waitFor(() -> list().getChildCount() == 8);
        View scroll = main.findViewById(R.id.rv_item_cvp_load);
        assertEquals("新店5", text(row(7), R.id.tv_ordername));
        // Before scrolling, the top of the eighth row lies below the visible part of the recycler.
        assertTrue(row(7).getTop() - scroll.getScrollY() > scroll.getHeight());
        // Drags upward to five heights above the view's top, far enough to scroll the list to its
        // end.
        drag(pull, 0.7f, -5);
        assertTrue(row(7).getBottom() - scroll.getScrollY() <= scroll.getHeight());
    }

    @Test
    public void stringFilterStripsMobileNumbers() {
        assertEquals("黄焖鸡米饭", StringFilter("黄焖鸡米饭-13912345678"));
        assertEquals("沙县小吃", StringFilter("沙县小吃"));
        assertEquals("店-12345678901", StringFilter("店-12345678901"));
        assertEquals("店13912345678", StringFilter("店13912345678"));
        assertEquals("甲 乙", StringFilter("甲-15012345678 乙"));
    }

    @Test
    public void rowsShowOrderStates() {
        openOrders();
        // The money column shows the prepaid amount and the payment kind; completed rows show the
        // collected amount instead.
        assertEquals("黄焖鸡米饭|配送中|已预收0.00(货到付款)|确认送达", show(0));
        assertEquals("沙县小吃|配送中|已预收90.00(线上支付)|确认送达", show(1));
        assertEquals("张亮麻辣烫|待收款|已预收0.00(货到付款)|收款", show(2));
        ((ViewGroup) main.findViewById(R.id.tl_load)).getChildAt(1).performClick();
        waitFor(() -> list().getChildCount() == 2);
        assertEquals("四季粥铺|已完成|已收款45.00(线上支付)|已完成", show(0));
        assertEquals("煎饼果子|已完成|已收款30.00(货到付款)|已完成", show(1));
        row(1).findViewById(R.id.tv_confirm).performClick();
        // A completed order's button only shows a toast.
        assertToast("订单已完成!");
    }

    @Test
    public void failedRequestsShowToasts() {
        saveToken(APPROVED);
        main = open(MainActivity.class);
        // The backend is stopped before the tab is opened, so the delivery-count request fails.
        backend.stop();
        main.findViewById(R.id.tab_order).performClick();
        assertToast("*配送数量请求失败!");
        // the tabs are built when the orders are shown again and the titles come
        backend = Backend.start();
        // Points the "server" system property at the restarted backend's address.
        System.setProperty("server", backend.url());
        // Leaving the order tab and coming back repeats the requests, now against the running
        // backend.
        main.findViewById(R.id.tab_main).performClick();
        main.findViewById(R.id.tab_order).performClick();
        waitFor(() -> main.findViewById(R.id.rv_item_cvp_load) != null && list().getChildCount() == 3);
        // Stopped again, so that the completed tab's order request fails.
        backend.stop();
        ((ViewGroup) main.findViewById(R.id.tl_load)).getChildAt(1).performClick();
        assertToast("*订单请求失败!");
        // the completed page shows none of the orders being delivered
        assertEquals(0, list().getChildCount());
        // settle() lets the main tab show before the order tab is tapped again, and the count
        // request then fails once more.
        main.findViewById(R.id.tab_main).performClick();
        settle();
        main.findViewById(R.id.tab_order).performClick();
        assertToast("*配送数量请求失败!");
    }
}
