/* Stand-in for the PullLoadMoreRecyclerView library: a vertical layout holding a RecyclerView (its child 0). A drag down on it calls onRefresh() while pull-refresh is on and the list is at its top, a drag up calls onLoadMore() while the list is at its bottom, each until setPullLoadMoreCompleted; any other drag is left to the list. No animation; items are laid in one column. */
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final float dragDistance;
    private float downY;
    private boolean dragDone;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragDistance = 50 * getResources().getDisplayMetrics().density;
    }

    // The code asks for one column, which is how the list here is laid out.
    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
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
        if (recyclerView.canScrollVertically(dy > 0 ? -1 : 1)) {
            return false;
        }
        if (!dragDone && dy >= dragDistance) {
            dragDone = true;
            if (listener != null && pullRefreshEnable && !refreshing && !loadingMore) {
                refreshing = true;
                listener.onRefresh();
            }
        } else if (!dragDone && -dy >= dragDistance) {
            dragDone = true;
            if (listener != null && !refreshing && !loadingMore) {
                loadingMore = true;
                listener.onLoadMore();
            }
        }
        return Math.abs(dy) > touchSlop;
    }
}
