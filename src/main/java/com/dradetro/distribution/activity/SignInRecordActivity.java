/*
 * Shows the sign-in record for the task opened from SignInActivity. The address and task number
 * come from the launching intent's extras. The arrival and departure times and the list of task
 * rows are fetched from signInfo with the stored token. Fetched rows are appended to the list the
 * SignAdapter was built on, then notifyDataSetChanged redraws the RecyclerView without a new
 * adapter.
 */
package com.dradetro.distribution.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.adapter.SignAdapter;
import com.dradetro.distribution.entity.SignInfoEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 签到记录页面
 */
public class SignInRecordActivity extends BaseActivity {
    private SharedPreferences token;
    private String stoken;
    private TextView tv_title, tv_address, tv_task, tv_daotime, tv_litime;
    private LinearLayout back;
    private RecyclerView rv_sign;
    private SignAdapter mSignAdapter;
    /**
     * Shared with mSignAdapter by reference, so it must be changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<SignInfoEntity.DataBean.TaskBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinrecord);
        token = getSharedPreferences("token", Context.MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");
        bindView();
    }

    /**
     * 绑定控件
     */
    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        back = (LinearLayout) findViewById(R.id.back);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // Both header values come from the extras that SignInActivity puts in when its task card
        // is clicked.
        tv_address.setText(getIntent().getStringExtra("address"));
        tv_task = (TextView) findViewById(R.id.tv_task);
        tv_task.setText(getIntent().getStringExtra("task"));
        tv_daotime = (TextView) findViewById(R.id.tv_daotime);
        tv_litime = (TextView) findViewById(R.id.tv_litime);
        tv_title.setText("签到记录");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rv_sign = (RecyclerView) findViewById(R.id.rv_sign);
        rv_sign.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mSignAdapter = new SignAdapter(this, data);
        rv_sign.setAdapter(mSignAdapter);
        // The fetch starts only after the adapter is attached, because its response appends to
        // data and notifies mSignAdapter.
        signInfoOkhttp();
    }

    /**
     * 签到详情
     */
    private void signInfoOkhttp() {
        // Only the token is sent, not the task number received as an extra, so the server picks
        // the record from the session alone.
        OkHttpUtils.post()
                .url("https://203.0.113.1/newcaiba/index.php/home/Driveindex/signInfo")
                .addParams("token", stoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(SignInRecordActivity.this, "*签到详情请求失败!", Toast.LENGTH_SHORT);
                        Log.i("签到详情error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("签到详情", response);
                        SignInfoEntity signInfoEntity = JsonUtils.stringToObject(response, SignInfoEntity.class);
                        if (signInfoEntity.getErrno() == 1) {
                            // The tasks object carries the arrival (start) and departure (go)
                            // times, kept apart from the task row list below.
                            tv_daotime.setText(signInfoEntity.getData().getTasks().getStart());
                            tv_litime.setText(signInfoEntity.getData().getTasks().getGo());
                            // Rows are appended rather than replaced. The request runs once per
                            // onCreate on a fresh activity, so the list starts empty each time.
                            for (int i = 0; i < signInfoEntity.getData().getTask().size(); i++) {
                                data.add(signInfoEntity.getData().getTask().get(i));
                            }
                            mSignAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToastByThread(SignInRecordActivity.this, signInfoEntity.getMessage(), Toast.LENGTH_SHORT);
                        }

                    }
                });
    }


}
