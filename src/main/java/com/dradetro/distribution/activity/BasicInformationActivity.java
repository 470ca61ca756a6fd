/*
 * Collects a driver's basic registration details and sends them to the server, then moves on to
 * the identity-information step. On creation it reads the saved token and binds the views. It then
 * requests the city list, which fills the name-to-area-code map and attaches the pickers for work
 * city and native place. The sex checkboxes, the pickers and the native-place popup each write
 * into fields. The next button checks those fields in a fixed order and posts them all in one
 * register request.
 */
package com.dradetro.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.CityEntity;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.LoadingDialog;
import com.dradetro.distribution.view.wheel.ChangeAddressPopwindow;
import com.dradetro.distribution.widget.AreaDatePicker;
import com.dradetro.distribution.widget.CustomDatePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class BasicInformationActivity extends BaseActivity {
    private LinearLayout back;
    private TextView tv_title;
    private EditText ed_name;
    private EditText ed_jinname;
    private EditText et_jinphone;
    private EditText et_address;
    private CheckBox cb_men;
    private CheckBox cb_women;
    private TextView tv_city;
    private TextView tv_dateofbirth;
    private TextView tv_jiguan;
    private Button bt_next;
    private CustomDatePicker customDatePicker;
    private AreaDatePicker mAreaDatePicker;
    /**
     * Preferences file "token"; the stored value under key "TOKEN" is copied into stoken once in
     * onCreate, and is the empty string if nothing was saved.
     */
    private SharedPreferences token;
    private String stoken;
    /**
     * City display names in server order, passed to the work-city picker as its choices.
     */
    private List<String> city = new ArrayList<>();
    /**
     * Sex code sent as "sex": "1" when the men box was last tapped, "0" for women; it starts at
     * "1" to match a default of men.
     */
    private String ssex = "1";
    /**
     * Area codes of the chosen native province and city, set by the address popup; the empty
     * strings make validation reject the form until a place is picked.
     */
    private String sprovince = "";
    private String scity = "";
    /**
     * Maps each city name from the server to its area code, so the city chosen by name can be sent
     * as an id.
     */
    private HashMap<String,String> cityid = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basicinformation);
        token = getSharedPreferences("token", Context.MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");
        bindView();
        // Runs after bindView because the response handler attaches listeners to tv_city and
        // tv_jiguan, which must already be bound.
        cityOkhttp();
    }

    private void bindView() {
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_jinname = (EditText) findViewById(R.id.ed_jinname);
        et_jinphone = (EditText) findViewById(R.id.et_jinphone);
        et_address = (EditText) findViewById(R.id.et_address);
        cb_men = (CheckBox) findViewById(R.id.cb_men);
        cb_women = (CheckBox) findViewById(R.id.cb_women);
        // The two checkboxes behave as a radio pair: each tap forces its own box on and the other
        // off, so tapping a checked box cannot clear it.
        cb_men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_men.setChecked(true);
                cb_women.setChecked(false);
                ssex="1";
            }
        });
        cb_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_women.setChecked(true);
                cb_men.setChecked(false);
                ssex="0";
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("基本信息");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = ed_name.getText().toString();
                // The work city is resolved from the text shown in tv_city, so only a name present
                // in cityid yields an id; any other text gives null and fails the second check.
                String scityid = cityid.get(tv_city.getText().toString());
                String birth = tv_dateofbirth.getText().toString();
                String jinname = ed_jinname.getText().toString();
                String jinphone = et_jinphone.getText().toString();
                String address = et_address.getText().toString();
                // Checks stop at the first gap and show one toast: name, work city, birth date,
                // emergency contact name, emergency contact phone, address, then native place;
                // only when all pass is the register request sent.
                if(name.equals("")){
                    ToastUtil.showToastByThread(BasicInformationActivity.this,"请填写姓名!",Toast.LENGTH_SHORT);
                }else if (scityid == null || scityid.equals("")){
                    ToastUtil.showToastByThread(BasicInformationActivity.this,"请填写工作城市!",Toast.LENGTH_SHORT);
                }else if (birth.equals("")){
                    ToastUtil.showToastByThread(BasicInformationActivity.this,"请填写出生日期!",Toast.LENGTH_SHORT);
                }else if (jinname.equals("")){
                    ToastUtil.showToastByThread(BasicInformationActivity.this,"请填写紧急联系人姓名!",Toast.LENGTH_SHORT);
                }else if (jinphone.equals("")){
                    ToastUtil.showToastByThread(BasicInformationActivity.this,"请填写紧急联系人电话!",Toast.LENGTH_SHORT);
                }else if (address.equals("")){
                    ToastUtil.showToastByThread(BasicInformationActivity.this,"请填写详细地址!",Toast.LENGTH_SHORT);
                }else if (sprovince.equals("")||scity.equals("")){
                    ToastUtil.showToastByThread(BasicInformationActivity.this,"请填写籍贯!",Toast.LENGTH_SHORT);
                }else{
                    registerOkhttp(name,scityid,birth,jinname,jinphone,address);
                }
            }
        });
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_dateofbirth = (TextView) findViewById(R.id.tv_dateofbirth);
        tv_dateofbirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on every tap so its upper bound is the current time; the
                // current field text is passed as the starting value.
                initDatePicker();
                customDatePicker.show(tv_dateofbirth.getText().toString());
            }
        });
        tv_jiguan = (TextView) findViewById(R.id.tv_jiguan);
    }

    /**
     * Builds the birth-date picker ranging from the start of 1950 up to now, both in "yyyy-MM-dd
     * HH:mm" form. The handler keeps only the text before the first space, so "1990-05-12 00:00"
     * is shown as "1990-05-12".
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_dateofbirth.setText(time.split(" ")[0]);
            }
        }, "1950-01-01 00:00", now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
    }

    /**
     * Fetches the city list. On success it fills city and cityid and only then attaches the click
     * listeners for the work-city picker and the native-place popup, so this code gives those
     * views no listener until a response with errno 1 arrives.
     */
    private void cityOkhttp() {
        // Both collections are cleared first so a repeated call does not append duplicate names.
        city.clear();
        cityid.clear();
        OkHttpUtils.post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/city")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(BasicInformationActivity.this, "*城市请求失败!", Toast.LENGTH_SHORT);
                        Log.i("城市error", String.valueOf(e.getMessage()));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("城市接口", response);
                        final CityEntity cityEntity = JsonUtils.stringToObject(response, CityEntity.class);
                        // Errno 1 marks success; any other value shows the server's message,
                        // leaves the lists empty and attaches no picker listeners.
                        if (cityEntity.getErrno()==1) {
                            for (int i = 0; i < cityEntity.getData().getCity().size(); i++) {
                                city.add(cityEntity.getData().getCity().get(i).getCityName());
                                cityid.put(cityEntity.getData().getCity().get(i).getCityName(),cityEntity.getData().getCity().get(i).getAreaCode());
                            }
                            tv_city.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    areapicker();
                                    // The picker opens on a fixed default city and offers the
                                    // names gathered in city.
                                    mAreaDatePicker.show("济南市", city);
                                }
                            });
                            tv_jiguan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The popup receives the whole city response to build its
                                    // choices, plus a default province and city to start on.
                                    final ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(BasicInformationActivity.this,cityEntity,"山东省","济南市");
                                    mChangeAddressPopwindow.showAtLocation(tv_jiguan, Gravity.BOTTOM, 0, 0);
                                    //点击选择地址后返回的地址
                                    mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                                        @Override
                                        public void onClick(String province, String city, HashMap<String,String> areaid) {
                                            tv_jiguan.setText(province +"  "+ city);
                                            sprovince = areaid.get(province);
                                            scity = areaid.get(province+city);
                                        }
                                    });
                                }
                            });
                        } else {
                            ToastUtil.showToastByThread(BasicInformationActivity.this, cityEntity.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Creates the work-city picker; its result string is written to tv_city, which the next button
     * later looks up in cityid.
     */
    private void areapicker() {
        mAreaDatePicker = new AreaDatePicker(this, new AreaDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_city.setText(time);
            }
        });
        mAreaDatePicker.setIsLoop(false);
    }

    /**
     * Posts the validated form together with the sex code, token and native-place codes held in
     * fields. A loading dialog stays up until either callback dismisses it.
     */
    private void registerOkhttp(final String name, String scityid, final String birth, final String urgentName, final String urgentPhone, final String address) {
        final LoadingDialog dialog = new LoadingDialog(this).setMessage("请稍等...");
        dialog.show();
        OkHttpUtils.post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/register")
                .addParams("name", name)
                .addParams("sex", ssex)
                .addParams("cityId", scityid)
                .addParams("birth", birth)
                .addParams("urgentName", urgentName)
                .addParams("urgentPhone", urgentPhone)
                .addParams("address", address)
                .addParams("token", stoken)
                .addParams("province", sprovince)
                .addParams("city", scity)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        ToastUtil.showToastByThread(BasicInformationActivity.this, "*注册基本信息请求失败!", Toast.LENGTH_SHORT);
                        Log.i("注册基本信息error", String.valueOf(e.getMessage()));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("注册基本信息", response);
                        dialog.dismiss();
                        InitializeEntity initializeEntity = JsonUtils.stringToObject(response, InitializeEntity.class);
                        if (initializeEntity.getErrno() == 1) {
                            // On success the next step is started and this screen is finished, so
                            // going back does not return to the filled form.
                            Intent it = new Intent(BasicInformationActivity.this,IdentityInformaitonActivity.class);
                            startActivity(it);
                            finish();
                        } else {
                            ToastUtil.showToastByThread(BasicInformationActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
