/* Stand-in for the support library's ViewPager: a FrameLayout showing the page of the current item, made through the adapter's instantiateItem; the page it leaves goes through destroyItem. No swiping: pages change through setCurrentItem (or a TabLayout). */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /** Hears page changes; used by the TabLayout stand-in. */
    public interface OnPageChangeListener {
        /**
         * Only onPageSelected is declared here; the library interface also has onPageScrolled and
         * onPageScrollStateChanged.
         */
        void onPageSelected(int position);
    }

    private PagerAdapter adapter;
    private int currentItem;
    private Object currentObject;
    private final List<OnPageChangeListener> pageListeners = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            destroyCurrent();
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            if (adapter.getCount() > 0) {
                // Only the current page is made here, unlike the library ViewPager, which also
                // keeps the neighbouring pages (one on each side by default) instantiated.
                currentObject = adapter.instantiateItem(this, currentItem);
            }
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem && currentObject != null) {
            return;
        }
        showPage(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.remove(listener);
    }

    private void showPage(int item) {
        destroyCurrent();
        currentItem = item;
        currentObject = adapter.instantiateItem(this, item);
        for (OnPageChangeListener listener : new ArrayList<>(pageListeners)) {
            listener.onPageSelected(item);
        }
    }

    private void destroyCurrent() {
        if (currentObject != null) {
            Object old = currentObject;
            currentObject = null;
            adapter.destroyItem(this, currentItem, old);
        }
    }

    // The shown page stays unless it no longer exists.
    private void dataSetChanged() {
        int count = adapter.getCount();
        if (count == 0) {
            destroyCurrent();
            currentItem = 0;
        } else if (currentItem >= count) {
            showPage(count - 1);
        } else if (currentObject == null) {
            currentObject = adapter.instantiateItem(this, currentItem);
        }
    }
}
