/*
 * Shows the current sign-in task and lets the user record the three warehouse sign-ins. On
 * creation it reads the saved token, binds the views and posts the token to signReturn. The parsed
 * SignReturnEntity fills the task card, and its startIs, returnIs and endIs flags set the label
 * and background of the two buttons. Tapping a button opens a confirmation popup; confirming
 * starts a single location fix, then posts the coordinates, street address and sign type. A
 * successful answer updates the buttons and the flags on that same entity, so later taps move on
 * to the next step.
 */
package com.dradetro.distribution.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.entity.SignReturnEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 签到页面
 */
public class SignInActivity extends BaseActivity {
    /**
     * Loading indicator shown from a confirmed sign-in until the location fails or the sign
     * request answers; each WarehouseSignOkhttp call replaces it with a new one.
     */
    private LoadingDialog dialog;
    /**
     * Prefs file "token", key TOKEN, holds the session value sent as the token parameter of both
     * requests in this activity.
     */
    private SharedPreferences token;
    private String stoken;
    private RelativeLayout rl_task;
    private TextView tv_title, tv_mtitle, tv_quyu, tv_ordernum, tv_warehouse, tv_time, tv_renwu;
    private LinearLayout back;
    private Button bt_daoli, bt_return;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Written from the last successful fix just before the sign request. For example, longitude
     * 116.4 and latitude 39.9 give "116.4,39.9". areaChr joins city, district, street and number
     * with no separators.
     */
    private String slatLng = "", areaChr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        token = getSharedPreferences("token", Context.MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");
        // Views must be bound before the request goes out, because its callback writes into them
        // and attaches their click listeners.
        bindView();
        signReturnOkhttp();
    }


    /**
     * 绑定控件
     */
    private void bindView() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("签到任务");
        rl_task = (RelativeLayout) findViewById(R.id.rl_task);
        tv_mtitle = (TextView) findViewById(R.id.tv_mtitle);
        tv_quyu = (TextView) findViewById(R.id.tv_quyu);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_warehouse = (TextView) findViewById(R.id.tv_warehouse);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_renwu = (TextView) findViewById(R.id.tv_renwu);
        bt_daoli = (Button) findViewById(R.id.bt_daoli);
        bt_return = (Button) findViewById(R.id.bt_return);
    }

    /**
     * 签到界面信息
     */
    private void signReturnOkhttp() {
        // The task card and both buttons get no click listeners until this returns errno 1, so on
        // any failure only the back bar responds.
        OkHttpUtils.post()
                .url("https://203.0.113.1/newcaiba/index.php/home/Driveindex/signReturn")
                .addParams("token", stoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(SignInActivity.this, "*签到请求失败!", Toast.LENGTH_SHORT);
                        Log.i("签到界面error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("签到界面接口", response);
                        // Final, so every listener below captures this one instance.
                        // WarehouseSignOkhttp changes its flags in place, which is how later taps
                        // see completed steps without a new fetch.
                        final SignReturnEntity signReturnEntity = JsonUtils.stringToObject(response, SignReturnEntity.class);
                        if (signReturnEntity.getErrno() == 1) {
                            tv_mtitle.setText(signReturnEntity.getData().getTitle());
                            tv_quyu.setText(signReturnEntity.getData().getAddress());
                            tv_ordernum.setText("任务单号:" + signReturnEntity.getData().getTask());
                            tv_warehouse.setText(signReturnEntity.getData().getStart());
                            tv_time.setText(signReturnEntity.getData().getTime());
                            tv_renwu.setText("取件任务数:" + signReturnEntity.getData().getTaskNum());
                            // Opens the record page, passing the address and task number that
                            // SignInRecordActivity shows in its header.
                            rl_task.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent it = new Intent(SignInActivity.this, SignInRecordActivity.class);
                                    it.putExtra("address", signReturnEntity.getData().getAddress());
                                    it.putExtra("task", signReturnEntity.getData().getTask());
                                    startActivity(it);

                                }
                            });
                            // The first button covers two steps. While startIs is 0 it offers
                            // arrival; after that it offers departure, in the active style while
                            // returnIs is 0 and greyed with buttonstyle_hui3 once returnIs is
                            // non-zero.
                            if (signReturnEntity.getData().getStartIs() == 0) {
                                bt_daoli.setText("到仓签到");
                                bt_daoli.setBackgroundResource(R.drawable.buttonstyle_finish);
                            } else {
                                if (signReturnEntity.getData().getReturnIs() == 0) {
                                    bt_daoli.setText("离仓签到");
                                    bt_daoli.setBackgroundResource(R.drawable.buttonstyle_finish);
                                } else {
                                    bt_daoli.setText("离仓签到");
                                    bt_daoli.setBackgroundResource(R.drawable.buttonstyle_hui3);
                                }
                            }
                            // The return button looks only at endIs, so it is not locked behind
                            // the first two steps and can be used in any order.
                            if (signReturnEntity.getData().getEndIs() == 0) {
                                bt_return.setText("回仓签到");
                                bt_return.setBackgroundResource(R.drawable.buttonstyle_finish);
                            } else {
                                bt_return.setText("回仓签到");
                                bt_return.setBackgroundResource(R.drawable.buttonstyle_hui3);
                            }
                            // The step is chosen from the entity's flags at tap time, not from the
                            // label, so a step completed after this response is honoured. Example:
                            // startIs 1 and returnIs 0 open the popup with type 2; both non-zero
                            // only show a toast.
                            bt_daoli.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (signReturnEntity.getData().getStartIs() == 0) {
                                        //到仓签到
                                        SignInPopupWindow(1, signReturnEntity);
                                    } else {
                                        if (signReturnEntity.getData().getReturnIs() == 0) {
                                            //离仓签到
                                            SignInPopupWindow(2, signReturnEntity);
                                        } else {
                                            ToastUtil.showToastByThread(SignInActivity.this, "已完成签到", Toast.LENGTH_SHORT);
                                        }
                                    }

                                }
                            });

                            bt_return.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (signReturnEntity.getData().getEndIs() == 0) {
                                        SignInPopupWindow(3, signReturnEntity);
                                    } else {
                                        ToastUtil.showToastByThread(SignInActivity.this, "已完成签到", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showToastByThread(SignInActivity.this, signReturnEntity.getMessage(), Toast.LENGTH_SHORT);
                        }

                    }
                });
    }


    /**
     * 仓库签到
     * signType: 1到仓签到 2离仓签到 3回仓签到
     */
    private void WarehouseSignOkhttp(final int signType, final SignReturnEntity signReturnEntity) {
        // Shown before location starts; it is dismissed on a location error, a request error or a
        // response.
        dialog = new LoadingDialog(this).setMessage("正在加载...");
        dialog.show();
        //初始化定位
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        Log.i("定位地址", amapLocation.getLongitude() + "-" + amapLocation.getLatitude() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum());
                        slatLng = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
                        areaChr = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
                        // Posted from inside the location callback, so the sign request is sent
                        // only after a fix with error code 0 and carries that fix's values.
                        OkHttpUtils.post()
                                .url("https://203.0.113.1/newcaiba/index.php/home/Driveindex/WarehouseSign")
                                .addParams("token", stoken)
                                .addParams("latLng", slatLng)
                                .addParams("areaChr", areaChr)
                                .addParams("signType", signType + "")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        dialog.dismiss();
                                        ToastUtil.showToastByThread(SignInActivity.this, "*签到请求失败!", Toast.LENGTH_SHORT);
                                        Log.i("签到error", String.valueOf(e.getMessage()));
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.i("到离回签到接口", response);
                                        dialog.dismiss();
                                        InitializeEntity initializeEntity = JsonUtils.stringToObject(response, InitializeEntity.class);
                                        // On errno 1 the matching flag and button move on. Type 1
                                        // keeps the first button active but relabels it for
                                        // departure, type 2 greys it, and type 3 greys the return
                                        // button. Whatever errno comes back, the server message is
                                        // toasted.
                                        if (initializeEntity.getErrno() == 1) {
                                            if (signType == 1) {
                                                bt_daoli.setText("离仓签到");
                                                bt_daoli.setBackgroundResource(R.drawable.buttonstyle_finish);
                                                signReturnEntity.getData().setStartIs(1);
                                            } else if (signType == 2) {
                                                bt_daoli.setText("离仓签到");
                                                bt_daoli.setBackgroundResource(R.drawable.buttonstyle_hui3);
                                                signReturnEntity.getData().setReturnIs(1);

                                            } else if (signType == 3) {
                                                bt_return.setText("回仓签到");
                                                bt_return.setBackgroundResource(R.drawable.buttonstyle_hui3);
                                                signReturnEntity.getData().setEndIs(1);
                                            }
                                            ToastUtil.showToastByThread(SignInActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                                        } else {
                                            ToastUtil.showToastByThread(SignInActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                                        }

                                    }
                                });

                    } else {
                        dialog.dismiss();
                        //定位失败
                        ToastUtil.showToastByThread(SignInActivity.this, "定位失败!", Toast.LENGTH_SHORT);
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        //初始化client，先销毁上一次的client
        if (mLocationClient != null) {
            // Destroying the previous client before the field is replaced keeps one client per
            // attempt, so repeated confirmations do not leave older clients running.
            mLocationClient.onDestroy();
        }
        // Application context keeps the client from holding this activity. The options below ask
        // for a single, latest, high-accuracy fix, so the listener runs once per attempt. They
        // also ask for an address, which supplies the city, district, street and number used for
        // areaChr.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        //设置单次定位时返回最新的定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位请求超时时间
        mLocationOption.setHttpTimeOut(20000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 签到确认
     */
    private void SignInPopupWindow(final int type, final SignReturnEntity signReturnEntity) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so pop_out's root layout params are dropped; the
        // MATCH_PARENT size given to the popup covers the screen instead.
        final View view = inflater.inflate(R.layout.pop_out, null);

        // 创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //设置背景，使点击外部区域或返回键可关闭弹窗
        popupWindow.setFocusable(true);
        // Shown centred with no offset; because it is full-screen and focusable, it sits as a
        // modal layer over the page.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //获取控件
        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_select.setText("确定签到吗?");
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        TextView tv_define = (TextView) view.findViewById(R.id.tv_define);
        tv_define.setText("确定");
        tv_define.setTextColor(getResources().getColor(R.color.title));

        //确定
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the popup is not left over the loading dialog that the sign
                // call shows.
                popupWindow.dismiss();
                //签到
                WarehouseSignOkhttp(type, signReturnEntity);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除弹出框调用的是 dismiss()
                popupWindow.dismiss();
            }
        });

        //设置背景透明度
        LinearLayout rl_time = (LinearLayout) view.findViewById(R.id.ll_shouhuotime);
        // A value of 30 on the 0–255 scale makes ll_shouhuotime's background nearly transparent.
        // That layout must have a background set, or getBackground returns null here.
        rl_time.getBackground().setAlpha(30);//0~255透明度值

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client of the last sign attempt; the field stays null if no sign-in was
        // ever confirmed.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

}
