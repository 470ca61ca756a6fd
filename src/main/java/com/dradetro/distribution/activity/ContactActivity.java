/*
 * Shows the driver's contact phone list. It reuses the performance-list layout and RecyclerView,
 * gives that view a custom linear layout manager, and binds an adapter to the data list. A single
 * request in onCreate fetches the contacts with the saved token; on errno 1 it appends every entry
 * to that list and tells the adapter to redraw. Otherwise it shows the server's message.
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
import com.dradetro.distribution.adapter.ContactAdapter;
import com.dradetro.distribution.entity.DriveContatsEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ContactActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_title;
    private RecyclerView rv_performance;
    private ContactAdapter mContactAdapter;
    /**
     * Shared with the adapter from construction, so entries added here appear after
     * notifyDataSetChanged without handing over a new list.
     */
    private List<DriveContatsEntity.DataBean> data = new ArrayList<>();
    private SharedPreferences token;
    private String stoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the performance screen's layout; only the title text set below distinguishes this
        // screen.
        setContentView(R.layout.activity_myperformance);
        token = getSharedPreferences("token", Context.MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");
        bindView();
        driveContatsOkhttp();
    }

    private void bindView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系电话");
        rv_performance = (RecyclerView) findViewById(R.id.rv_performance);
        rv_performance.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mContactAdapter = new ContactAdapter(this, data);
        rv_performance.setAdapter(mContactAdapter);
    }

    private void driveContatsOkhttp() {
        OkHttpUtils.post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/driveContats")
                .addParams("token", stoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(ContactActivity.this, "*联系人请求失败!", Toast.LENGTH_SHORT);
                        Log.i("联系人error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("联系人接口", response);
                        DriveContatsEntity driveContatsEntity = JsonUtils.stringToObject(response, DriveContatsEntity.class);
                        if (driveContatsEntity.getErrno() == 1) {
                            // Entries are appended without clearing first; here the request runs
                            // only from onCreate, so the list starts empty.
                            for (int i = 0; i < driveContatsEntity.getData().size(); i++) {
                                data.add(driveContatsEntity.getData().get(i));
                            }
                            mContactAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToastByThread(ContactActivity.this, driveContatsEntity.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
