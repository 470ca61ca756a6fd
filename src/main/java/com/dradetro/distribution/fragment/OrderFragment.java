/*
 * Shows the delivery orders screen as tabs whose titles come from a count request and whose pages
 * each hold a pull-to-refresh order list. onCreateView reads the saved token, starts the count
 * request and finds the tab views. The first count response builds the pages through tabLayout,
 * and later responses only refresh the titles. tabLayout wires the first page and, on each tab
 * selection, rewires that tab's page and reloads its list through DistributionOkhttp with typeId
 * equal to the tab position plus one. Counts are requested again on a "confirm" EventBus message
 * and whenever the fragment is shown again.
 */
package com.dradetro.distribution.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.dradetro.distribution.R;
import com.dradetro.distribution.adapter.LoadFragmentAdapter;
import com.dradetro.distribution.entity.DistributionEntity;
import com.dradetro.distribution.entity.DistributionNumEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.CustomerFooter;
import com.dradetro.distribution.view.LoadingDialog;
import com.dradetro.distribution.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends Fragment {
    private View view;

    private TextView tv_title;
    private LinearLayout back;

    /**
     * Tab titles, one per page, filled by a successful count response with the in-progress count
     * first and the done count second.
     */
    private List<String> list_title = new ArrayList<>();
    /**
     * Rows for the page wired last. DistributionOkhttp clears and refills this list in place,
     * while tab selection swaps in a new list together with a new adapter.
     */
    private List<DistributionEntity.DataBean.ListBean> data = new ArrayList<>();

    private TabLayout tl_load;
    private ViewPager vp_load;
    /**
     * Page views indexed by tab position. The array is sized for 64, so tabLayout can build no
     * more than 64 pages.
     */
    private View[] views;
    private TabAdapter mTabAdapter;
    /**
     * Same views as in views, in tab order; TabAdapter takes both its page count and its pages
     * from this list.
     */
    private List<View> pagerList;

    private RecyclerView rv_item_cvp_load;
    private LoadFragmentAdapter mLoadAdapter;
    private XRefreshView mRefreshView;

    private SharedPreferences token;
    /**
     * Token stored under key TOKEN, or an empty string when none is stored; it is sent as-is with
     * both requests.
     */
    private String stoken;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);

        // Pairs with the unregister in onDestroy; confirm only receives events while registered.
        EventBus.getDefault().register(this);
        token = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");
        // Passing 0 makes the response build the tabs. The request is asynchronous, so the
        // response arrives after bindView below has found tl_load and vp_load, which tabLayout
        // needs.
        DistributionNumOkhttp(0);
        bindView();

        return view;
    }

    private void bindView() {
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("订单");
        back = view.findViewById(R.id.back);
        back.setVisibility(View.GONE);

        tl_load = view.findViewById(R.id.tl_load);
        vp_load = view.findViewById(R.id.vp_load);
    }

    private void tabLayout() {
        // One page is inflated per title, so a successful count response gives two pages.
        views = new View[64];
        for (int i = 0; i < list_title.size(); i++) {
            views[i] = getActivity().getLayoutInflater().inflate(R.layout.item_cvp_load, null);
        }
        pagerList = new ArrayList<>();
        for (int i = 0; i < list_title.size(); i++) {
            pagerList.add(views[i]);
        }

        mTabAdapter = new TabAdapter();
        vp_load.setAdapter(mTabAdapter);

        tl_load.setTabMode(TabLayout.MODE_FIXED);
        tl_load.setupWithViewPager(vp_load);


        // Only page 0 is wired now because it is the page shown first; other pages get their list
        // and refresh view when their tab is selected. views[0] exists only if list_title had at
        // least one entry.
        rv_item_cvp_load = views[0].findViewById(R.id.rv_item_cvp_load);
        rv_item_cvp_load.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mLoadAdapter = new LoadFragmentAdapter(getActivity(), data, stoken, 0);
        rv_item_cvp_load.setAdapter(mLoadAdapter);

        mRefreshView = views[0].findViewById(R.id.mxrefreshview);
        mRefreshView.setAutoRefresh(false);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setPinnedContent(true);
        mRefreshView.setAutoLoadMore(false);
        mRefreshView.setCustomFooterView(new CustomerFooter(getActivity()));

        // Loads typeId 1, the list for tab position 0.
        DistributionOkhttp(1);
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
                DistributionOkhttp(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // There is no paging, so a load-more gesture ends at once with no request.
                mRefreshView.setLoadComplete(false);
                mRefreshView.stopLoadMore();
            }
        });

        tl_load.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                vp_load.setCurrentItem(tab.getPosition());
                // The request starts before data and mLoadAdapter are replaced below. Its callback
                // reads those fields only when the response arrives, so it fills the new list and
                // adapter. Example: selecting position 1 requests typeId 2 and fills page 1.
                DistributionOkhttp(tab.getPosition() + 1);
                rv_item_cvp_load = views[tab.getPosition()].findViewById(R.id.rv_item_cvp_load);
                rv_item_cvp_load.setLayoutManager(new LinearLayoutManager(getActivity()));
                // A fresh list keeps the previous tab's rows from showing on this page before its
                // own response arrives.
                data = new ArrayList<>();
                mLoadAdapter = new LoadFragmentAdapter(getActivity(), data, stoken, tab.getPosition());
                rv_item_cvp_load.setAdapter(mLoadAdapter);

                mRefreshView = views[tab.getPosition()].findViewById(R.id.mxrefreshview);
                mRefreshView.setAutoRefresh(false);
                mRefreshView.setPullLoadEnable(true);
                mRefreshView.setPinnedTime(1000);
                mRefreshView.setPinnedContent(true);
                mRefreshView.setAutoLoadMore(false);
                mRefreshView.setCustomFooterView(new CustomerFooter(getActivity()));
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
                        // tab is final and captured, so this page's pull-down always reloads the
                        // typeId of the tab it was wired for.
                        DistributionOkhttp(tab.getPosition() + 1);
                    }

                    @Override
                    public void onLoadMore(boolean isSilence) {
                        mRefreshView.setLoadComplete(false);
                        mRefreshView.stopLoadMore();
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Posts the token and typeId, then on success replaces the rows of the current list and
     * notifies the current adapter. Both are read from the fields when the response arrives.
     */
    private void DistributionOkhttp(int typeId) {
        OkHttpUtils
                .post()
                .url("https://203.0.113.7/newcaiba/index.php/home/Driveindex/Distributioning")
                .addParams("token", stoken)
                .addParams("typeId", "" + typeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(getActivity(), "*订单请求失败!", Toast.LENGTH_SHORT);
                        Log.i("订单error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("订单接口", response);
                        DistributionEntity distributionEntity = JsonUtils.stringToObject(response, DistributionEntity.class);
                        // errno 1 marks success; any other value shows the server's message
                        // instead.
                        if (distributionEntity.getErrno() == 1) {
                            // Clearing and adding, rather than assigning a new list, refills the
                            // same list instance that was passed to the adapter.
                            data.clear();
                            for (int i = 0; i < distributionEntity.getData().getList().size(); i++) {
                                data.add(distributionEntity.getData().getList().get(i));
                            }

                            mLoadAdapter.notifyDataSetChanged();
                            // Both branches end the pull-to-refresh so the header does not stay
                            // pinned.
                            mRefreshView.setLoadComplete(false);
                            mRefreshView.stopRefresh();
                        } else {
                            ToastUtil.showToastByThread(getActivity(), distributionEntity.getMessage(), Toast.LENGTH_SHORT);
                            mRefreshView.setLoadComplete(false);
                            mRefreshView.stopRefresh();
                        }
                    }
                });
    }

    private void DistributionNumOkhttp(final int loadType) {
        // The list is cleared before the request so the two titles added on success replace the
        // old ones instead of appending to them.
        list_title.clear();
        OkHttpUtils
                .post()
                .url("https://203.0.113.7/newcaiba/index.php/home/Driveindex/DistributionNum")
                .addParams("token", stoken)
                .build()
                .execute(new StringCallback() {
                    //每次请求关闭自己的加载框
                    private LoadingDialog dialog;

                    @Override
                    public void onBefore(Request request, int id) {
                        // A new dialog is created for each request, so onAfter, onError and
                        // onResponse dismiss this request's own dialog.
                        dialog = new LoadingDialog(getActivity())
                                .setMessage("正在加载...");
                        dialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(getActivity(), "*配送数量请求失败!", Toast.LENGTH_SHORT);
                        Log.i("配送数量error", String.valueOf(e.getMessage()));
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("配送数量", response);
                        dialog.dismiss();
                        DistributionNumEntity distributionNumEntity = JsonUtils.stringToObject(response, DistributionNumEntity.class);
                        if (distributionNumEntity.getErrno() == 1) {
                            list_title.add(distributionNumEntity.getData().getIngNum());
                            list_title.add(distributionNumEntity.getData().getEdNum());
                            // loadType 0 comes only from onCreateView. The tabs are also built if
                            // no adapter exists yet, as happens when the first count request
                            // failed. Otherwise notifying the adapter lets the TabLayout linked by
                            // setupWithViewPager read the new titles.
                            if (loadType == 0 || mTabAdapter == null) {
                                tabLayout();
                            } else {
                                mTabAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToastByThread(getActivity(), distributionNumEntity.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void confirm(String event) {
        // EventBus delivers every String event here, and only the text "confirm" triggers a
        // recount.
        if (event.equals("confirm")) {
            DistributionNumOkhttp(1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is false when a hidden fragment is shown again, and that triggers a title recount
        // without rebuilding the pages.
        if (!hidden) {
            DistributionNumOkhttp(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves the pre-inflated views from pagerList instead of creating pages, so each page keeps
     * its list and refresh view across swipes.
     */
    class TabAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's key is the view itself, as returned by instantiateItem.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the pager container but keeps it in pagerList for reuse.
            container.removeView(pagerList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View parent = (View) pagerList.get(position).getParent();
            // A view that still has a parent cannot be added again, and this removal covers a page
            // still attached to this container.
            if (parent != null) {
                container.removeView(pagerList.get(position));
            }
            container.addView(pagerList.get(position));
            return pagerList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by position, so list_title needs at least as many entries as
            // pagerList has pages.
            return list_title.get(position);
        }

    }
}
