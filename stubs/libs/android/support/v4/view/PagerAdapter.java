/* Stand-in for the support library's PagerAdapter: makes and removes the pages of a ViewPager and gives their titles; notifyDataSetChanged tells the registered observers (the ViewPager, the TabLayout). */
package android.support.v4.view;

import android.database.DataSetObserver;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapter {
    private final List<DataSetObserver> observers = new ArrayList<>();

    public abstract int getCount();

    public abstract boolean isViewFromObject(android.view.View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem not overridden");
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    // Observers hear the change in the order they registered (pager first, then its tabs).
    public void notifyDataSetChanged() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        // A second registration is ignored here; Android's DataSetObservable throws
        // IllegalStateException instead.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
