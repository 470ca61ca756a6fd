/*
 * Shows the details of one delivery order and lets the user ask for a refund of the whole order.
 * onCreate reads the order id, title and status from the Intent and the token from preferences,
 * then bindView wires the views and starts the first fetch. DistributionInfoOkhttp refills the two
 * lists that ReturnAdapter shares and attaches the call and map handlers once the response
 * arrives. The refund button opens a confirm popup. On confirm, allRefundsOkhttp posts the refund,
 * fetches the details again and broadcasts "confirm" on EventBus. A "refunds" event from elsewhere
 * also triggers a fetch.
 */
package com.dradetro.distribution.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.adapter.ReturnAdapter;
import com.dradetro.distribution.entity.DistributionInfoEntity;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetundDetailsActivity extends BaseActivity {


    private TextView tv_title;
    private LinearLayout back;
    /**
     * title and doid come from the launching Intent; stoken is sent as the token param and doid as
     * doId in both requests.
     */
    private String title, doid, stoken;
    private SharedPreferences token;
    private TextView tv_order_no, tv_user_name;
    private RecyclerView tv_goods;
    private ReturnAdapter mReturnAdapter;
    /**
     * goodsArr and dolist are the same instances handed to ReturnAdapter, so they must be cleared
     * and refilled in place; assigning new lists would leave the adapter showing old data.
     */
    private List<DistributionInfoEntity.DataBean.GoodsArrBean> goodsArr = new ArrayList<>();
    private List<String> dolist = new ArrayList<>();
    private TextView tv_allreturn;
    private ImageView iv_btt;
    /**
     * Status from the Intent: 0 shows the refund-all button, and the value is also passed to the
     * adapter.
     */
    private int sta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refunddetails);
        // Registered here and unregistered in onDestroy; refunds() only receives events while
        // registered.
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        doid = getIntent().getStringExtra("doid");

        // parseInt throws if the "sta" extra is missing or not numeric, so callers must pass a
        // decimal string such as "0".
        sta = Integer.parseInt(getIntent().getStringExtra("sta"));
        token = getSharedPreferences("token", MODE_PRIVATE);
        // Falls back to "" when no token is stored, and the requests still go out with an empty
        // token.
        stoken = token.getString("TOKEN", "");
        bindView();
    }

    private void bindView() {
        iv_btt = (ImageView) findViewById(R.id.iv_btt);
        iv_btt.setImageResource(R.mipmap.weizhi);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_goods = (RecyclerView) findViewById(R.id.tv_goods);
        tv_goods.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // Built after onCreate has read sta, so the adapter gets the real status rather than the
        // default 0.
        mReturnAdapter = new ReturnAdapter(this, goodsArr, sta, dolist);
        // Turning off nested scrolling makes the list scroll with its enclosing scroll container
        // instead of on its own.
        tv_goods.setNestedScrollingEnabled(false);
        tv_goods.setAdapter(mReturnAdapter);

        tv_allreturn = (TextView) findViewById(R.id.tv_allreturn);
        // Only status 0 shows the button; the listener is set either way, but a GONE view cannot
        // be clicked.
        if (sta == 0) {
            tv_allreturn.setVisibility(View.VISIBLE);
        } else
            tv_allreturn.setVisibility(View.GONE);
        tv_allreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllReturnPopupWindow();
            }
        });


        // The first fetch runs only after every view is bound, because the response handler writes
        // to tv_order_no, tv_user_name and iv_btt.
        DistributionInfoOkhttp();
    }

    private void DistributionInfoOkhttp() {

        // Both lists are emptied before the request, so a fetch that fails leaves them empty.
        goodsArr.clear();
        dolist.clear();
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/index.php/home/Driveindex/DistributionInfo")
                .addParams("token", stoken)
                .addParams("doId", doid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(RetundDetailsActivity.this, "*送货详情请求失败!", Toast.LENGTH_SHORT);
                        Log.i("送货详情error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("送货详情", response);
                        final DistributionInfoEntity distributionInfoEntity = JsonUtils.stringToObject(response, DistributionInfoEntity.class);
                        // errno 1 counts as success; any other value shows the server's message
                        // and leaves the lists empty.
                        if (distributionInfoEntity.getErrno() == 1) {
                            tv_order_no.setText("运单号:" + distributionInfoEntity.getData().getOrder_no());
                            tv_user_name.setText(distributionInfoEntity.getData().getUser_name());
                            // Handlers are attached here so they capture this response's phone,
                            // name and geocode; each new fetch replaces them with fresh ones.
                            tv_user_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //调用电话对话框
                                    CallPhonePopupWindow(distributionInfoEntity.getData().getUser_phone(), distributionInfoEntity.getData().getUser_name());
                                }
                            });
                            iv_btt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //调用网络地图
                                    Intent it = new Intent(RetundDetailsActivity.this, LocateActivity.class);
                                    it.putExtra("titlelocate", title);
                                    it.putExtra("geocode", distributionInfoEntity.getData().getGeocode());
                                    startActivity(it);

                                }
                            });

                            // Each goods item is copied into the shared list, so the adapter sees
                            // it after notifyDataSetChanged.
                            for (int i = 0; i < distributionInfoEntity.getData().getGoodsArr().size(); i++) {
                                goodsArr.add(distributionInfoEntity.getData().getGoodsArr().get(i));
                            }
                            // The lists were cleared first, so dolist holds exactly one id, this
                            // order's, after each successful fetch.
                            dolist.add(distributionInfoEntity.getData().getId());
                            mReturnAdapter.notifyDataSetChanged();
                        } else
                            ToastUtil.showToastByThread(RetundDetailsActivity.this, distributionInfoEntity.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
    }

    private void allRefundsOkhttp() {

        OkHttpUtils
                .post()
                .url("https://203.0.113.10/api/index.php/home/Driveindex/allRefunds")
                .addParams("token", stoken)
                .addParams("doId", doid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastByThread(RetundDetailsActivity.this, "*全退款请求失败!", Toast.LENGTH_SHORT);
                        Log.i("全退款error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("全退货接口", response);
                        InitializeEntity initializeEntity = JsonUtils.stringToObject(response, InitializeEntity.class);
                        // On success the details are fetched again to show the new state, and
                        // "confirm" is posted for other subscribers; this class's own subscriber
                        // ignores it because it only reacts to "refunds".
                        if (initializeEntity.getErrno() == 1) {

                            ToastUtil.showToastByThread(RetundDetailsActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                            DistributionInfoOkhttp();
                            EventBus.getDefault().post("confirm");
                        } else {
                            ToastUtil.showToastByThread(RetundDetailsActivity.this, initializeEntity.getMessage(), Toast.LENGTH_SHORT);

                        }
                    }
                });
    }

    /**
     * Asks for confirmation before the refund request; only the confirm button calls
     * allRefundsOkhttp.
     */
    private void AllReturnPopupWindow() {
        View view = LayoutInflater.from(RetundDetailsActivity.this).inflate(R.layout.pop_out, null);
        final PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        // A background drawable lets a focusable PopupWindow be dismissed by an outside touch or
        // the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_select.setText("确定全部退款操作吗?");
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        TextView tv_define = (TextView) view.findViewById(R.id.tv_define);
        tv_define.setText("确定");
        tv_define.setTextColor(getResources().getColor(R.color.title));
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                allRefundsOkhttp();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                popupWindow.dismiss();
            }
        });
        LinearLayout rl_time = (LinearLayout) view.findViewById(R.id.ll_shouhuotime);
        // Alpha 30 out of 255 leaves the popup's backdrop mostly see-through.
        rl_time.getBackground().setAlpha(30);

    }

    /**
     * Reuses the pop_out layout, here showing "name:phone" so the user sees the number before
     * dialling.
     */
    private void CallPhonePopupWindow(final String serviceTel, String sname) {
        View view = LayoutInflater.from(RetundDetailsActivity.this).inflate(R.layout.pop_out, null);
        final PopupWindow phonepopupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        phonepopupWindow.setBackgroundDrawable(new BitmapDrawable());
        phonepopupWindow.setFocusable(true);
        phonepopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_select.setText(sname + ":" + serviceTel);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        TextView tv_define = (TextView) view.findViewById(R.id.tv_define);
        tv_define.setText("确定");
        tv_define.setTextColor(getResources().getColor(R.color.title));
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonepopupWindow.dismiss();
                callPhone(serviceTel);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                phonepopupWindow.dismiss();
            }
        });
        LinearLayout rl_time = (LinearLayout) view.findViewById(R.id.ll_shouhuotime);
        rl_time.getBackground().setAlpha(30);

    }

    private void callPhone(String serviceTel) {
        // ACTION_CALL dials at once. Without the CALL_PHONE permission nothing happens: no request
        // is made and no message is shown.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));
        //检查是否获得了权限
        if (ActivityCompat.checkSelfPermission(RetundDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            //拨打电话
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread, so it can reload views directly; any String event other than
     * "refunds" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refunds(String event) {
        if (event.equals("refunds")) {
            //加载内容
            DistributionInfoOkhttp();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
