/*
 * Shows a two-tab loading screen. A TabLayout is linked to a ViewPager whose two pages are
 * inflated from the same layout, each holding a RecyclerView inside an XRefreshView. The first tab
 * lists waybill records fetched into wData, and the second lists goods records fetched into gData.
 * Both requests send the token stored in shared preferences, and each success callback refills its
 * list in place and notifies the adapter bound to it. Selecting a tab rebinds that page to a fresh
 * adapter and reloads its data; the waybill page is also bound and loaded once during creation.
 */
package com.dradetro.distribution.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.dradetro.distribution.R;
import com.dradetro.distribution.adapter.Load1Adapter;
import com.dradetro.distribution.adapter.LoadAdapter;
import com.dradetro.distribution.entity.GoodsCarEntity;
import com.dradetro.distribution.entity.WaybillCarEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.CustomerFooter;
import com.dradetro.distribution.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LoadActivity extends BaseActivity {
    /**
     * Serves the views in pagerList to the ViewPager; created once in tabLayout().
     */
    private TabAdapter mTabAdapter;
    /**
     * Points at the RecyclerView of whichever page was bound last; it is reassigned on every tab
     * selection.
     */
    private RecyclerView rv_item_cvp_load;
    //标题,布局,适配器
    private List<String> list_title;
    /**
     * Holds the inflated pages by tab index. The array has 64 slots, but only indices below
     * list_title.size() (0 and 1) ever receive a view.
     */
    private View[] views;
    /**
     * Holds the same page views in tab order; TabAdapter takes its count and its pages from this
     * list.
     */
    private List<View> pagerList;
    private ViewPager cvp_load;
    /**
     * Bound to wData. A new instance replaces it each time tab 0 is selected, and the waybill
     * callback notifies whichever instance is current.
     */
    private LoadAdapter mLoadAdapter;
    /**
     * Created only when tab 1 is selected. goodsCarOkhttp is called only after that assignment, so
     * the goods callback always finds an adapter to notify.
     */
    private Load1Adapter mLoad1Adapter;
    private TabLayout tl_load;
    private LinearLayout back;
    private TextView tv_title;
    private SharedPreferences token;
    /**
     * Read once in onCreate, so a token saved later is not seen by this activity instance.
     */
    private String stoken;
    List<String> data;
    /**
     * Shared by the waybill adapters and the waybill callback. It is cleared and refilled rather
     * than reassigned, so every adapter built over it keeps seeing current data.
     */
    private List<WaybillCarEntity.DataBean> wData = new ArrayList<>();
    /**
     * Same arrangement as wData, for the goods adapter and the goods callback.
     */
    private List<GoodsCarEntity.DataBean> gData = new ArrayList<>();
    /**
     * Points at the refresh wrapper of the page bound last; the refresh listeners stop whatever
     * view this field holds when they run.
     */
    private XRefreshView mRefreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        // Opens the same "token" preferences file and "TOKEN" key that LoginActivity writes after
        // a login.
        token = getSharedPreferences("token", MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");
        data = new ArrayList<>();
        data.add("A区济钢一线");
        data.add("A区济钢二线");
        data.add("A区济钢三线");
        data.add("B区软件园一线");
        data.add("B区软件园二线");
        data.add("B区软件园三线");
        bindView();
        // Builds the pages and starts the first waybill request. It has to run after stoken is
        // read, because that request sends the token.
        tabLayout();

    }

    /**
     * Sets the screen title and makes the back area close this activity.
     */
    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("装车");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //初始化运单接口
    private void waybillCarOkhttp() {
        // POSTs the token to the waybill endpoint. On failure it shows a toast and logs the
        // message; on a reply it parses the JSON into WaybillCarEntity.
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/waybillCar")
                .addParams("token", stoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(LoadActivity.this,"*运单请求失败!",Toast.LENGTH_SHORT);
                        Log.i("运单error",String.valueOf(e.getMessage()));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("按运单接口",response);
                        WaybillCarEntity waybillCarEntity= JsonUtils.stringToObject(response, WaybillCarEntity.class);
                        // Here errno 1 means success, whereas LoginActivity treats 0 as success.
                        // The list is cleared first so that each reload, one per selection of tab
                        // 0, replaces rows instead of appending them.
                        if (waybillCarEntity.getErrno()==1){
                            wData.clear();
                            for (int i=0;i<waybillCarEntity.getData().size();i++){
                                wData.add(waybillCarEntity.getData().get(i));
                            }
                            // Notifies the adapter currently held in mLoadAdapter; every
                            // LoadAdapter built here wraps the same wData list.
                            mLoadAdapter.notifyDataSetChanged();
                        }else {
                            // Any errno other than 1 leaves wData unchanged and shows the server's
                            // message.
                            ToastUtil.showToastByThread(LoadActivity.this,waybillCarEntity.getMessage(),Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
    //初始化货物接口
    private void goodsCarOkhttp() {
        // Same flow as waybillCarOkhttp, but it hits the goods endpoint and feeds gData and
        // mLoad1Adapter.
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/goodsCar")
                .addParams("token", stoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(LoadActivity.this,"*货品请求失败!",Toast.LENGTH_SHORT);
                        Log.i("货品error",String.valueOf(e.getMessage()));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("按货品接口",response);
                        GoodsCarEntity goodsCarEntity= JsonUtils.stringToObject(response, GoodsCarEntity.class);
                        // A success reply (errno 1) replaces the goods rows; any other errno keeps
                        // the old rows and shows the server message.
                        if (goodsCarEntity.getErrno()==1){
                            gData.clear();
                            for (int i=0;i<goodsCarEntity.getData().size();i++){
                                gData.add(goodsCarEntity.getData().get(i));
                            }
                            mLoad1Adapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.showToastByThread(LoadActivity.this,goodsCarEntity.getMessage(),Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Builds the tab titles and pages, attaches the pager to the tabs, binds and loads page 0, and
     * registers the tab listener that handles every later switch.
     */
    private void tabLayout() {
        tl_load = (TabLayout) findViewById(R.id.tl_load);
        cvp_load = (ViewPager) findViewById(R.id.cvp_load);
        list_title = new ArrayList<>();
        list_title.add("按运单");
        list_title.add("按货品");
        views = new View[64];
        // Each page is inflated from the same layout, so the pages share view ids. Lookups
        // therefore go through views[i] and not through the activity's findViewById, which would
        // not tell the pages apart.
        for (int i = 0; i < list_title.size(); i++) {
            views[i] = getLayoutInflater().inflate(R.layout.item_cvp_load, null);
        }
        pagerList = new ArrayList<>();
        for (int j = 0; j < list_title.size(); j++) {
            pagerList.add(views[j]);
        }
        mTabAdapter = new TabAdapter();
        cvp_load.setAdapter(mTabAdapter);
        tl_load.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager takes the tab labels from TabAdapter.getPageTitle, so list_title
        // controls both the tab count and the tab text.
        tl_load.setupWithViewPager(cvp_load);//此方法就是让tablayout和ViewPager联动

        // The tab listener is added at the end of this method, after setupWithViewPager has
        // already selected tab 0. That first selection never reaches the listener, so page 0 is
        // bound and loaded here directly.
        rv_item_cvp_load = (RecyclerView) views[0].findViewById(R.id.rv_item_cvp_load);

        rv_item_cvp_load.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mLoadAdapter = new LoadAdapter(LoadActivity.this, wData);
        rv_item_cvp_load.setAdapter(mLoadAdapter);
        // Calling this before the refresh view is configured is harmless, because the callback
        // touches only wData and mLoadAdapter.
        waybillCarOkhttp();
        mRefreshView = (XRefreshView) views[0].findViewById(R.id.mxrefreshview);
        mRefreshView.setAutoRefresh(false); //关闭自动刷新
        // Pull-up loading is enabled with a custom footer, while automatic refresh and automatic
        // load-more stay off.
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setPinnedContent(true);

        mRefreshView.setAutoLoadMore(false); //关闭自动加载更多
        mRefreshView.setCustomFooterView(new CustomerFooter(LoadActivity.this));
        mRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Both handlers only reset the load-complete flag and stop the animation right away; they
        // send no request, so pulling does not reload the list.
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                mRefreshView.setLoadComplete(false);
                mRefreshView.stopRefresh();

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                mRefreshView.setLoadComplete(false);
                mRefreshView.stopLoadMore();
            }
        });
        // The tab listener rebuilds the selected page's list and refresh view and then refetches.
        // For example, going from tab 0 to 1 and back to 0 sends a second waybill request, which
        // replaces wData.
        tl_load.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                cvp_load.setCurrentItem(tab.getPosition());
                Log.i("tab", tab.getPosition() + "");
                //初始化各显示的布局
                if (tab.getPosition()==0){
                    rv_item_cvp_load = (RecyclerView) views[tab.getPosition()].findViewById(R.id.rv_item_cvp_load);
                    rv_item_cvp_load.setLayoutManager(new LinearLayoutManager(LoadActivity.this));
                    mLoadAdapter = new LoadAdapter(LoadActivity.this, wData);
                    rv_item_cvp_load.setAdapter(mLoadAdapter);
                    mRefreshView = (XRefreshView) views[tab.getPosition()].findViewById(R.id.mxrefreshview);
                    mRefreshView.setAutoRefresh(false); //关闭自动刷新
                    mRefreshView.setPullLoadEnable(true);
                    mRefreshView.setPinnedTime(1000);
                    mRefreshView.setPinnedContent(true);

                    mRefreshView.setAutoLoadMore(false); //关闭自动加载更多
                    mRefreshView.setCustomFooterView(new CustomerFooter(LoadActivity.this));
                    mRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });
                    mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                        @Override
                        public void onRefresh(boolean isPullDown) {
                            mRefreshView.setLoadComplete(false);
                            mRefreshView.stopRefresh();

                        }

                        @Override
                        public void onLoadMore(boolean isSilence) {
                            mRefreshView.setLoadComplete(false);
                            mRefreshView.stopLoadMore();
                        }
                    });
                    waybillCarOkhttp();
                }else if (tab.getPosition()==1){
                    rv_item_cvp_load = (RecyclerView) views[tab.getPosition()].findViewById(R.id.rv_item_cvp_load);
                    rv_item_cvp_load.setLayoutManager(new LinearLayoutManager(LoadActivity.this));
                    mLoad1Adapter = new Load1Adapter(LoadActivity.this,gData,stoken);
                    rv_item_cvp_load.setAdapter(mLoad1Adapter);
                    mRefreshView = (XRefreshView) views[tab.getPosition()].findViewById(R.id.mxrefreshview);
                    mRefreshView.setAutoRefresh(false); //关闭自动刷新
                    mRefreshView.setPullLoadEnable(true);
                    mRefreshView.setPinnedTime(1000);
                    mRefreshView.setPinnedContent(true);

                    mRefreshView.setAutoLoadMore(false); //关闭自动加载更多
                    mRefreshView.setCustomFooterView(new CustomerFooter(LoadActivity.this));
                    mRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });
                    mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                        @Override
                        public void onRefresh(boolean isPullDown) {
                            mRefreshView.setLoadComplete(false);
                            mRefreshView.stopRefresh();

                        }

                        @Override
                        public void onLoadMore(boolean isSilence) {
                            mRefreshView.setLoadComplete(false);
                            mRefreshView.stopLoadMore();
                        }
                    });
                    goodsCarOkhttp();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the tab already shown does nothing, so it does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //适配器类
    class TabAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the View objects themselves, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in pagerList, so its RecyclerView and
            // adapter survive and are added back later by instantiateItem.
            container.removeView(pagerList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view that still has a parent is detached first, because adding a View that already
            // has a parent throws IllegalStateException.
            View parent = (View) pagerList.get(position).getParent();
            if (parent != null) {
                container.removeView(pagerList.get(position));
            }
            container.addView(pagerList.get(position));
            return pagerList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list_title.get(position);
        }
    }
}
