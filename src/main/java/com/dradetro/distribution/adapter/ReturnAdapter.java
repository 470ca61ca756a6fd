/*
 * Lists the goods of a distribution order with price and ordered quantity, plus shortage and
 * return quantities when flagged. sta, fixed at construction, decides whether tapping a row opens
 * a return popup or only shows a toast. The first element of dolist identifies the order in every
 * return request. The popup takes a quantity and posts it with that id and the row's unit id. On
 * success it posts the string "refunds" on the default EventBus before closing.
 */
package com.dradetro.distribution.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.DistributionInfoEntity;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ReturnAdapter extends RecyclerView.Adapter<ReturnAdapter.ViewHolder> {

    private Context context;
    private List<DistributionInfoEntity.DataBean.GoodsArrBean> list;
    /**
     * Only element 0 is read, so the list must hold at least one entry before a return is
     * confirmed, or get(0) throws IndexOutOfBoundsException.
     */
    private List<String> dolist;
    /**
     * 0 enables returns; any other value makes every row only show a completed-waybill toast.
     */
    private int sta;

    public ReturnAdapter(Context context, List<DistributionInfoEntity.DataBean.GoodsArrBean> list,int sta,List<String> dolist) {
        this.context = context;
        this.list = list;
        this.sta=sta;
        this.dolist=dolist;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refunddetails, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps each holder bound to one item, so the visibility set below and the captured
        // position are never carried over to another row.
        holder.setIsRecyclable(false);
        // Name and spec are joined with five spaces on one line.
        holder.tv_name.setText(list.get(position).getGoods_name()+"     "+list.get(position).getGoods_spec_name());
        holder.tv_price.setText("¥"+list.get(position).getPrice());
        holder.tv_goods_num.setText("下单量: x"+list.get(position).getGoods_num());
        // The shortage is derived as ordered minus taken: 10 ordered and 7 taken shows x3. When
        // outStock is not 1 the view is GONE and takes no space.
        if(list.get(position).getOutStock()==1){
            int xiadl=list.get(position).getGoods_num();
            int xiedl=list.get(position).getTakeNum();
            int outNum=xiadl-xiedl;
            holder.tv_outStock.setVisibility(View.VISIBLE);
            holder.tv_outStock.setText("缺货量: x"+outNum);
        }else{
            holder.tv_outStock.setVisibility(View.GONE);
        }
        // The return quantity appears only when goodsStatus is 1, and is otherwise removed from
        // the layout.
        if(list.get(position).getGoodsStatus()==1){

            holder.tv_goodsStatus.setVisibility(View.VISIBLE);
            holder.tv_goodsStatus.setText("退货量: x"+list.get(position).getRefundsNum());
        }else{
            holder.tv_goodsStatus.setVisibility(View.GONE);
        }
        // A listener is set in both branches, so every row reacts to a tap whatever sta is.
        if(sta==0){
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the goods name as the popup title and the unit id for the request.
                    showOneReturnPopupWindow(list.get(position).getGoods_name(),list.get(position).getUnitId());
                }
            });
        }else{
            holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showToastByThread(context,"运单已完成!",Toast.LENGTH_SHORT);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's five TextViews and its clickable container once per inflated view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_goods_num;
        private TextView tv_outStock;
        private TextView tv_goodsStatus;
        private LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tv_outStock = (TextView) itemView.findViewById(R.id.tv_outStock);
            tv_goodsStatus = (TextView) itemView.findViewById(R.id.tv_goodsStatus);
            ll_main=(LinearLayout)itemView.findViewById(R.id.ll_main);
        }
    }
    /**
     * Builds the full-screen return dialog: mtext is only displayed, and unitId goes into the
     * request with the entered quantity.
     */
    private void showOneReturnPopupWindow(String mtext, final String unitId) {
        View view= LayoutInflater.from(context).inflate(R.layout.pop_onereturn, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_select.setText(mtext);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        final TextView tv_define = (TextView) view.findViewById(R.id.tv_define);
        tv_define.setText("确定");
        tv_define.setTextColor(context.getResources().getColor(R.color.title));
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num =et_num.getText().toString();
                // Only emptiness is checked; the text is sent unparsed as refundsNum, so any
                // further check shows up only through the server's errno.
                if(!num.equals("")){
                    OkHttpUtils.post().url("https://203.0.113.1/newcaiba/index.php/home/Driveindex/refunds")
                            .addParams("doId",dolist.get(0))
                            .addParams("unitId",unitId)
                            .addParams("refundsNum",num)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure the popup stays open with the entered quantity.
                            ToastUtil.showToastByThread(context,"*单货请求失败!",Toast.LENGTH_SHORT);
                            Log.i("单货error",String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("单货接口",response);
                            InitializeEntity initializeEntity= JsonUtils.stringToObject(response, InitializeEntity.class);
                            // On errno 1 the EventBus post comes before the toast and dismissal so
                            // that subscribers to the "refunds" string are told of the change;
                            // other values leave the popup open with the server's message.
                            if(initializeEntity.getErrno()==1){
                              EventBus.getDefault().post("refunds");
                                ToastUtil.showToastByThread(context,initializeEntity.getMessage(),Toast.LENGTH_SHORT);
                                popupWindow.dismiss();

                            }else{
                                ToastUtil.showToastByThread(context,initializeEntity.getMessage(),Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }else{
                    ToastUtil.showToastByThread(context,"填写项不能为空", Toast.LENGTH_SHORT);
                }



            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

              // Cancelling closes the popup without sending anything.
              popupWindow.dismiss();

            }
        });

        LinearLayout rl_time= (LinearLayout) view.findViewById(R.id.ll_shouhuotime);
        // Alpha 30 out of 255 leaves this layout's background mostly transparent.
        rl_time.getBackground().setAlpha(30);


    }



}
