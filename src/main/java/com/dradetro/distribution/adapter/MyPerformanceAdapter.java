/*
 * Binds AchievementEntity.DataBean rows to item_performance views, one row per entry, each showing
 * time, order count and amount. The adapter keeps the caller's list by reference, so the caller
 * must call a notify method after changing that list.
 */
package com.dradetro.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.AchievementEntity;

import java.util.List;

public class MyPerformanceAdapter extends RecyclerView.Adapter<MyPerformanceAdapter.ViewHolder> {
    private Context context;
    /**
     * Must not be null, because getItemCount calls size on it.
     */
    private List<AchievementEntity.DataBean> list;

    public MyPerformanceAdapter(Context context, List<AchievementEntity.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performance, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyPerformanceAdapter.ViewHolder holder, final int position) {
        // While this flag is false, RecyclerView will not reuse this holder for another position.
        holder.setIsRecyclable(false);
        holder.tv_time.setText(list.get(position).getTime());
        // Labels are prepended by string concatenation, so a null field prints as "null" after the
        // label.
        holder.tv_orderNum.setText("单数:" + list.get(position).getOrderNum());
        holder.tv_money.setText("金额:¥" + list.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_orderNum, tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_orderNum = (TextView) itemView.findViewById(R.id.tv_orderNum);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
