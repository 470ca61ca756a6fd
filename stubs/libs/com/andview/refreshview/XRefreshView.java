/* Stand-in for the XRefreshView library: a PullLayout holding the list (its child 0, taking the room the footer leaves), with the custom footer under it while pull-load is on. A pull down calls onRefresh(true), until stopRefresh; a pull up calls onLoadMore(false) while pull-load is on, until stopLoadMore. No animation, header or pinning. */
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class XRefreshView extends PullLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private XRefreshViewListener listener;
    private View footerView;
    private boolean pullLoadEnable;
    private boolean loadComplete;
    private boolean refreshing;
    private boolean loadingMore;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The code turns these off; without animation or auto loading there is nothing to do.
    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void setPinnedTime(int pinnedTime) {
    }

    public void setPinnedContent(boolean pinnedContent) {
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    // The listeners the code sets do nothing, so the list's scroll is not handed on to them.
    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener scrollListener) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        showFooter();
    }

    public void setCustomFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        if (footer != null) {
            addView(footer);
            showFooter();
        }
    }

    private void showFooter() {
        if (footerView != null) {
            footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** true: there is no more to load, a drag up no longer loads. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    protected void onPullDown() {
        if (listener != null && !refreshing) {
            refreshing = true;
            listener.onRefresh(true);
        }
    }

    @Override
    protected void onPullUp() {
        if (listener != null && pullLoadEnable && !loadComplete && !loadingMore) {
            loadingMore = true;
            listener.onLoadMore(false);
        }
    }
}
