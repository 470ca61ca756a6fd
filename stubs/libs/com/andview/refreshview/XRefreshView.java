/* Stand-in for the XRefreshView library: a vertical layout holding the list (its child 0, taking the room the footer leaves), with the custom footer under it while pull-load is on. A drag down calls onRefresh(true) while the list is at its top, until stopRefresh; a drag up calls onLoadMore(false) while the list is at its bottom and pull-load is on, until stopLoadMore; any other drag is left to the list. No animation, header or pinning. */
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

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

    private final int touchSlop;
    private final float dragDistance;
    private float downY;
    private boolean dragDone;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragDistance = 50 * getResources().getDisplayMetrics().density;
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return true;
    }

    // Returns true once the gesture has moved past the touch slop in a way the list can't scroll, taking it from the children.
    private boolean trackDrag(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDone = false;
            return false;
        }
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false;
        }
        float dy = ev.getY() - downY;
        if (getChildAt(0).canScrollVertically(dy > 0 ? -1 : 1)) {
            return false;
        }
        if (!dragDone && dy >= dragDistance) {
            dragDone = true;
            if (listener != null && !refreshing) {
                refreshing = true;
                listener.onRefresh(true);
            }
        } else if (!dragDone && -dy >= dragDistance) {
            dragDone = true;
            if (listener != null && pullLoadEnable && !loadComplete && !loadingMore) {
                loadingMore = true;
                listener.onLoadMore(false);
            }
        }
        return Math.abs(dy) > touchSlop;
    }
}
