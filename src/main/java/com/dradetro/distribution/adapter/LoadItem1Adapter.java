/*
 * Shows a list of shop rows in a four-column table and lets the user report a shortage for one of
 * them. The adapter keeps the shop list, a goods name and a token, all given at construction.
 * Binding sizes the columns from the screen width and fills them from each shop entry. Tapping a
 * row opens a full-screen popup that asks for a quantity and a code. Only when both are filled
 * does it post them, with the token and the row's id, to the server, and the reply's errno decides
 * whether the popup closes.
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
import com.dradetro.distribution.entity.GoodsCarEntity;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class LoadItem1Adapter extends RecyclerView.Adapter<LoadItem1Adapter.ViewHolder> {

    private Context context;
    /**
     * One row per entry, in list order; the field keeps the reference passed in, so later changes
     * to that list show only after the adapter is notified.
     */
    private List<GoodsCarEntity.DataBean.ShopArrBean> list;
    /**
     * goodsname becomes the popup title for every row, and stoken is sent as the token parameter
     * of every shortage request.
     */
    private String goodsname;
    private String stoken;

    public LoadItem1Adapter(Context context, List<GoodsCarEntity.DataBean.ShopArrBean> list,String goodsname,String stoken) {
        this.context = context;
        this.list = list;
        this.goodsname=goodsname;
        this.stoken=stoken;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself while
        // the layout params still come from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Marking the holder non-recyclable keeps each bound row, and the position its click
        // listener captured, tied to a single item instead of being reused for another.
        holder.setIsRecyclable(false);
        // Integer division truncates before multiplying: a 1080 px screen gives 108 * 3 = 324 px
        // here and 216 px for the two narrower columns, so the four columns fill ten tenths, less
        // any remainder (1085 px still totals 1080 px).
        holder.tv_goods.getLayoutParams().width = Utils.getScreenWidth(context) / 10 * 3;
        holder.tv_specification.getLayoutParams().width = Utils.getScreenWidth(context) / 10 * 3;
        holder.tv_ordernum.getLayoutParams().width = Utils.getScreenWidth(context) / 10 * 2;
        holder.tv_sortnum.getLayoutParams().width = Utils.getScreenWidth(context) / 10 * 2;
        holder.tv_goods.setText(list.get(position).getShopName());
        holder.tv_specification.setText(list.get(position).getWanne_send_time());
        holder.tv_ordernum.setText(list.get(position).getGoods_num());
        holder.tv_sortnum.setText(list.get(position).getTakeNum());
        // Every row opens the same popup with the adapter-wide goods name and token; only the shop
        // id differs by row.
        holder.ll_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOutStockPopupWindow(goodsname, stoken, list.get(position).getId());
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_goods;
        private TextView tv_specification;
        private TextView tv_ordernum;
        private TextView tv_sortnum;
        private LinearLayout ll_load;

        public ViewHolder(View itemView) {
            super(itemView);


            tv_goods = (TextView) itemView.findViewById(R.id.tv_goods);
            tv_specification = (TextView) itemView.findViewById(R.id.tv_specification);
            tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordernum);
            tv_sortnum = (TextView) itemView.findViewById(R.id.tv_sortnum);
            ll_load = (LinearLayout) itemView.findViewById(R.id.ll_load);
        }
    }
    /**
     * Builds and shows the shortage dialog each time it is called; mtext is only displayed, while
     * stoken and sid go into the request.
     */
    private void showOutStockPopupWindow(String mtext,final String stoken,final String sid) {
        View view= LayoutInflater.from(context).inflate(R.layout.pop_outofstock, null);
        // Full-screen and focusable, so the two EditTexts can take keyboard input while the popup
        // is shown.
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
        tv_define.setTextColor(context.getResources().getColor(R.color.main_color));
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        final EditText et_code = (EditText) view.findViewById(R.id.et_code);
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num =et_num.getText().toString();
                String code =et_code.getText().toString();
                // Both fields are required: an empty string in either is rejected with a toast and
                // no request is made, though whitespace-only text counts as filled and is sent.
                if(!num.equals("")&&!code.equals("")){
                    OkHttpUtils.post().url("https://203.0.113.1/newcaiba/index.php/home/Driveindex/outStock")
                            .addParams("token",stoken)
                            .addParams("outNum",num)
                            .addParams("warePwd",code)
                            .addParams("id",sid)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure the popup stays open, so the entered values
                            // remain for another try.
                            ToastUtil.showToastByThread(context,"*缺货请求失败!",Toast.LENGTH_SHORT);
                            Log.i("缺货error",String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("缺货接口",response);
                            InitializeEntity initializeEntity= JsonUtils.stringToObject(response, InitializeEntity.class);
                            // Only an errno of 1 counts as success and closes the popup; any other
                            // value shows the server's message and leaves the inputs for
                            // correction.
                            if(initializeEntity.getErrno()==1){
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

              // Cancelling just closes the popup; nothing is sent and the typed values are lost
              // with it.
              popupWindow.dismiss();

            }
        });

        LinearLayout rl_time= (LinearLayout) view.findViewById(R.id.ll_shouhuotime);
        // Alpha 30 out of 255 leaves this layout's background mostly transparent.
        rl_time.getBackground().setAlpha(30);


    }

}
