package com.dradetro.distribution;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dradetro.distribution.activity.LoadActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadTest extends AppTest {
    /**
     * Decor view of the opened screen, set by openLoad and read by the other helpers.
     */
    private View v;

    private ViewGroup rows() {
        return rows(v, R.id.rv_item_cvp_load);
    }

    private void openLoad() {
        saveToken(APPROVED);
        v = open(LoadActivity.class).getWindow().getDecorView();
        // The waybill tab shows five orders once the answer arrives.
        waitFor(() -> rows().getChildCount() == 5);
    }

    /** Shows the goods tab and returns its rows (one per unit). */
    private ViewGroup goods() {
        ((TabLayout) v.findViewById(R.id.tl_load)).getChildAt(1).performClick();
        // The waybill tab also has five rows, so the first goods name is checked too, to know the
        // list has switched.
        waitFor(() -> rows().getChildCount() == 5 && text(rows().getChildAt(0), R.id.tv_goodsName).equals("大米"));
        return rows();
    }

    private JsonObject line(int order, int index) {
        // Reads the backend's live state, so a test sees what the app's requests changed there.
        return backend.state().getAsJsonArray("orders").get(order).getAsJsonObject()
                .getAsJsonArray("goods").get(index).getAsJsonObject();
    }

    @Test
    public void waybillTabListsOrders() {
        openLoad();
        View row = rows().getChildAt(0);
        assertEquals("黄焖鸡米饭-13912345678", text(row, R.id.tv_shopName));
        assertEquals("PS20180320001", text(row, R.id.tv_order_no));
        // The first order has two goods lines in its nested list.
        assertEquals(2, rows(row, R.id.rl_load).getChildCount());
        assertEquals("四季粥铺", text(rows().getChildAt(3), R.id.tv_shopName));
    }

    @Test
    public void goodsTabListsGoodsAndChecksOne() {
        openLoad();
        View rice = goods().getChildAt(0);
        assertEquals("共3件", text(rice, R.id.tv_num));
        assertEquals("食盐", text(rows().getChildAt(2), R.id.tv_goodsName));
        assertEquals(2, rows(rice, R.id.rl_load).getChildCount());
        View verify = rice.findViewById(R.id.tv_verify);
        // The background resource is compared before and after the check to see the button change
        // state.
        assertEquals(R.drawable.buttonstyle_finish, shadowOf(verify.getBackground()).getCreatedFromResId());
        verify.performClick();
        assertToast("核货成功");
        assertEquals(R.drawable.buttonstyle_hui3, shadowOf(verify.getBackground()).getCreatedFromResId());
        // The backend records the checked unit 301 on the first driver.
        assertTrue(backend.state().getAsJsonArray("drivers").get(0).getAsJsonObject()
                .getAsJsonArray("checkedUnits").contains(new JsonPrimitive("301")));
    }

    @Test
    public void outOfStockNeedsWarehousePassword() {
        openLoad();
        // the rice line of 沙县小吃 (id 5003, takeNum 2)
        ViewGroup shops = rows(goods().getChildAt(0), R.id.rl_load);
        // Row 1 in the rice unit's nested list is the line of this shop.
        assertEquals("沙县小吃", text(shops.getChildAt(1), R.id.tv_goods));
        shops.getChildAt(1).findViewById(R.id.ll_load).performClick();
        PopupWindow pop = popup();
        View p = pop.getContentView();
        assertEquals("大米", text(p, R.id.tv_select));
        p.findViewById(R.id.tv_define).performClick();
        // Empty fields are refused before the password is checked.
        assertToast("填写项不能为空");
        type(p, R.id.et_num, "1");
        type(p, R.id.et_code, "0000");
        p.findViewById(R.id.tv_define).performClick();
        assertToast("仓库密码错误");
        // A wrong password leaves the taken amount at 2.
        assertEquals(2, line(1, 0).get("takeNum").getAsInt());
        type(p, R.id.et_code, "8888");
        p.findViewById(R.id.tv_define).performClick();
        assertToast("缺货登记成功");
        assertFalse(pop.isShowing());
        // On success the taken amount goes from 2 to 1, and the one unit moves to outStock.
        assertEquals(1, line(1, 0).get("takeNum").getAsInt());
        assertEquals(1, line(1, 0).get("outStock").getAsInt());
    }

    @Test
    public void failedRequestShowsToast() {
        // Stopped before the screen opens, so its first request fails.
        backend.stop();
        saveToken(APPROVED);
        open(LoadActivity.class);
        assertToast("*运单请求失败!");
    }
}
