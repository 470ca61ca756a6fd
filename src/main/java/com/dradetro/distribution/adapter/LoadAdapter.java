/*
 * Lists shop orders, showing each entry's shop name, order number and wanne_send_time, and nests
 * the entry's goods list inside each row. onBindViewHolder sizes four column labels to 3, 3, 2 and
 * 2 tenths of Utils.getScreenWidth, fills the texts and gives the inner RecyclerView a new layout
 * manager and a new LoadItemAdapter over the entry's goods array. The rows have no click handling.
 */
package com.dradetro.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.WaybillCarEntity;
import com.dradetro.distribution.utils.Utils;
import com.dradetro.distribution.view.RecyclerViewNoBugLinearLayoutManager;

import java.util.List;

public class LoadAdapter extends RecyclerView.Adapter<LoadAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount returns its size and each bind reads the entry at its
     * position.
     */
    private List<WaybillCarEntity.DataBean> list;
    public LoadAdapter(Context context, List<WaybillCarEntity.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With recycling off, every row keeps its own holder and the inner adapter made for it.
        holder.setIsRecyclable(false);
        // Integer division runs before the multiply, so a width of 1080 gives 324 for the goods
        // and specification columns and 216 for the other two.
        holder.tv_goods.getLayoutParams().width = Utils.getScreenWidth(context)/10*3;
        holder.tv_specification.getLayoutParams().width = Utils.getScreenWidth(context)/10*3;
        holder.tv_ordernum.getLayoutParams().width = Utils.getScreenWidth(context)/10*2;
        holder.tv_sortnum.getLayoutParams().width = Utils.getScreenWidth(context)/10*2;
        holder.tv_shopName.setText(list.get(position).getShopName());
        holder.tv_order_no.setText(list.get(position).getOrder_no());
        holder.tv_time.setText(list.get(position).getWanne_send_time());
        // The layout manager and the adapter are both rebuilt on each bind; the inner list needs
        // the layout manager set before it can place any item.
        holder.rl_load.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
        LoadItemAdapter mLoadItemAdapter = new LoadItemAdapter(context, list.get(position).getGoodsArr());
        holder.rl_load.setAdapter(mLoadItemAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_goods,tv_specification,tv_ordernum,tv_sortnum,tv_shopName,tv_order_no,tv_time;
        private RecyclerView rl_load;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_goods = (TextView) itemView.findViewById(R.id.tv_goods);
            tv_specification = (TextView) itemView.findViewById(R.id.tv_specification);
            tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordernum);
            tv_sortnum = (TextView) itemView.findViewById(R.id.tv_sortnum);
            rl_load = (RecyclerView) itemView.findViewById(R.id.rl_load);
            tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
            tv_order_no = (TextView) itemView.findViewById(R.id.tv_order_no);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
