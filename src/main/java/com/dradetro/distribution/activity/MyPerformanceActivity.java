/*
 * Reads the saved token and posts it once to the achievement endpoint when the view is built. The
 * returned entries are appended to a list that the RecyclerView adapter shares. bindView sets up
 * the title and back button, then fires the request after the adapter is attached.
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
import com.dradetro.distribution.adapter.MyPerformanceAdapter;
import com.dradetro.distribution.entity.AchievementEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyPerformanceActivity extends BaseActivity{

    private SharedPreferences token;
    /**
     * Read once in onCreate from the "token" file under key "TOKEN", the key RegisteredActivity
     * writes after a successful registration. With no saved value it is an empty string, which is
     * still sent.
     */
    private String stoken;
    private LinearLayout back;
    private TextView tv_title;
    private RecyclerView rv_performance;
    /**
     * The adapter is given this same list object, so adding to it and calling notifyDataSetChanged
     * is how new rows appear.
     */
    private List<AchievementEntity.DataBean> data=new ArrayList<>();
    private MyPerformanceAdapter mMyPerformanceAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myperformance);
        token = getSharedPreferences("token",Context.MODE_PRIVATE);
        stoken=token.getString("TOKEN","");

        bindView();
    }

    private void bindView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的业绩");

        rv_performance = (RecyclerView) findViewById(R.id.rv_performance);
        rv_performance.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mMyPerformanceAdapter = new MyPerformanceAdapter(this, data);
        rv_performance.setAdapter(mMyPerformanceAdapter);
        // The request is sent only after the adapter is set, so the response updates a list that
        // is already on screen.
        achievementOkhttp();
    }

    private void achievementOkhttp() {
        OkHttpUtils.post().url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/achievement")
                .addParams("token",stoken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToastByThread(MyPerformanceActivity.this,"*业绩请求失败!", Toast.LENGTH_SHORT);
                Log.i("我的业绩error",String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("我的业绩",response);
                AchievementEntity achievementEntity= JsonUtils.stringToObject(response, AchievementEntity.class);
                // errno 1 is the success case. The entries are appended rather than replacing
                // earlier ones, and then the adapter is told the data changed. Any other errno
                // shows the server's message.
                if (achievementEntity.getErrno()==1){
                    for (int i=0;i<achievementEntity.getData().size();i++){
                        data.add(achievementEntity.getData().get(i));
                    }
                    mMyPerformanceAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showToastByThread(MyPerformanceActivity.this, achievementEntity.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
