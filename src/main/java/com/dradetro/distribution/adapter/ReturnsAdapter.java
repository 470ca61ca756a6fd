/*
 * Shows each string in a list as one item_returns row, with the whole string written into tv_line.
 * Row count and order follow the list directly.
 */
package com.dradetro.distribution.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetro.distribution.R;

import java.util.List;

public class ReturnsAdapter extends RecyclerView.Adapter<ReturnsAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, held by reference. It must not be null, and changes to it appear only
     * after the caller notifies the adapter.
     */
    private List<String> list;

    public ReturnsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_returns, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ReturnsAdapter.ViewHolder holder, final int position) {
        // Marks the holder as not recyclable while bound, matching the other adapters here.
        holder.setIsRecyclable(false);
        holder.tv_line.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_line;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
        }
    }
}
