/*
 * Home screen: it inflates its layout, sets the title, hides the back control and routes five menu
 * entries through one click handler that opens the matching activity.
 */
package com.dradetro.distribution.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.activity.DeliveryTripsActivity;
import com.dradetro.distribution.activity.FinancialPaymentActivity;
import com.dradetro.distribution.activity.LoadActivity;
import com.dradetro.distribution.activity.ReturnsActivity;
import com.dradetro.distribution.activity.SignInActivity;

/**
 * Description :首页
 */
public class MainFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_title;
    private LinearLayout back;
    private LinearLayout ll_signin;
    private LinearLayout ll_nuclear;
    private LinearLayout ll_FinancialPayment;
    private LinearLayout ll_returns;
    private LinearLayout ll_load;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, null);
        bindView();

        return view;
    }

    /**
     * Every entry registers this fragment itself as its listener, so onClick has to tell them
     * apart by view id.
     */
    private void bindView() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("首页");
        back = (LinearLayout) view.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        ll_signin = (LinearLayout) view.findViewById(R.id.ll_signin);
        ll_signin.setOnClickListener(this);
        ll_nuclear = (LinearLayout) view.findViewById(R.id.ll_nuclear);
        ll_nuclear.setOnClickListener(this);
        ll_FinancialPayment = (LinearLayout)view.findViewById(R.id.ll_FinancialPayment);
        ll_FinancialPayment.setOnClickListener(this);
        ll_returns = (LinearLayout)view.findViewById(R.id.ll_returns);
        ll_returns.setOnClickListener(this);
        ll_load = (LinearLayout)view.findViewById(R.id.ll_load);
        ll_load.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id; each case starts a new activity from the host activity
     * with no extras, and an id not listed does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.ll_signin:
              it = new Intent(getActivity(), SignInActivity.class);
                startActivity(it);
                break;
            // The ll_nuclear entry opens DeliveryTripsActivity.
            case R.id.ll_nuclear:
                it = new Intent(getActivity(), DeliveryTripsActivity.class);
                startActivity(it);
                break;
            case R.id.ll_load:

                it = new Intent(getActivity(), LoadActivity.class);
                startActivity(it);
                break;
            case R.id.ll_FinancialPayment:
                it = new Intent(getActivity(), FinancialPaymentActivity.class);
                startActivity(it);
                break;
            case R.id.ll_returns:
                it = new Intent(getActivity(), ReturnsActivity.class);
                startActivity(it);
                break;
        }
    }

}
