/*
 * Lists a fixed set of route names in a one-column pull-to-refresh list built with ReturnsAdapter.
 * Refresh and load-more fetch nothing and only end the loading indicator.
 */
package com.dradetro.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.adapter.ReturnsAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ReturnsActivity extends BaseActivity {

    private TextView tv_title;
    private LinearLayout back;
    private PullLoadMoreRecyclerView rv_returns;
    private ReturnsAdapter mReturnsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returns);
        bindView();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("退货");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Six hard-coded route names; the list never changes after it is built.
        List<String> data = new ArrayList<>();
        data.add("A区济钢一线");
        data.add("A区济钢二线");
        data.add("A区济钢三线");
        data.add("B区软件园一线");
        data.add("B区软件园二线");
        data.add("B区软件园三线");

        rv_returns = (PullLoadMoreRecyclerView) findViewById(R.id.rv_returns);
        // A grid with one column behaves as a plain vertical list.
        rv_returns.setGridLayout(1);
        rv_returns.setPullRefreshEnable(true);
        mReturnsAdapter = new ReturnsAdapter(ReturnsActivity.this, data);
        rv_returns.setAdapter(mReturnsAdapter);

        // Both callbacks call setPullLoadMoreCompleted straight away so the refresh or load-more
        // spinner stops; leaving it out would keep the spinner running.
        rv_returns.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                rv_returns.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                rv_returns.setPullLoadMoreCompleted();

            }
        });


    }
}
