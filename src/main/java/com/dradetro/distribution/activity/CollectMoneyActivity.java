/*
 * Confirms a cash collection for one delivery order. It shows the paid, received and receivable
 * amounts passed in the launching Intent. When the finish button is tapped it posts the saved
 * token and the order id to the cash-pay endpoint. On errno 1 it broadcasts "confirm" through the
 * default EventBus, closes itself and shows the server's message; otherwise it only shows that
 * message.
 */
package com.dradetro.distribution.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CollectMoneyActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_title;
    private TextView tv_shishou;
    private TextView tv_yishou;
    private TextView tv_yingshou;
    private CheckBox cb_select;
    private Button bt_finish;
    private SharedPreferences token;
    private String stoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectmoneyactivity);
        token = getSharedPreferences("token", Context.MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");
        bindView();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收款");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_shishou = (TextView) findViewById(R.id.tv_shishou);
        // Each amount is read from a string extra; a missing extra is concatenated as the text
        // "null".
        tv_shishou.setText("¥"+getIntent().getStringExtra("shishou"));
        tv_yishou = (TextView) findViewById(R.id.tv_yishou);
        tv_yishou.setText("已收:"+getIntent().getStringExtra("yishou"));
        tv_yingshou = (TextView) findViewById(R.id.tv_yingshou);
        tv_yingshou.setText("应收:"+getIntent().getStringExtra("yingshou"));
        cb_select = (CheckBox) findViewById(R.id.cb_select);
        // Each tap forces the box back to checked, so once checked it cannot be cleared by the
        // user.
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_select.setChecked(true);
            }
        });
        bt_finish = (Button) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashPayOkhttp();
            }
        });
    }

    /**
     * Every tap of the finish button sends one request, using the "doid" extra as the order id; a
     * failed call only shows a toast and logs the error.
     */
    private void cashPayOkhttp() {
        OkHttpUtils.post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/cashPay")
                .addParams("token", stoken)
                .addParams("doId", getIntent().getStringExtra("doid"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(CollectMoneyActivity.this, "*完成支付请求失败!", Toast.LENGTH_SHORT);
                        Log.i("完成支付error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("完成支付", response);
                        final InitializeEntity initializeEntity = JsonUtils.stringToObject(response, InitializeEntity.class);
                        if (initializeEntity.getErrno() == 1) {
                            // Any EventBus subscriber for String events receives "confirm"; it is
                            // posted before finish so listeners learn of the payment while this
                            // screen closes.
                            EventBus.getDefault().post("confirm");
                            finish();
                            ToastUtil.showToastByThread(CollectMoneyActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToastByThread(CollectMoneyActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
