/*
 * Read-only profile screen. It shows name, phone, drive type, start and end dates, brand and an
 * avatar, all taken from the launching Intent's string extras, and makes no request. bindView sets
 * the header, makes back finish the activity, copies each extra into its TextView and has Glide
 * load the avatar.
 */
package com.dradetro.distribution.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dradetro.distribution.R;

public class PersonalInformationActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_title;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_driveType;
    private TextView tv_driveStartTime;
    private TextView tv_driveEndTime;
    private TextView tv_brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinformation);
        bindView();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人资料");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // Each extra is read by a fixed key, so the caller must use exactly "name", "phone",
        // "driveType", "driveStartTime", "driveEndTime", "brand" and "driveImg".
        tv_name.setText(getIntent().getStringExtra("name"));
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(getIntent().getStringExtra("phone"));
        tv_driveType = (TextView) findViewById(R.id.tv_driveType);
        tv_driveType.setText(getIntent().getStringExtra("driveType"));
        tv_driveStartTime = (TextView) findViewById(R.id.tv_driveStartTime);
        tv_driveStartTime.setText(getIntent().getStringExtra("driveStartTime"));
        tv_driveEndTime = (TextView) findViewById(R.id.tv_driveEndTime);
        tv_driveEndTime.setText(getIntent().getStringExtra("driveEndTime"));
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_brand.setText(getIntent().getStringExtra("brand"));

        // circleCropTransform crops the loaded image to a circle before it is set on iv_head.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // Glide.with(this) ties the load to this activity's lifecycle, so the request stops when
        // the activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("driveImg")).apply(requestOptions).into(iv_head);
    }
}
