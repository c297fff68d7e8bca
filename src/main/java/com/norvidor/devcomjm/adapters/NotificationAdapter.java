/*
 * Lists notifications, one row each with a title, a message, an image and the expiry text.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Notification;
import com.norvidor.devcomjm.utils.App;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private List<Notification> notificationList = new ArrayList<>();
    private Context mContext;

    public NotificationAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list and refreshes every row.
     */
    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Notification notification = notificationList.get(position);
        holder.mTitle.setText(notification.getTitle());
        holder.mMessage.setText(notification.getMessage());


        // The image location is the settings path read from the session at each bind, followed by
        // the notification's image name.
        Glide.with(mContext).load(App.sessionHandler.getSettings().getPath() + notification.getImage()).into(holder.mImage);

        // The date view shows the value of getExpireIn().
        holder.mDate.setText(notification.getExpireIn());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitle, mMessage, mDate;

        public MyViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.notif_photo);
            mTitle = view.findViewById(R.id.notif_title);
            mMessage = view.findViewById(R.id.notif_message);
            mDate = view.findViewById(R.id.notif_date);
        }
    }
}
