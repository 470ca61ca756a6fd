/* Part of the stand-ins, no library's class: the vertical layout under the XRefreshView and PullLoadMoreRecyclerView stand-ins. Its child 0 is the list. A drag of 50 dp calls onPullDown while the list is at its top, or onPullUp while it is at its bottom, once a gesture; any other drag is left to the list. */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullLayout extends LinearLayout {

    private final int touchSlop;
    private final float dragDistance;
    private float downY;
    private boolean dragDone;

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragDistance = 50 * getResources().getDisplayMetrics().density;
    }

    protected abstract void onPullDown();

    protected abstract void onPullUp();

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
            onPullDown();
        } else if (!dragDone && -dy >= dragDistance) {
            dragDone = true;
            onPullUp();
        }
        return Math.abs(dy) > touchSlop;
    }
}
