/*
 * Static help screen. onCreate inflates the layout, and bindView sets the header title, makes the
 * back row finish the activity and loads the body text from a string resource. There is no network
 * call or saved state.
 */
package com.dradetro.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.distribution.R;

public class GuidelinesActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_title;
    private TextView tv_guidelines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidelines);
        bindView();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("工作指南");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_guidelines = (TextView) findViewById(R.id.tv_guidelines);
        // Passing the resource id rather than a literal lets the text follow the device's resource
        // configuration, such as its locale.
        tv_guidelines.setText(R.string.guidelines);
    }
}
