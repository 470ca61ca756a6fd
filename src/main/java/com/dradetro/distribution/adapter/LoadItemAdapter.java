/*
 * Shows the goods of a waybill as read-only rows in the same four-column layout used for the
 * shortage list: name, spec, ordered count and taken count. Binding sizes the columns from the
 * screen width and copies each entry's fields in, and rows have no click handling.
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

import java.util.List;

public class LoadItemAdapter extends RecyclerView.Adapter<LoadItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Shown in list order, one row per entry; the list must not be null, because getItemCount
     * reads its size.
     */
    private List<WaybillCarEntity.DataBean.GoodsArrBean> list;

    public LoadItemAdapter(Context context, List<WaybillCarEntity.DataBean.GoodsArrBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Non-recyclable holders are bound once per item and are not reused for other positions.
        holder.setIsRecyclable(false);
        // Widths are tenths of the screen width with integer division, e.g. 720 px gives 72 * 3 =
        // 216 px for the two wide columns and 72 * 2 = 144 px for the narrow ones.
        holder.tv_goods.getLayoutParams().width = Utils.getScreenWidth(context) / 10 * 3;
        holder.tv_specification.getLayoutParams().width = Utils.getScreenWidth(context) / 10 * 3;
        holder.tv_ordernum.getLayoutParams().width = Utils.getScreenWidth(context) / 10 * 2;
        holder.tv_sortnum.getLayoutParams().width = Utils.getScreenWidth(context) / 10 * 2;
        holder.tv_goods.setText(list.get(position).getGoods_name());
        holder.tv_specification.setText(list.get(position).getGoods_spec_name());
        holder.tv_ordernum.setText(list.get(position).getGoods_num());
        holder.tv_sortnum.setText(list.get(position).getTakeNum());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the four TextViews once per inflated row so binding does not repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_goods;
        private TextView tv_specification;
        private TextView tv_ordernum;
        private TextView tv_sortnum;

        public ViewHolder(View itemView) {
            super(itemView);


            tv_goods = (TextView) itemView.findViewById(R.id.tv_goods);
            tv_specification = (TextView) itemView.findViewById(R.id.tv_specification);
            tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordernum);
            tv_sortnum = (TextView) itemView.findViewById(R.id.tv_sortnum);
        }
    }


}
