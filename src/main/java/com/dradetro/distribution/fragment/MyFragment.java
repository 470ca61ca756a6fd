/*
 * Profile screen for the logged-in driver. It reads the saved token, binds its views and posts the
 * token to the driveInfo endpoint. A successful reply fills the circle-cropped avatar, the two
 * score lines and the name, and only then makes the personal information row clickable, passing
 * the fields as intent extras. The request runs again on every resume and whenever the fragment is
 * shown after being hidden. A logout popup clears the token preferences and moves to the login
 * screen.
 */
package com.dradetro.distribution.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dradetro.distribution.R;
import com.dradetro.distribution.activity.ContactActivity;
import com.dradetro.distribution.activity.GuidelinesActivity;
import com.dradetro.distribution.activity.LoginActivity;
import com.dradetro.distribution.activity.MyPerformanceActivity;
import com.dradetro.distribution.activity.PersonalInformationActivity;
import com.dradetro.distribution.entity.DriveInfoEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.XCRoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Description :我的
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout ll_personalInformation;
    private LinearLayout ll_myPerformance;
    private LinearLayout ll_guidelines;
    private LinearLayout ll_Contact;
    private LinearLayout ll_out;
    private TextView tv_title;
    private LinearLayout back;
    private XCRoundImageView tx_iv;
    private TextView tv_distribution;
    private TextView tv_serve;
    private TextView tv_name;
    /**
     * Same "token" preferences file the map screen reads; stoken is read once per onCreateView, so
     * a token saved later is not sent until the view is created again.
     */
    private SharedPreferences token;
    private String stoken;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, null);

        token = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        stoken = token.getString("TOKEN", "");

        bindView();
        return view;
    }

    private void bindView() {

        tx_iv = (XCRoundImageView) view.findViewById(R.id.tx_iv);  //圆角头像
        tv_distribution = (TextView) view.findViewById(R.id.tv_distribution); //配送速度
        tv_serve = (TextView) view.findViewById(R.id.tv_serve);               //服务态度
        tv_name = (TextView) view.findViewById(R.id.tv_name);                 //姓名
        // Gets no listener here; one is set only after a successful driveInfo reply, so tapping
        // this row before that does nothing.
        ll_personalInformation = (LinearLayout) view.findViewById(R.id.ll_personalInformation);
        ll_myPerformance = (LinearLayout) view.findViewById(R.id.ll_myPerformance); // 跳转 ： 我的绩效
        ll_myPerformance.setOnClickListener(this);
        ll_guidelines = (LinearLayout) view.findViewById(R.id.ll_guidelines); //跳转： 工作指南
        ll_guidelines.setOnClickListener(this);
        ll_Contact = (LinearLayout) view.findViewById(R.id.ll_Contact); //跳转：  联系客服
        ll_Contact.setOnClickListener(this);
        ll_out = (LinearLayout) view.findViewById(R.id.ll_out);     //退出登录
        ll_out.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("我的");
        back = (LinearLayout) view.findViewById(R.id.back);
        back.setVisibility(View.GONE);

        // Initial fetch; onResume also fetches, so a fresh fragment sends this request twice.
        driveInfoOkhttp();
    }

    /**
     * ll_personalInformation is not handled here because it gets its own listener once profile
     * data has arrived.
     */
    @Override
    public void onClick(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.ll_myPerformance:
//              我的绩效界面
                it = new Intent(getActivity(), MyPerformanceActivity.class);
                startActivity(it);
                break;
            case R.id.ll_guidelines:
//              工作指南
                it = new Intent(getActivity(), GuidelinesActivity.class);
                startActivity(it);
                break;
            case R.id.ll_Contact:
                //联系客服
                it = new Intent(getActivity(), ContactActivity.class);
                startActivity(it);
                break;
            case R.id.ll_out:
//              退出登录
                showLogoutPopupWindow();
                break;
        }
    }

    //    个人资料okhttp
    private void driveInfoOkhttp() {
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/newcaiba/index.php/home/Driveindex/driveInfo")
                .addParams("token", stoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast needs a context, so a callback that arrives after the fragment
                        // has detached returns early.
                        if (getActivity() == null) {//已退出登录
                            return;
                        }
                        ToastUtil.showToastByThread(getActivity(), "*个人资料请求失败!", Toast.LENGTH_SHORT);
                        Log.i("登个人资料error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("个人资料接口", response);
                        if (getActivity() == null) {//已退出登录
                            return;
                        }
                        // Declared final so the click listener below can capture it; each
                        // successful reply replaces that listener with one bound to the newest
                        // data.
                        final DriveInfoEntity driveInfoEntity = JsonUtils.stringToObject(response, DriveInfoEntity.class);
                        if (driveInfoEntity.getErrno() == 1) {
                            ll_personalInformation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent it= new Intent(getActivity(), PersonalInformationActivity.class);
                                    it.putExtra("name",driveInfoEntity.getData().getName());//姓名
                                    it.putExtra("phone",driveInfoEntity.getData().getPhone());//电话
                                    it.putExtra("driveType",driveInfoEntity.getData().getDriveType());
                                    it.putExtra("driveStartTime",driveInfoEntity.getData().getDriveStartTime()); //发证时间
                                    it.putExtra("driveEndTime",driveInfoEntity.getData().getDriveEndTime()); //到期时间
                                    it.putExtra("brand",driveInfoEntity.getData().getBrand());  //车辆品牌
                                    it.putExtra("driveImg",driveInfoEntity.getData().getDriveImg());// 头像
                                    startActivity(it) ;
                                }
                            });

                            // Glide crops the loaded avatar to a circle before setting it on
                            // tx_iv.
                            RequestOptions requestOptions = RequestOptions.circleCropTransform();
                            Glide.with(getActivity()).load(driveInfoEntity.getData().getDriveImg()).apply(requestOptions).into(tx_iv);

                            // Both scores are shown with a "分" suffix, e.g. a distribution value
                            // of 5 shows "配送速度:5分".
                            tv_distribution.setText("配送速度:" + driveInfoEntity.getData().getDistribution() + "分");
                            tv_serve.setText("服务态度:" + driveInfoEntity.getData().getServe() + "分");
                            tv_name.setText(driveInfoEntity.getData().getName() );
                        } else {
                            ToastUtil.showToastByThread(getActivity(), driveInfoEntity.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    //弹出popupwindow
    private void showLogoutPopupWindow() {
        // Shows a full-screen focusable confirm popup; the background drawable is set together
        // with focusability so that touching outside or pressing back can dismiss it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_out, null);
        final PopupWindow  popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_select.setText("确定退出登录吗?");
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel); //取消
        tv_cancel.setText("取消");
        TextView tv_define = (TextView) view.findViewById(R.id.tv_define);//确定
        tv_define.setText("确定");
        tv_define.setTextColor(getActivity().getResources().getColor(R.color.title));
        // On confirm it starts login, finishes the host activity, dismisses the popup and then
        // clears every token preference with a synchronous commit.
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  点击确定  跳转到登录界面 清除token
                Intent it = new Intent(getActivity(), LoginActivity.class);
                startActivity(it);
                getActivity().finish();
                popupWindow.dismiss();
                token.edit().clear().commit();

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Alpha 30 out of 255 makes this container's background mostly transparent.
        LinearLayout rl_time = (LinearLayout) view.findViewById(R.id.ll_shouhuotime);
        rl_time.getBackground().setAlpha(30);
    }
    /**
     * Refetches on every resume so returning from another screen shows current profile data.
     */
    @Override
    public void onResume(){
        super.onResume();
        driveInfoOkhttp();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            driveInfoOkhttp();
        }
    }
}
