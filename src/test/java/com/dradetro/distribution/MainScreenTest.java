package com.dradetro.distribution;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dradetro.distribution.activity.*;
import com.dradetro.distribution.fragment.AMapFragment;
import com.dradetro.distribution.fragment.MainFragment;
import com.dradetro.distribution.fragment.MyFragment;
import com.dradetro.distribution.fragment.OrderFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    /**
     * Null until the first tab call, then kept for the rest of the test.
     */
    private MainActivity main;

    private View tab(int id) {
        if (main == null) {
            saveToken(APPROVED);
            main = open(MainActivity.class);
        }
        main.findViewById(id).performClick();
        settle();
        // Each tab shows its fragment in this one container.
        return main.findViewById(R.id.fl_main);
    }

    /** Taps the view and opens the activity the app started with that intent. */
    private <T extends Activity> T follow(View root, int id, Class<T> cls) {
        root.findViewById(id).performClick();
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Opening with the started intent keeps whatever extras the app put in it.
        return open(cls, intent);
    }

    private static ViewGroup rows(Activity a, int id) {
        return rows(a.getWindow().getDecorView(), id);
    }

    @Test
    public void tabsShowOneFragmentAtATime() {
        int[] tabs = {R.id.tab_main, R.id.tab_order, R.id.tab_map, R.id.tab_my, R.id.tab_main};
        Class<?>[] shown = {MainFragment.class, OrderFragment.class, AMapFragment.class, MyFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(tabs[i]);
            List<Fragment> fragments = main.getFragmentManager().getFragments();
            // Fragments stay once created, so after the four distinct tabs, tapping home again at
            // i=4 expects min(5, 4) = 4.
            assertEquals(Math.min(i + 1, 4), fragments.size());
            for (Fragment f : fragments) {
                // Only the tapped tab's fragment is visible; at i=1, OrderFragment is shown and
                // MainFragment is hidden.
                assertEquals(f.getClass() == shown[i], f.isVisible());
            }
        }
    }

    @Test
    public void homeOpensItsScreens() {
        View home = tab(R.id.tab_main);
        int[] ids = {R.id.ll_signin, R.id.ll_nuclear, R.id.ll_load, R.id.ll_FinancialPayment, R.id.ll_returns};
        Class<?>[] screens = {SignInActivity.class, DeliveryTripsActivity.class, LoadActivity.class, FinancialPaymentActivity.class,
                ReturnsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // assertStarted drains one started intent, so each tap is matched against its own
            // start.
            assertStarted(screens[i]);
        }
    }

    @Test
    public void mineShowsScoresAndPersonalInformation() {
        View mine = tab(R.id.tab_my);
        // The name arrives asynchronously from the backend.
        waitFor(() -> text(mine, R.id.tv_name).equals("张师傅"));
        assertEquals("配送速度:4.8分", text(mine, R.id.tv_distribution));
        assertEquals("服务态度:4.9分", text(mine, R.id.tv_serve));
        View info = follow(mine, R.id.ll_personalInformation, PersonalInformationActivity.class)
                .getWindow().getDecorView();
        assertEquals("张师傅", text(info, R.id.tv_name));
        assertEquals("13800000001", text(info, R.id.tv_phone));
        assertEquals("C1", text(info, R.id.tv_driveType));
        assertEquals("2010-05-20", text(info, R.id.tv_driveStartTime));
        assertEquals("2028-05-20", text(info, R.id.tv_driveEndTime));
        assertEquals("五菱荣光", text(info, R.id.tv_brand));
        tab(R.id.tab_order);
        // Changes the first driver in the backend while the tab is hidden; showing the tab again
        // must fetch the new name.
        backend.state().getAsJsonArray("drivers").get(0).getAsJsonObject().addProperty("name", "李师傅");
        View shownAgain = tab(R.id.tab_my);
        waitFor(() -> text(shownAgain, R.id.tv_name).equals("李师傅"));
    }

    @Test
    public void mineOpensPerformanceGuidelinesAndContacts() {
        View mine = tab(R.id.tab_my);
        Activity perf = follow(mine, R.id.ll_myPerformance, MyPerformanceActivity.class);
        // Three performance rows, and exactly one view shows the month 2018-02.
        waitFor(() -> rows(perf, R.id.rv_performance).getChildCount() == 3);
        assertEquals(1, withText(perf.getWindow().getDecorView(), "2018-02").size());
        Activity guide = follow(mine, R.id.ll_guidelines, GuidelinesActivity.class);
        assertEquals(guide.getString(R.string.guidelines), text(guide.getWindow().getDecorView(), R.id.tv_guidelines));
        Activity contact = follow(mine, R.id.ll_Contact, ContactActivity.class);
        waitFor(() -> rows(contact, R.id.rv_performance).getChildCount() == 3);
        // Row 1 is the second contact. Its popup shows name and number, and confirming it starts a
        // call.
        rows(contact, R.id.rv_performance).getChildAt(1).performClick();
        assertEquals("钱主管:13600000002", text(popup().getContentView(), R.id.tv_select));
        popup().getContentView().findViewById(R.id.tv_define).performClick();
        assertCall("tel:13600000002");
    }

    @Test
    public void logoutClearsTokenAndOpensLogin() {
        View mine = tab(R.id.tab_my);
        mine.findViewById(R.id.ll_out).performClick();
        popup().getContentView().findViewById(R.id.tv_define).performClick();
        assertStarted(LoginActivity.class);
        // Holds whether the token was removed or overwritten with "", because the default passed
        // here is "".
        assertEquals("", main.getSharedPreferences("token", 0).getString("TOKEN", ""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedDriveInfoShowsItsToast() {
        tab(R.id.tab_main);
        // Stopped after the activity is open, so the request made for the mine tab fails.
        backend.stop();
        tab(R.id.tab_my);
        assertToast("*个人资料请求失败!");
    }

    @Test
    public void deliveryTripsOpenScanAndTrainDetails() {
        // Opened without saving a token.
        View trips = open(DeliveryTripsActivity.class).getWindow().getDecorView();
        trips.findViewById(R.id.iv_btt).performClick();
        assertStarted(SecondActivity.class);
        Activity details = follow(trips, R.id.tv_ccxq, TrainDetailsActivity.class);
        assertEquals("车次详情", text(details.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void financialPaymentAndReturns() {
        Activity pay = open(FinancialPaymentActivity.class);
        pay.findViewById(R.id.tv_selfservicepayment).performClick();
        assertStarted(SelfServicePaymentActivity.class);
        // Child 0 of the returns list's row container; its children are the line views checked
        // below.
        ViewGroup lines = (ViewGroup) rows(open(ReturnsActivity.class), R.id.rv_returns).getChildAt(0);
        String[] names = {"A区济钢一线", "A区济钢二线", "A区济钢三线", "B区软件园一线", "B区软件园二线", "B区软件园三线"};
        assertEquals(names.length, lines.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(lines.getChildAt(i), R.id.tv_line));
        }
    }
}
