/*
 * Hosts four tabs that share one container, R.id.fl_main. Each tab's fragment is created and added
 * the first time its tab is chosen. After that it is kept and only hidden or shown, so its view
 * and state survive switching. onClick forwards the clicked view's id to selectTab, which also
 * recolours the four labels, and onCreate selects the main tab first.
 */
package com.dradetro.distribution.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.fragment.AMapFragment;
import com.dradetro.distribution.fragment.MainFragment;
import com.dradetro.distribution.fragment.MyFragment;
import com.dradetro.distribution.fragment.OrderFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tab_main;
    private TextView tab_order;
    private TextView tab_map;
    private TextView tab_my;
    /**
     * These four stay null until their tab is first opened; after that the same instance is
     * reused.
     */
    private MainFragment mainFragment;
    private OrderFragment orderFragment;
    private AMapFragment aMapFragment;
    private MyFragment myFragment;
    /**
     * The fragment currently shown; it is null only before the first selectTab call.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindView();
        // Follows the same path as a click: the main fragment is created, added and shown, and its
        // label is coloured.
        selectTab(R.id.tab_main);
    }

    private void bindView() {
        tab_main = (TextView) findViewById(R.id.tab_main);
        tab_main.setOnClickListener(this);
        tab_order = (TextView) findViewById(R.id.tab_order);
        tab_order.setOnClickListener(this);
        tab_map = (TextView) findViewById(R.id.tab_map);
        tab_map.setOnClickListener(this);
        tab_my = (TextView) findViewById(R.id.tab_my);
        tab_my.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All four tab views share this listener, so the clicked view's id decides which tab
        // opens.
        selectTab(view.getId());
    }

    /**
     * Example: with main showing, tapping order creates and adds OrderFragment, hides
     * mainFragment, shows orderFragment and commits. It then colours tab_order and greys the other
     * three. Tapping order again returns early and leaves the colours as they were.
     */
    private void selectTab(int id) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = null;
        switch (id) {
            case R.id.tab_main:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.fl_main, mainFragment);
                }
                fragment = mainFragment;
                break;
            case R.id.tab_order:
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.fl_main, orderFragment);
                }
                fragment = orderFragment;
                break;
            case R.id.tab_map:
                if (aMapFragment == null) {
                    aMapFragment = new AMapFragment();
                    transaction.add(R.id.fl_main, aMapFragment);
                }
                fragment = aMapFragment;
                break;
            case R.id.tab_my:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_main, myFragment);
                }
                fragment = myFragment;
                break;
        }
        // On a re-tap the fragment already exists, so nothing was added and the begun transaction
        // is dropped without a commit.
        if (fragment == currentFragment) {
            return;
        }
        if (currentFragment != null) {
            // Hiding rather than removing keeps the old fragment attached with its state intact.
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;

        // The chosen tab gets this colour and the other three get plain grey.
        int selected = getResources().getColor(R.color.title);
        tab_main.setTextColor(id == R.id.tab_main ? selected : Color.GRAY);
        tab_order.setTextColor(id == R.id.tab_order ? selected : Color.GRAY);
        tab_map.setTextColor(id == R.id.tab_map ? selected : Color.GRAY);
        tab_my.setTextColor(id == R.id.tab_my ? selected : Color.GRAY);
    }
}
