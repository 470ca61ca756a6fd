/* Stand-in for the design library's TabLayout: one TextView tab per page title of its ViewPager, the selected one marked (selected state, coloured bold text, a line under it). A tap selects a tab, moves the pager and tells the listeners; an adapter change rebuilds the tabs and selects the pager's page again. */
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout, so the tabs never scroll, unlike the design library's TabLayout, which is
 * a HorizontalScrollView.
 */
public class TabLayout extends LinearLayout {
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;
    private ViewPager viewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // MODE_FIXED only
    public void setTabMode(int mode) {
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populateFromPager();
            }
        });
        populateFromPager();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void populateFromPager() {
        removeAllViews();
        selected = -1;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView view = new TextView(getContext());
            view.setText(viewPager.getAdapter().getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selected) {
                        for (OnTabSelectedListener listener : listeners) {
                            listener.onTabReselected(new Tab(position));
                        }
                    }
                    viewPager.setCurrentItem(position);
                }
            });
            addView(view, new LayoutParams(0, -1, 1));
        }
        if (getChildCount() > 0) {
            selectTab(viewPager.getCurrentItem());
        }
    }

    private void selectTab(int position) {
        int old = selected;
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setSelected(i == position);
            // Text colours here are fixed values; the library's TabLayout takes them from its
            // tabTextColors and tabSelectedTextColor attributes, and the indicator colour from
            // tabIndicatorColor.
            view.setTextColor(i == position ? 0xFF1E88E5 : 0xFF666666);
            view.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
        for (OnTabSelectedListener listener : listeners) {
            if (old >= 0) {
                listener.onTabUnselected(new Tab(old));
            }
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(new Tab(position));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0) {
            View v = getChildAt(selected);
            Paint paint = new Paint();
            paint.setColor(0xFF1E88E5);
            float top = getHeight() - 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(v.getLeft(), top, v.getRight(), getHeight(), paint);
        }
    }
}
