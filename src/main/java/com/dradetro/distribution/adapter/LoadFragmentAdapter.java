/*
 * Lists a driver's delivery orders and moves each order through three stages: status 1, status 2,
 * and any other value, which counts as finished. onBindViewHolder fills the shop name (with a
 * hyphen-led phone number removed by StringFilter), sort value, address and time, then takes the
 * status label, money text and confirm button's text and style from status and ispay. While status
 * is 1 the confirm button posts the order to achieveOk; while it is 2 the button opens
 * CollectMoneyActivity; otherwise it only shows a toast. Tapping the rest of the row opens
 * RetundDetailsActivity with the order id and the sta value fixed at construction.
 */
package com.dradetro.distribution.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.activity.CollectMoneyActivity;
import com.dradetro.distribution.activity.RetundDetailsActivity;
import com.dradetro.distribution.entity.DistributionEntity;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoadFragmentAdapter extends RecyclerView.Adapter<LoadFragmentAdapter.ViewHolder> {
    private Context context;
    private List<DistributionEntity.DataBean.ListBean> list;
    /**
     * Handed to RetundDetailsActivity on each row tap without change; nothing else here reads it.
     */
    private int sta;
    /**
     * Session token sent to achieveOk when delivery is confirmed.
     */
    private String stoken;

    public LoadFragmentAdapter(Context context, List<DistributionEntity.DataBean.ListBean> list, String stoken, int sta) {
        this.context = context;
        this.list = list;
        this.stoken = stoken;
        this.sta = sta;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_fragment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With recycling off, the listeners' captured position and holder stay tied to this row.
        holder.setIsRecyclable(false);
        // StringFilter throws NullPointerException on a null shop name, because Pattern.matcher
        // rejects null.
        holder.tv_ordername.setText(StringFilter(list.get(position).getShopName()));
        holder.tv_num.setText(list.get(position).getSort());
        holder.tv_address.setText(list.get(position).getUser_address());
        // The click handler below tests these same status values, so the label and the action stay
        // in step only while the entry's status in the list is current.
        if (list.get(position).getStatus() == 1) {//配送中
            holder.tv_status.setText("配送中");
            // ispay 1 means online payment; the two branches differ only in the payment label in
            // parentheses, and both show getIsPayMoney as the amount received in advance.
            if (list.get(position).getIspay() == 1) {//线上支付
                holder.tv_money.setText("已预收" + list.get(position).getIsPayMoney() + "(线上支付)");
            } else {//货到付款
                holder.tv_money.setText("已预收" + list.get(position).getIsPayMoney() + "(货到付款)");
            }
            holder.tv_confirm.setText("确认送达");
            holder.tv_confirm.setBackgroundResource(R.drawable.buttonstyle_finish);
        } else if (list.get(position).getStatus() == 2) {//待收款
            holder.tv_status.setText("待收款");
            if (list.get(position).getIspay() == 1) {//线上支付
                holder.tv_money.setText("已预收" + list.get(position).getIsPayMoney() + "(线上支付)");
                // This post runs on every bind of a status 2 online-paid row, not once per order.
                // The confirm button here keeps whatever text and background the layout gives it.
                EventBus.getDefault().post("confirm");
            } else {//货到付款
                holder.tv_money.setText("已预收" + list.get(position).getIsPayMoney() + "(货到付款)");
                holder.tv_confirm.setText("收款");
                holder.tv_confirm.setBackgroundResource(R.drawable.buttonstyle_blue);
            }
        } else {//已完成
            holder.tv_status.setText("已完成");
            if (list.get(position).getIspay() == 1) {//线上支付
                holder.tv_money.setText("已收款" + list.get(position).getPayMoney() + "(线上支付)");
            } else {//货到付款
                holder.tv_money.setText("已收款" + list.get(position).getPayMoney() + "(货到付款)");
            }
            holder.tv_confirm.setText("已完成");
            holder.tv_confirm.setBackgroundResource(R.drawable.buttonstyle_hui3);
        }

        holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows the status in the list at click time, not at bind time, so a
                // status changed by the reply below takes effect on the next press without a
                // rebind.
                if(list.get(position).getStatus() == 1) {
                    // The dialog stays up until one of the two callbacks closes it.
                    final LoadingDialog dialog = new LoadingDialog(context).setMessage("正在加载...");
                    dialog.show();
                    // Sends the token and the distribution order id; latLng and areaChr always go
                    // as empty strings.
                    OkHttpUtils
                            .post()
                            .url("https://203.0.113.10/app/index.php/home/Driveindex/achieveOk")
                            .addParams("token", stoken)
                            .addParams("doId", list.get(position).getDistribution_order_id())
                            .addParams("latLng", "")
                            .addParams("areaChr", "")
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtil.showToastByThread(context, "*确认送达请求失败!", Toast.LENGTH_SHORT);
                                    Log.i("确认送达error", String.valueOf(e.getMessage()));
                                    // Closing the dialog here too means a failed request does not
                                    // leave it on screen.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.i("确认送达接口", response);
                                    // The dialog closes before parsing, so it is already gone even
                                    // if the body cannot be turned into an entity.
                                    dialog.dismiss();
                                    InitializeEntity initializeEntity = JsonUtils.stringToObject(response, InitializeEntity.class);
                                    // An errno of 1 counts as success; any other value shows the
                                    // server's message and leaves the status at 1.
                                    if (initializeEntity.getErrno() == 1) {
                                        // An online-paid order only posts the event, and the row
                                        // is not changed here. A cash-on-delivery order is moved
                                        // to status 2 locally and its button relabelled, so the
                                        // next press opens the collection screen.
                                        if (list.get(position).getIspay() == 1) {//线上支付
                                            EventBus.getDefault().post("confirm");
                                        } else {//货到付款
                                            list.get(position).setStatus(2);
                                            holder.tv_confirm.setText("收款");
                                            holder.tv_confirm.setBackgroundResource(R.drawable.buttonstyle_blue);
                                        }
                                    } else {
                                        ToastUtil.showToastByThread(context, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                }else if(list.get(position).getStatus() == 2){
                    Log.i("ssddf收款",list.get(position).getMoney()+"```"+list.get(position).getPrice()+"```"+list.get(position).getIsPayMoney());
                    // The extras pass shishou from getMoney, yishou from getIsPayMoney, yingshou
                    // from getPrice and doid as the order id, each as its getter returns it.
                    Intent it = new Intent(context, CollectMoneyActivity.class);
                    it.putExtra("shishou",list.get(position).getMoney());
                    it.putExtra("yishou",list.get(position).getIsPayMoney());
                    it.putExtra("yingshou",list.get(position).getPrice());
                    it.putExtra("doid",list.get(position).getDistribution_order_id());
                    context.startActivity(it);
                }else{
                    // Any status other than 1 or 2 only shows a toast saying the order is
                    // finished.
                    ToastUtil.showToastByThread(context, "订单已完成!", Toast.LENGTH_SHORT);
                }
            }

        });

        holder.tv_time.setText(list.get(position).getWanne_send_time());//送货时间
        holder.ll_ordermain.setOnClickListener(new View.OnClickListener() {//点击进入详情界面
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, RetundDetailsActivity.class);
                it.putExtra("title", StringFilter(list.get(position).getShopName()));
                it.putExtra("doid", list.get(position).getDistribution_order_id());
                // sta + "" turns the int into a String, e.g. 3 becomes "3", so the extra is stored
                // as a String and has to be read as one.
                it.putExtra("sta", sta + "");
                context.startActivity(it);
            }
        });
    }


    /**
     * 过滤手机号码特殊字符串
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        //去掉手机号码
        String regEx = "[-][1][3456789]\\d{9}";
        // The pattern matches a hyphen, then 1, then one of 3–9, then nine more digits, which is
        // an 11-digit number led by a hyphen. replaceAll removes every match anywhere in the
        // string and trim removes whitespace at the ends: "Depot-13512345678" becomes "Depot" and
        // "A-13512345678 B" becomes "A B". A number with no hyphen or with a different digit count
        // stays. The fixed pattern is valid, so the declared PatternSyntaxException is not raised.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * view绑定
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ordername, tv_num, tv_address, tv_money, tv_status, tv_time;
        private LinearLayout ll_ordermain;
        private Button tv_confirm;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_ordername = (TextView) itemView.findViewById(R.id.tv_ordername);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ll_ordermain = (LinearLayout) itemView.findViewById(R.id.ll_ordermain);
            tv_confirm = (Button) itemView.findViewById(R.id.tv_confirm);
        }
    }
}
