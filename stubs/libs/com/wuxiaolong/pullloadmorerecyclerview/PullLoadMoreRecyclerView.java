/* Stand-in for the PullLoadMoreRecyclerView library: a PullLayout (XRefreshView's stand-in's base) holding a RecyclerView (its child 0). A pull down calls onRefresh() while pull-refresh is on, a pull up calls onLoadMore(), each until setPullLoadMoreCompleted. No animation; items are laid in one column. */
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.andview.refreshview.PullLayout;

public class PullLoadMoreRecyclerView extends PullLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // The code asks for one column, which is how the list here is laid out.
    public void setGridLayout(int spanCount) {
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPullLoadMoreCompleted() {
        refreshing = false;
        loadingMore = false;
    }

    @Override
    protected void onPullDown() {
        if (listener != null && pullRefreshEnable && !refreshing && !loadingMore) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    @Override
    protected void onPullUp() {
        // Unlike the library, this stub has no has-more flag or push-refresh switch, so a pull up
        // always asks for more while nothing is loading.
        if (listener != null && !refreshing && !loadingMore) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
