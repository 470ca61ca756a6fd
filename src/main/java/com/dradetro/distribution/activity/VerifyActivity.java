/*
 * Static screen opened after IdentityInformaitonActivity gets a successful reply. It sets a fixed
 * title and a fixed status message, and back simply finishes it.
 */
package com.dradetro.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetro.distribution.R;

public class VerifyActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_title;
    private TextView tv_verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        bindView();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("审核中");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_verify = (TextView) findViewById(R.id.tv_verify);
        tv_verify.setText("您的资料已提交，正在审核中，请耐心等待!");
    }
}
