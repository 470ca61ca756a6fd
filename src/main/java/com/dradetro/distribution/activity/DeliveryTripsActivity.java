/*
 * Shows a delivery-run screen with a fixed title, a back button and two navigation actions. The
 * scan icon opens SecondActivity for a result under REQUEST_CODE. The run-details text opens
 * TrainDetailsActivity.
 */
package com.dradetro.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.distribution.R;

public class DeliveryTripsActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_title;
    private ImageView iv_btt;
    private TextView tv_ccxq;
    /**
     * Request code 1 identifies the scan screen's result when it returns to this activity.
     */
    private int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliverytrips);
        bindView();
    }

    private void bindView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("2018-03-03 标准配送");
        iv_btt = (ImageView) findViewById(R.id.iv_btt);
        // The header's right-hand image is replaced with the scan icon and doubles as the scan
        // button.
        iv_btt.setImageResource(R.mipmap.saoma);
        iv_btt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeliveryTripsActivity.this, SecondActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        tv_ccxq = (TextView) findViewById(R.id.tv_ccxq);
        tv_ccxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(DeliveryTripsActivity.this,TrainDetailsActivity.class);
                startActivity(it);
            }
        });
    }
}
