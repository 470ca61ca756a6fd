/*
 * Static train-number details screen: it inflates activity_traindetails, sets the title and closes
 * when the back bar is tapped; nothing is loaded from the network.
 */
package com.dradetro.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.distribution.R;

public class TrainDetailsActivity extends BaseActivity {


    private TextView tv_title;
    private LinearLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traindetails);
        bindView();
    }

    /**
     * Same title and back-bar handling as the other activities' bindView; there are no other views
     * to bind here.
     */
    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车次详情");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
