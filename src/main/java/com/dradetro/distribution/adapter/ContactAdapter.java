/*
 * Shows a list of contacts, one row each with position title, name and phone number, and turns a
 * row tap into a confirm-then-call flow. RecyclerView has onCreateViewHolder inflate item_contact
 * and then has onBindViewHolder fill the row from the list entry at that index and attach the tap
 * listener. A tap opens a full-screen popup through CallPhonePopupWindow. The popup's confirm
 * button closes it and passes the number to callPhone, which starts a direct call only when the
 * call-phone permission is already granted.
 */
package com.dradetro.distribution.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradetro.distribution.R;
import com.dradetro.distribution.entity.DriveContatsEntity;
import com.dradetro.distribution.utils.Utils;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private Context context;
    /**
     * Held as passed in, not copied; every bind and every tap reads it by index, and getItemCount
     * returns its size.
     */
    private List<DriveContatsEntity.DataBean> list;

    public ContactAdapter(Context context, List<DriveContatsEntity.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ContactAdapter.ViewHolder holder, final int position) {
        // With recycling off, this holder is never reused for another position, so the listener's
        // captured position stays tied to the row it was built for.
        holder.setIsRecyclable(false);
        // The title and name columns each get a sixth of the width from Utils.getScreenWidth; for
        // 1080 that is 180, and any remainder of the integer division is dropped.
        holder.tv_jobTitle.getLayoutParams().width = Utils.getScreenWidth(context)/6;
        holder.tv_name.getLayoutParams().width = Utils.getScreenWidth(context)/6;
        holder.tv_jobTitle.setText(list.get(position).getPosition());
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_phone.setText(list.get(position).getPhone());
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time decides which entry's phone and name go to
                // the popup.
                CallPhonePopupWindow(list.get(position).getPhone(),list.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_jobTitle,tv_name,tv_phone;
        private LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_jobTitle = (TextView) itemView.findViewById(R.id.tv_jobTitle);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
        }
    }
    //拨打电话的弹出条框
    private void CallPhonePopupWindow(final String serviceTel,String sname) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_out, null);
        // Both sizes are MATCH_PARENT, so the popup covers the whole window; the last argument
        // makes it focusable from creation.
        final PopupWindow phonepopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // A non-null background is what lets a PopupWindow react to back presses and outside
        // touches on older API levels.
        phonepopupWindow.setBackgroundDrawable(new BitmapDrawable());
        phonepopupWindow.setFocusable(true);
        phonepopupWindow.showAtLocation(view,
                Gravity.CENTER, 0, 0);
        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        // The prompt is the name, a colon, then the number, e.g. "Depot:12345".
        tv_select.setText(sname+":"+serviceTel);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setText("取消");
        TextView tv_define = (TextView) view.findViewById(R.id.tv_define);
        tv_define.setText("确定");
        tv_define.setTextColor(context.getResources().getColor(R.color.title));
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonepopupWindow.dismiss();
                // The popup is closed first, so it is already gone when the call screen starts.
                callPhone(serviceTel);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonepopupWindow.dismiss();
            }
        });
        LinearLayout rl_time = (LinearLayout) view.findViewById(R.id.ll_shouhuotime);
        // setAlpha takes 0–255, so 30 leaves this background at roughly 12% opacity.
        rl_time.getBackground().setAlpha(30);
    }
    //拨打电话
    private void callPhone(String serviceTel) {
        // ACTION_CALL dials at once, without the dialer's own confirm step; the URI is the "tel:"
        // scheme followed by the raw number.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));
        // When the permission is not granted, the method returns without dialing and without
        // asking for it, so the tap ends with the popup closed and no call.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(intent);
        }
    }
}
