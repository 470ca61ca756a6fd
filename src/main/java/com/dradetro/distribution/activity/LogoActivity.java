/*
 * Splash screen that picks the first real screen. It sends the saved token, the app's version name
 * and a fixed phone type to the initialize endpoint. Errno 0 leads to MainActivity, and any other
 * errno or a failed request leads to LoginActivity. Successful replies wait one second on a new
 * thread before navigating, while a failure navigates at once.
 */
package com.dradetro.distribution.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LogoActivity extends BaseActivity {

    /**
     * Stays null if the package lookup below fails, and is then sent as it is.
     */
    private String versionName;
    private SharedPreferences token;
    private String stoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        token = getSharedPreferences("token", MODE_PRIVATE);
        // This is the token LoginActivity stores; its presence is what the initialize call reports
        // on.
        stoken = token.getString("TOKEN", "");
        //获取本地版本名
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            // Flags 0 are enough because only versionName is read from the result.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        InitializationOkhttp();
    }

    //initialization初始化接口
    private void InitializationOkhttp() {
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/initialize")
                .addParams("token", stoken)
                .addParams("edition", versionName)
                .addParams("phoneType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(LogoActivity.this, "*初始化失败!", Toast.LENGTH_SHORT);
                        Log.i("初始化error", String.valueOf(e.getMessage()));
                        //请求失败时进入登录界面
                        Intent it = new Intent(LogoActivity.this, LoginActivity.class);
                        startActivity(it);
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("初始化接口", response);
                        InitializeEntity initializeEntity = JsonUtils.stringToObject(response, InitializeEntity.class);
                        if (initializeEntity.getErrno() == 0) {//已登录(错误码为零)
                            // The one-second pause runs on a separate thread so the UI thread is
                            // not blocked; startActivity and finish() are then called from that
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        Intent it = new Intent(LogoActivity.this, MainActivity.class);
                                        startActivity(it);
                                        finish();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {//未登录(其余错误码)
                            // Every errno other than 0 takes this branch and goes to login after
                            // the same one-second delay.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        Intent it = new Intent(LogoActivity.this, LoginActivity.class);
                                        startActivity(it);
                                        finish();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                });
    }
}
