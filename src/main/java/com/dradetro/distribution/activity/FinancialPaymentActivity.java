/*
 * Finance payment menu screen: it sets the title, closes on back, and opens the self-service
 * payment screen when that entry is tapped.
 */
package com.dradetro.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.distribution.R;

public class FinancialPaymentActivity extends BaseActivity {
    private TextView tv_selfservicepayment;
    private TextView tv_title;
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financialpayment);
        bindView();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("财务交款");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_selfservicepayment = (TextView) findViewById(R.id.tv_selfservicepayment);
        tv_selfservicepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(FinancialPaymentActivity.this,SelfServicePaymentActivity.class);
                startActivity(it);
            }
        });
    }
}
