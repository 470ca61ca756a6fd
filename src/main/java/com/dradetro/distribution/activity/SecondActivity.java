/*
 * Hosts a CaptureFragment that scans QR codes using a custom camera layout. Each decoded result is
 * shown as a toast and a new fragment replaces the old one so scanning goes on. A button turns the
 * flashlight on and off and keeps track of its state.
 */
package com.dradetro.distribution.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class SecondActivity extends BaseActivity {
    private CaptureFragment captureFragment;
    private Button bt_flash;
    /**
     * true means the flashlight is off, so the next press turns it on.
     */
    private boolean isopen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        initCapture();
        bt_flash = (Button) findViewById(R.id.bt_flash);
        bt_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isopen) {
                    CodeUtils.isLightEnable(true);
                    isopen = false;
                    bt_flash.setBackgroundResource(R.drawable.bg_flash_gray);
                    bt_flash.setText("关灯");
                } else {
                    CodeUtils.isLightEnable(false);
                    isopen = true;
                    bt_flash.setBackgroundResource(R.drawable.bg_flash);
                    bt_flash.setText("开灯");
                }

            }
        });

    }

    private void initCapture() {
        captureFragment = new CaptureFragment();
        //解析自定义样式XML需要调用这行代码
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_my_container, captureFragment)
                .commit();

    }

    /**
     * A field initializer, so the callback exists before onCreate calls initCapture.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Toast.makeText(SecondActivity.this, "解析结果:" + result, Toast.LENGTH_LONG).show();
            // Putting in a new fragment resets the scanner after a success, so it can read the
            // next code.
            initCapture();
        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(SecondActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
        }
    };
}
