/*
 * Registers an account with a phone number, an SMS code and a password. Tapping tv_verifycode
 * checks the phone with isPhone and asks the server to send a code; when errno is 1, a countdown
 * starts on that text view. Tapping bt_registered checks all three fields and posts them. On
 * success, the returned token is saved under "TOKEN" in the "token" preferences and
 * BasicInformationActivity replaces this screen.
 */
package com.dradetro.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.entity.LoginEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.utils.Utils;
import com.dradetro.distribution.view.CountDownTimerUtils;
import com.dradetro.distribution.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class RegisteredActivity extends BaseActivity {
	private LinearLayout ll_main, back;
	private TextView tv_title;
	private EditText et_phone, et_verifycode, et_paw;
	private TextView tv_verifycode;
	private Button bt_registered;
	private CheckBox checkBox;
	/**
	 * The "token" preferences, written only after a successful registration.
	 */
	private SharedPreferences token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);

		token = getSharedPreferences("token",Context.MODE_PRIVATE);
		bindView();
	}

	private void bindView() {
		checkBox= (CheckBox) findViewById(R.id.checkBox);
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sets the box back to checked, so tapping never leaves it unchecked.
				checkBox.setChecked(true);
			}
		});
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_verifycode = (EditText) findViewById(R.id.et_verifycode);
		et_paw = (EditText) findViewById(R.id.et_paw);
		tv_verifycode = (TextView) findViewById(R.id.tv_verifycode);
		tv_verifycode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneid_yzm=et_phone.getText().toString();
				Log.d("手机号",phoneid_yzm);
				// Empty input gets its own message before the format check. For example, "1381234"
				// is not empty but fails isPhone, so it shows the check-phone message.
				if (phoneid_yzm.equals("")){//验证手机号是否为空
					ToastUtil.showToastByThread(RegisteredActivity.this,"手机号不能为空", Toast.LENGTH_LONG);
				}else if (!isPhone(phoneid_yzm)){
					ToastUtil.showToastByThread(RegisteredActivity.this,"请检查手机号是否正确", Toast.LENGTH_LONG);
				}else {
					smsPhoneOkhttp(phoneid_yzm);
				}
			}
		});
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		// The integer division runs first. A 1080 px wide screen gives 1080/10 = 108, times 7 =
		// 756 px; a 1085 px screen also gives 756, so the result can fall slightly short of 70%.
		ll_main.getLayoutParams().width = Utils.getScreenWidth(this)/10*7;
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("注册");
		bt_registered = (Button) findViewById(R.id.bt_registered);
		bt_registered.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sphone=et_phone.getText().toString();
				String syzm=et_verifycode.getText().toString();
				String spaw=et_paw.getText().toString();
				// The checks run in order and stop at the first failure: phone, then code, then
				// password. The request is sent only when all three pass. A five-character
				// password such as "abc12" is refused by the length check.
				if (sphone.equals("")||!isPhone(sphone)){//验证手机号是否为空或格式错误
					ToastUtil.showToastByThread(RegisteredActivity.this,"请检查手机号是否正确", Toast.LENGTH_LONG);
				}else if (syzm.equals("")){
					ToastUtil.showToastByThread(RegisteredActivity.this,"验证码不能为空", Toast.LENGTH_LONG);
				}else if (spaw.equals("")||spaw.length()<6){
					ToastUtil.showToastByThread(RegisteredActivity.this,"密码格式错误", Toast.LENGTH_LONG);
				}else {
					registerPhoneOKhttp(sphone,syzm,spaw);
				}
			}
		});
	}


	/**
	 * 验证手机号码是否正确
	 */
	public static boolean isPhone(String inputText) {
		// matches() needs the whole input to fit, so exactly 11 digits are required. "13812345678"
		// passes, while "12812345678" (second digit 2) and any 12-digit string fail.
		String num = "[1][3456789]\\d{9}";// "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		Pattern p = Pattern.compile(num);
		Matcher m = p.matcher(inputText);
		return m.matches();
	}
	/**
	 * Posts only the phone number. A refusal shows the server's message and starts no countdown.
	 */
	private void smsPhoneOkhttp(String sphone){
		OkHttpUtils.post().url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/smsPhone")
				.addParams("phone",sphone).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.showToastByThread(RegisteredActivity.this,"*验证码请求失败!", Toast.LENGTH_SHORT);
				Log.i("验证码error",String.valueOf(e.getMessage()));
			}
			@Override
			public void onResponse(final String response, int id) {
				Log.i("验证码",response);
				InitializeEntity initializeEntity= JsonUtils.stringToObject(response, InitializeEntity.class);
				if (initializeEntity.getErrno()==1){
					// The timer is built on tv_verifycode with 60000 and 1000 and then started. A
					// new timer is made for each successful request.
					CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_verifycode, 60000, 1000);
					mCountDownTimerUtils.start();

				}else {
					ToastUtil.showToastByThread(RegisteredActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		});
	}
	/**
	 * The loading dialog is shown before the request and dismissed in both onError and onResponse,
	 * so it is closed whatever the outcome.
	 */
	private void registerPhoneOKhttp(String sphone,String scode,String spassword){
		final LoadingDialog dialog = new LoadingDialog(this).setMessage("注册中...");
		dialog.show();

		OkHttpUtils.post().url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/registerPhone")
				.addParams("phone",sphone)
				.addParams("code",scode)
				.addParams("password",spassword)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.showToastByThread(RegisteredActivity.this,"*注册账号请求失败!", Toast.LENGTH_SHORT);
				Log.i("注册账号error",String.valueOf(e.getMessage()));
				dialog.dismiss();
			}
			@Override
			public void onResponse(final String response, int id) {
				// the response carries the session token, so its body is not logged
				Log.i("注册账号","response received");
				dialog.dismiss();
				LoginEntity loginEntity= JsonUtils.stringToObject(response, LoginEntity.class);
				if (loginEntity.getErrno()==1){
					// commit() writes the token synchronously before the next screen starts, so
					// later screens such as MyPerformanceActivity can read it. finish() then
					// removes this screen, so back does not return to it.
					token.edit().putString("TOKEN",loginEntity.getData().getToken()).commit();
					Intent it = new Intent(RegisteredActivity.this,BasicInformationActivity.class);
					startActivity(it);
					finish();
				}else {
					ToastUtil.showToastByThread(RegisteredActivity.this, loginEntity.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
}
