/*
 * Collects a drive type, start and end dates and a vehicle brand, then submits them with the
 * stored token in one form POST. onCreate reads the token before bindView wires the fields, so
 * every submit sends that value. Each date field rebuilds its CustomDatePicker on tap and writes
 * the chosen day back into its TextView. The submit button checks the four inputs in order and
 * calls identityOkhttp only when all are non-empty. A reply with errno 1 opens VerifyActivity and
 * closes this screen; any other reply shows its message.
 */
package com.dradetro.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.LoadingDialog;
import com.dradetro.distribution.widget.CustomDatePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

public class IdentityInformaitonActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_title;
    private EditText et_driveType;
    private TextView tv_driveStartTime;
    private TextView tv_driveEndTime;
    private EditText et_brand;
    private Button bt_submit;
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;
    /**
     * Preferences file named "token", opened in onCreate and only read in this class.
     */
    private SharedPreferences token;
    /**
     * Copied out once in onCreate. It is the empty string when no "TOKEN" entry exists, and in
     * that case it is sent as-is.
     */
    private String stoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identityinformation);
        token = getSharedPreferences("token", Context.MODE_PRIVATE);
        // Read before bindView, so no click handler can see a null field. A token stored later is
        // not picked up until the activity is created again.
        stoken = token.getString("TOKEN", "");
        bindView();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份信息");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_driveType = (EditText) findViewById(R.id.et_driveType);
        et_brand = (EditText) findViewById(R.id.et_brand);
        tv_driveStartTime = (TextView) findViewById(R.id.tv_driveStartTime);
        tv_driveStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is rebuilt on every tap, so its upper bound is the time of that tap.
                // The field's current text is passed to show as the starting selection.
                initStartDatePicker();
                startDatePicker.show(tv_driveStartTime.getText().toString());
            }
        });
        tv_driveEndTime = (TextView) findViewById(R.id.tv_driveEndTime);
        tv_driveEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the start field, but here the picker's lower bound is the time
                // of this tap.
                initEndDatePicker();
                endDatePicker.show(tv_driveEndTime.getText().toString());
            }
        });
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read as raw text with no trimming, so a field holding only spaces
                // counts as filled.
                String driveType = et_driveType.getText().toString();
                String driveStartTime = tv_driveStartTime.getText().toString();
                String driveEndTime = tv_driveEndTime.getText().toString();
                String brand = et_brand.getText().toString();
                // The checks run in field order and stop at the first empty value, so a tap shows
                // one toast even when several fields are missing.
                if (driveType.equals("")) {
                    ToastUtil.showToastByThread(IdentityInformaitonActivity.this, "请填写准驾车型!", Toast.LENGTH_SHORT);
                } else if (driveStartTime.equals("")) {
                    ToastUtil.showToastByThread(IdentityInformaitonActivity.this, "请选择发证日期!", Toast.LENGTH_SHORT);
                } else if (driveEndTime.equals("")) {
                    ToastUtil.showToastByThread(IdentityInformaitonActivity.this, "请选择到期日期!", Toast.LENGTH_SHORT);
                } else if (brand.equals("")) {
                    ToastUtil.showToastByThread(IdentityInformaitonActivity.this, "请填写车辆品牌!", Toast.LENGTH_SHORT);
                } else {
                    identityOkhttp(driveType, driveStartTime, driveEndTime, brand);
                }
            }
        });
    }

    /**
     * Builds a start-date picker whose range runs from the fixed earliest time in the call up to
     * now. Both bounds use the "yyyy-MM-dd HH:mm" pattern of sdf.
     */
    private void initStartDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // split(" ")[0] keeps only the text before the space, the yyyy-MM-dd day, which is the
        // same form the handler writes back.
        tv_driveStartTime.setText(now.split(" ")[0]);
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns a full date-time string; only its day part is shown and later
                // submitted.
                tv_driveStartTime.setText(time.split(" ")[0]);
            }
        }, "1970-01-01 00:00", now);
        startDatePicker.showSpecificTime(false);
        startDatePicker.setIsLoop(false);
    }

    /**
     * Mirror of initStartDatePicker, with the range reversed: it starts at the moment of the tap
     * and ends at the fixed far bound in the call.
     */
    private void initEndDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        tv_driveEndTime.setText(now.split(" ")[0]);
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_driveEndTime.setText(time.split(" ")[0]);
            }
        }, now, "2099-12-31 00:00");
        endDatePicker.showSpecificTime(false);
        endDatePicker.setIsLoop(false);
    }

    /**
     * Posts the token and the four values as form parameters. The loading dialog is shown first
     * and dismissed in both callbacks, so it closes whether the request fails or returns.
     */
    private void identityOkhttp(String driveType, String driveStartTime, String driveEndTime, String brand) {
        // Declared final so the anonymous callback can dismiss it.
        final LoadingDialog dialog = new LoadingDialog(this).setMessage("请稍等...");
        dialog.show();
        OkHttpUtils.post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/identity")
                .addParams("token", stoken)
                .addParams("driveType", driveType)
                .addParams("driveStartTime", driveStartTime)
                .addParams("driveEndTime", driveEndTime)
                .addParams("brand", brand)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtil.showToastByThread(IdentityInformaitonActivity.this, "*注册身份信息请求失败!", Toast.LENGTH_SHORT);
                        // String.valueOf turns a null exception message into the text "null"
                        // before it is logged.
                        Log.i("注册身份信息error", String.valueOf(e.getMessage()));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("注册身份信息", response);
                        dialog.dismiss();
                        // The body is parsed into InitializeEntity, and only its errno and message
                        // are used.
                        InitializeEntity initializeEntity = JsonUtils.stringToObject(response, InitializeEntity.class);
                        // errno 1 is the only value treated as success; any other value shows the
                        // server's message and leaves the form open.
                        if (initializeEntity.getErrno() == 1) {
                            Intent it = new Intent(IdentityInformaitonActivity.this, VerifyActivity.class);
                            startActivity(it);
                            // finish removes this form from the back stack, so pressing back in
                            // VerifyActivity does not return here.
                            finish();
                        } else {
                            ToastUtil.showToastByThread(IdentityInformaitonActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
