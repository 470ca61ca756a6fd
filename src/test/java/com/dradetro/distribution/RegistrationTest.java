/*
 * Robolectric tests of login and the registration steps. Login sends each driver to a screen
 * chosen by how far the backend says their registration has got. The form tests fill in text
 * fields and turn picker wheels through pick, then check the next screen started and the fields
 * stored in the backend's drivers array, using driver and assertHolds. Some tests stop the backend
 * to check the failure toasts, and loginRefusals checks that a bad account format is refused
 * before anything is sent.
 */
package com.dradetro.distribution;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradetro.distribution.activity.BasicInformationActivity;
import com.dradetro.distribution.activity.IdentityInformaitonActivity;
import com.dradetro.distribution.activity.LoginActivity;
import com.dradetro.distribution.activity.MainActivity;
import com.dradetro.distribution.activity.RegisteredActivity;
import com.dradetro.distribution.activity.VerifyActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTest {

    /**
     * Static and tied to no activity instance, so one LoginActivity can be reused for several
     * attempts in a row.
     */
    private static void login(Activity a, String phone, String password) {
        type(a.getWindow().getDecorView(), R.id.et_account, phone);
        type(a.getWindow().getDecorView(), R.id.et_paw, password);
        a.findViewById(R.id.bt_login).performClick();
    }

    private static String savedToken() {
        // Reads the "TOKEN" key of the "token" preferences, which is null when no token has been
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .getString("TOKEN", null);
    }

    /** Turns the wheels below root to the values (listeners hear it), then taps 确定. */
    private static void pick(View root, int... values) {
        // Sized by the values given, so only the first values.length pickers met in the view tree
        // are turned.
        NumberPicker[] wheels = new NumberPicker[values.length];
        collect(root, wheels, new int[1]);
        for (int i = 0; i < values.length; i++) {
            // The private setValueInternal is called with notify = true so that the value-change
            // listeners fire as they would on a real scroll; the public setValue does not notify
            // them.
            ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheels[i], "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        root.findViewById(R.id.picker_ok).performClick();
    }

    private static void collect(View v, NumberPicker[] out, int[] n) {
        // A NumberPicker's own children are not searched, because this branch is tested before the
        // ViewGroup branch.
        if (v instanceof NumberPicker) {
            if (n[0] < out.length) {
                // The counter lives in a one-element array so that every level of the recursion
                // shares it; once out is full, further pickers are skipped, but the walk goes on.
                out[n[0]++] = (NumberPicker) v;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, n);
            }
        }
    }

    private static View dialog() {
        // Takes the most recently shown dialog, so each picker dialog must be opened just before
        // it is used.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private JsonObject driver(String phone) {
        for (JsonElement e : backend.state().getAsJsonArray("drivers")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Throws with the phone number as the message when no driver has it, so the failure names
        // the account.
        throw new AssertionError(phone);
    }

    private void assertHolds(String phone, String... keyValues) {
        JsonObject d = driver(phone);
        // Arguments come in key/value pairs; the key doubles as the assertion message. For example
        // ("state", "identity") checks d.get("state").
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(keyValues[i], keyValues[i + 1], d.get(keyValues[i]).getAsString());
        }
    }

    @Test
    public void approvedDriverLogsIn() {
        login(open(LoginActivity.class), "13800000001", "123456");
        assertStarted(MainActivity.class);
        // Logging in as the approved driver stores the approved token.
        assertEquals(APPROVED, savedToken());
    }

    @Test
    public void unfinishedDriversOpenTheirStep() {
        LoginActivity a = open(LoginActivity.class);
        // Each account stops at a different step (basic data, identity, review), and each routes
        // to that step's screen.
        login(a, "13800000002", "234567");
        assertStarted(BasicInformationActivity.class);
        login(a, "13800000003", "345678");
        assertStarted(IdentityInformaitonActivity.class);
        login(a, "13800000004", "456789");
        assertStarted(VerifyActivity.class);
        // The saved token follows the pattern "token-<state>-<phone>", matching the tokens the
        // other tests save by hand.
        assertEquals("token-review-13800000004", savedToken());
    }

    @Test
    public void loginRefusals() {
        LoginActivity a = open(LoginActivity.class);
        // Only ten digits, so the format check rejects it before any request is sent.
        login(a, "1380000000", "123456");
        assertToast("请检查账号或密码格式!");
        assertNull(ShadowDialog.getLatestDialog()); // no "正在登录..." dialog: nothing sent
        login(a, "13800000001", "000000");
        // The wrong password reaches the backend, and its error text is shown as the toast.
        assertToast("密码错误");
        backend.stop();
        login(a, "13800000001", "123456");
        assertToast("*登录请求失败!");
    }

    @Test
    public void firstBackPressWarns() {
        LoginActivity a = open(LoginActivity.class);
        // Only one back press is sent; the test checks the warning and that the activity stays
        // open.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertToast("再按一次退出程序");
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // resets the static flag
    }

    @Test
    public void isPhone() {
        // Accepted: eleven digits starting with 13 or 19. Rejected: the prefix 12, ten or twelve
        // digits, a letter, and the empty string.
        assertTrue(LoginActivity.isPhone("13800000001"));
        assertTrue(LoginActivity.isPhone("19912345678"));
        assertFalse(LoginActivity.isPhone("12800000001"));
        assertFalse(LoginActivity.isPhone("1380000000"));
        assertFalse(LoginActivity.isPhone("138000000012"));
        assertFalse(LoginActivity.isPhone("1380000000a"));
        assertFalse(LoginActivity.isPhone(""));
    }

    @Test
    public void registerWithCode() {
        RegisteredActivity a = open(RegisteredActivity.class);
        View root = a.getWindow().getDecorView();
        TextView code = a.findViewById(R.id.tv_verifycode);
        code.performClick();
        // Requesting a code with an empty phone field is refused.
        assertToast("手机号不能为空");
        type(root, R.id.et_phone, "13900000099");
        code.performClick();
        // Waits for the countdown text, for example "59秒后重新获取", while the code button stays
        // disabled.
        waitFor(() -> code.getText().toString().endsWith("秒后重新获取"));
        assertTrue(code.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(code.isClickable());
        // Takes the code the backend stored for this phone in its "codes" object.
        type(root, R.id.et_verifycode, backend.state().getAsJsonObject("codes").get("13900000099").getAsString());
        type(root, R.id.et_paw, "abcdef");
        a.findViewById(R.id.bt_registered).performClick();
        assertStarted(BasicInformationActivity.class);
    }

    @Test
    public void basicInformation() {
        saveToken("token-basic-13800000002");
        BasicInformationActivity a = open(BasicInformationActivity.class);
        View root = a.getWindow().getDecorView();
        // Submitting an empty form stops at the first required field, the name.
        a.findViewById(R.id.bt_next).performClick();
        assertToast("请填写姓名!");
        type(root, R.id.ed_name, "赵师傅");
        type(root, R.id.ed_jinname, "赵大姐");
        type(root, R.id.et_jinphone, "13900000002");
        type(root, R.id.et_address, "青岛市市南区1号");
        // tv_city gets its click listener only some time after the activity opens, so the test
        // waits for it.
        waitFor(() -> a.findViewById(R.id.tv_city).hasOnClickListeners());
        a.findViewById(R.id.tv_city).performClick();
        // Wheel value 1 gives 青岛市, which is stored as cityId 370200.
        pick(dialog(), 1);
        // a picker closed without choosing leaves the birth date as it was
        a.findViewById(R.id.tv_dateofbirth).performClick();
        dialog().findViewById(R.id.picker_cancel).performClick();
        assertEquals("", text(root, R.id.tv_dateofbirth));
        // The picked date is shown zero-padded as 1990-06-12; the second open followed by a cancel
        // shows that cancelling leaves a chosen date unchanged.
        a.findViewById(R.id.tv_dateofbirth).performClick();
        pick(dialog(), 1990, 6, 12);
        a.findViewById(R.id.tv_dateofbirth).performClick();
        dialog().findViewById(R.id.picker_cancel).performClick();
        a.findViewById(R.id.tv_jiguan).performClick();
        // The native-place popup has two wheels, province and city; 1, 1 shows "河北省  唐山市" with two
        // spaces between, and stores 130000 and 130200.
        pick(popup().getContentView(), 1, 1);
        assertEquals("青岛市", text(root, R.id.tv_city));
        assertEquals("1990-06-12", text(root, R.id.tv_dateofbirth));
        assertEquals("河北省  唐山市", text(root, R.id.tv_jiguan));
        a.findViewById(R.id.bt_next).performClick();
        assertStarted(IdentityInformaitonActivity.class);
        assertHolds("13800000002", "name", "赵师傅", "cityId", "370200", "birth", "1990-06-12",
                "province", "130000", "city", "130200", "address", "青岛市市南区1号", "state", "identity");
    }

    @Test
    public void identityInformation() {
        saveToken("token-identity-13800000003");
        IdentityInformaitonActivity a = open(IdentityInformaitonActivity.class);
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_driveType, "C1");
        type(root, R.id.et_brand, "五菱之光");
        a.findViewById(R.id.tv_driveStartTime).performClick();
        // Year, month and day wheels are set directly: 2012, 3, 15 becomes "2012-03-15".
        pick(dialog(), 2012, 3, 15);
        a.findViewById(R.id.tv_driveEndTime).performClick();
        pick(dialog(), 2030, 5, 20);
        a.findViewById(R.id.bt_submit).performClick();
        assertStarted(VerifyActivity.class);
        assertHolds("13800000003", "driveType", "C1", "driveStartTime", "2012-03-15",
                "driveEndTime", "2030-05-20", "brand", "五菱之光", "state", "review");
    }

    @Test
    public void verifyShowsItsText() {
        assertEquals("您的资料已提交，正在审核中，请耐心等待!",
                text(open(VerifyActivity.class).getWindow().getDecorView(), R.id.tv_verify));
    }
}
