/*
 * Lists goods to be checked, one row per goods entry, showing its name, its total count and a
 * verify button, and nests a list of that entry's shops under each row. onBindViewHolder sizes
 * four column labels, picks the button style from the entry's checks flag and builds a fresh
 * LoadItem1Adapter over the entry's shop array, handing on the goods name and token. Pressing the
 * button on an unchecked entry posts the token and unit id to the checkGoods endpoint. A reply
 * whose errno is 1 greys the button and sets checks to 1 in the shared list, so later presses send
 * nothing.
 */
package com.dradetro.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.GoodsCarEntity;
import com.dradetro.distribution.entity.InitializeEntity;
import com.dradetro.distribution.utils.JsonUtils;
import com.dradetro.distribution.utils.ToastUtil;
import com.dradetro.distribution.utils.Utils;
import com.dradetro.distribution.view.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class Load1Adapter extends RecyclerView.Adapter<Load1Adapter.ViewHolder> {
    private Context context;
    private List<GoodsCarEntity.DataBean> list;
    /**
     * Session token sent with every check request and handed down to each nested LoadItem1Adapter.
     */
    private String stoken;
    public Load1Adapter(Context context, List<GoodsCarEntity.DataBean> list,String stoken) {
        this.context = context;
        this.list = list;
        this.stoken = stoken;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load1, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With recycling off, the holder, its captured position and its nested adapter stay bound
        // to one row.
        holder.setIsRecyclable(false);
        // Column widths are 3, 3, 2 and 2 tenths of Utils.getScreenWidth, which together fill it.
        // The division runs first, so 1080 gives 108*3 = 324 and 108*2 = 216, and 1085 gives the
        // same values.
        holder.tv_goods.getLayoutParams().width = Utils.getScreenWidth(context)/10*3;
        holder.tv_specification.getLayoutParams().width = Utils.getScreenWidth(context)/10*3;
        holder.tv_ordernum.getLayoutParams().width = Utils.getScreenWidth(context)/10*2;
        holder.tv_sortnum.getLayoutParams().width = Utils.getScreenWidth(context)/10*2;
        holder.tv_goodsName.setText(list.get(position).getGoods_name());
        holder.tv_num.setText("共"+list.get(position).getgNum()+"件");
        // A checks value of 0 marks an entry as not yet verified and gets the finish style; any
        // other value gets the grey one.
        if(list.get(position).getChecks()==0){
            holder.tv_verify.setBackgroundResource(R.drawable.buttonstyle_finish);
        }else {
            holder.tv_verify.setBackgroundResource(R.drawable.buttonstyle_hui3);
        }
        holder.tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses on an entry whose checks is not 0 do nothing, so a verified unit is
                // never sent twice.
                if(list.get(position).getChecks()==0){
                    // Token and unitId go as form parameters; only the unit id identifies what is
                    // checked, and the shown goods name is not sent. The result comes back through
                    // onError or onResponse below.
                    OkHttpUtils
                            .post()
                            .url("https://203.0.113.10/app/index.php/home/Driveindex/checkGoods")
                            .addParams("token", stoken)
                            .addParams("unitId", list.get(position).getUnitId())
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // On failure the code only toasts and logs; checks stays 0 and
                                    // the button keeps its style, so the user can press again.
                                    ToastUtil.showToastByThread(context, "*核货请求失败!", Toast.LENGTH_SHORT);
                                    Log.i("核货error", String.valueOf(e.getMessage()));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.i("核货接口", response);
                                    InitializeEntity initializeEntity = JsonUtils.stringToObject(response, InitializeEntity.class);
                                    // An errno of 1 counts as success; any other value only shows
                                    // the server's message and leaves the entry unchecked.
                                    if (initializeEntity.getErrno() == 1) {
                                        // The closure updates the holder it captured directly, and
                                        // that holder still shows this row because it is not
                                        // recycled.
                                        holder.tv_verify.setBackgroundResource(R.drawable.buttonstyle_hui3);
                                        ToastUtil.showToastByThread(context, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                                        // Writing checks back to the list makes later binds of
                                        // this row draw it grey and makes the click guard skip it.
                                        list.get(position).setChecks(1);
                                    }else {
                                        ToastUtil.showToastByThread(context, initializeEntity.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                }
            }
        });
        // A new layout manager is set on every bind, because the nested RecyclerView needs one
        // before it can lay out any item.
        holder.rl_load.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
        LoadItem1Adapter mLoadItem1Adapter = new LoadItem1Adapter(context, list.get(position).getShopArr(),list.get(position).getGoods_name(),stoken);
        // With nested scrolling off, the inner list takes no part in nested scrolling, and its
        // items move with the outer row.
        holder.rl_load.setNestedScrollingEnabled(false);
        holder.rl_load.setAdapter(mLoadItem1Adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_goods,tv_specification,tv_ordernum,tv_sortnum,tv_goodsName,tv_num;
        private RecyclerView rl_load;
        private Button tv_verify;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_goods = (TextView) itemView.findViewById(R.id.tv_goods);
            tv_specification = (TextView) itemView.findViewById(R.id.tv_specification);
            tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordernum);
            tv_sortnum = (TextView) itemView.findViewById(R.id.tv_sortnum);
            rl_load = (RecyclerView) itemView.findViewById(R.id.rl_load);
            tv_goodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_verify = (Button) itemView.findViewById(R.id.tv_verify);
        }
    }

}
