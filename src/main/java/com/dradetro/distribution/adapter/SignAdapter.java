/*
 * Lists SignInfoEntity task entries, each bound to an item_sign row as shop name, address and
 * time. Rows are inflated in onCreateViewHolder and filled by position in onBindViewHolder.
 */
package com.dradetro.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.SignInfoEntity;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference from the constructor; its size sets the row count, so it must not be null.
     */
    private List<SignInfoEntity.DataBean.TaskBean> list;

    public SignAdapter(Context context, List<SignInfoEntity.DataBean.TaskBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SignAdapter.ViewHolder holder, final int position) {
        holder.setIsRecyclable(false);
        // Each value is passed straight from its getter to setText with no formatting.
        holder.tv_shopName.setText(list.get(position).getShopName());
        holder.tv_address.setText(list.get(position).getAddress());
        holder.tv_time.setText(list.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_shopName, tv_address, tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
