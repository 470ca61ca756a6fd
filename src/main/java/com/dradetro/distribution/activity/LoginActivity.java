/*
 * Login screen. It checks that the phone number has a valid format and the password is not empty,
 * posts both to the login endpoint, and routes on the returned errno. Errno 0 to 3 each store the
 * returned token under "TOKEN" in the "token" preferences, the entry LoadActivity and LogoActivity
 * read, and each opens a different next screen. Errno 4 and 5 show the server message. The screen
 * also configures an analytics SDK, reports resume and pause to it, and needs two back presses
 * within two seconds to quit the process.
 */
package com.dradetro.distribution.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.LoginEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView register_tv;
    private Button bt_login;
    private EditText et_account;
    private EditText et_paw;
    /**
     * This flag is static, so all instances share it. The first back press sets it, and mHandler
     * clears it 2000 ms later.
     */
    private static boolean isExit = false;
    private SharedPreferences token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //字符串加密
        UMConfigure.setLogEnabled(true);
        UMConfigure.setEncryptEnabled(true);
        //页面时长
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //会话续接时长设为1000毫秒
        MobclickAgent.setSessionContinueMillis(1000);
        // The preferences are opened here so the login callback can write the returned token.
        token = getSharedPreferences("token", MODE_PRIVATE);
        bindView();
    }

    private void bindView() {
        register_tv = (TextView) findViewById(R.id.register_tv);
        register_tv.setOnClickListener(this);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        et_account = (EditText) findViewById(R.id.et_account);
        et_paw = (EditText) findViewById(R.id.et_paw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv:
                Intent it = new Intent(this, RegisteredActivity.class);
                startActivity(it);
                break;
            case R.id.bt_login:
                // The phone number and password are read at click time, so whatever the fields
                // hold at that moment is sent.
                String sphone = et_account.getText().toString();
                String spassword = et_paw.getText().toString();
                Log.i("账号密码", "账号:" + sphone);
                // The phone format is checked first, then the password must be non-empty. For
                // example, "13812345678" with "abc" is sent, while "12812345678" or an empty
                // password only shows the format toast.
                if (isPhone(sphone) && !spassword.equals("") && spassword != null) {
                    loginOkhttp(sphone, spassword);
                } else {
                    ToastUtil.showToastByThread(this, "请检查账号或密码格式!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    //登录请求接口
    private void loginOkhttp(String sphone, String spassword) {
        // The loading dialog is shown before the request starts, and each callback dismisses it.
        final LoadingDialog dialog = new LoadingDialog(this).setMessage("正在登录...");
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/login")
                .addParams("phone", sphone)
                .addParams("password", spassword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(LoginActivity.this, "*登录请求失败!", Toast.LENGTH_SHORT);
                        Log.i("登录error", String.valueOf(e.getMessage()));
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("登录接口", response);
                        // The dialog is dismissed before parsing, so it closes whatever errno the
                        // reply carries.
                        dialog.dismiss();
                        LoginEntity loginEntity = JsonUtils.stringToObject(response, LoginEntity.class);
                        // Only errno 0 calls finish(). For errno 1 to 3 the login screen stays in
                        // the back stack under the opened screen. An errno outside 0 to 5 gives no
                        // navigation and no message.
                        if (loginEntity.getErrno() == 0) {
                            token.edit().putString("TOKEN", loginEntity.getData().getToken()).commit();
                            Intent it = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(it);
                            finish();
                        } else if (loginEntity.getErrno() == 1) {
                            token.edit().putString("TOKEN", loginEntity.getData().getToken()).commit();
                            Intent it = new Intent(LoginActivity.this, BasicInformationActivity.class);
                            startActivity(it);
                        } else if (loginEntity.getErrno() == 2) {
                            token.edit().putString("TOKEN", loginEntity.getData().getToken()).commit();
                            Intent it = new Intent(LoginActivity.this, IdentityInformaitonActivity.class);
                            startActivity(it);
                        } else if (loginEntity.getErrno() == 3) {
                            token.edit().putString("TOKEN", loginEntity.getData().getToken()).commit();
                            Intent it = new Intent(LoginActivity.this, VerifyActivity.class);
                            startActivity(it);
                        } else if (loginEntity.getErrno() == 4) {
                            ToastUtil.showToastByThread(LoginActivity.this, loginEntity.getMessage(), Toast.LENGTH_SHORT);
                        } else if (loginEntity.getErrno() == 5) {
                            ToastUtil.showToastByThread(LoginActivity.this, loginEntity.getMessage(), Toast.LENGTH_SHORT);
                        }

                    }
                });
    }


    /**
     * 判断字符串是否为手机号格式
     *
     * @return true为手机号 false不是手机号
     */
    public static boolean isPhone(String inputText) {
        // The whole input must be 11 digits: a 1, then one of 3 to 9, then nine more digits.
        // "13812345678" passes; "12812345678", or the same number with a space or a 12th digit,
        // fails because matches() checks the whole string.
        Pattern p = Pattern.compile("[1][3456789]\\d{9}");
        Matcher m = p.matcher(inputText);
        return m.matches();
    }


    /**
     * Any message clears the flag, and the message contents are ignored; exit() sends one 2000 ms
     * after the first back press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    //按两次返回键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exit() and never reaches the superclass, so one press alone does
        // not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The first press arms the flag and shows the hint. A second press before the delayed reset
     * finishes the activity and then ends the whole process with System.exit.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtil.showToastByThread(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume is paired with an onPause report, so the analytics SDK can measure time
        // spent on this page.
        MobclickAgent.onResume(this);        //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
