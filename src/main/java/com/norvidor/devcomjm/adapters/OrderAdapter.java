/*
 * Shows a list of orders in a RecyclerView, one row_order row per order, with the restaurant
 * photo, name, order number, a status label and the creation time. setOrderList replaces the list
 * and reads the photo path prefix from the session settings, so rows bound after that load photos
 * from that prefix. A tap on a row goes to the listener from setOnItemClickListener, with the
 * row's adapter position.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.OnRecyclerViewItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 and nothing binds before a list is set.
     */
    private List<Order> orderList = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Photo URL prefix, read again on each setOrderList call; onBindViewHolder puts it before each
     * photo name.
     */
    private String path;

    public OrderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOrderList(List<Order> orderList) {
        // Keeps the caller's list object itself, so later changes to that list show after the next
        // notify.
        this.orderList = orderList;
        path = App.sessionHandler.getSettings().getPath();
        notifyDataSetChanged();
    }

    public Order getItem(int position) {
        return orderList.get(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Order order = orderList.get(position);

        // Uri.parse followed by string concatenation gives back the photo text unchanged, so the
        // URL is the path followed by the photo name.
        Glide.with(mContext).load(path+ Uri.parse(order.getPhoto())).into(holder.rest_photo);
        holder.rest_name.setText(order.getName());
        holder.order_id.setText(String.valueOf(order.getIdOrder()));
        // Only the statuses -1 to 3 set the label; any other value leaves the label's text as it
        // was.
        switch (order.getStatus()){
            case -1:{
                holder.etat.setText(R.string.refused);
                break;
            }
            case 0:{
                holder.etat.setText(R.string.verified);
                break;
            }
            case 1:{
                holder.etat.setText(R.string.in_the_kitchen);
                break;
            }
            case 2:{
                holder.etat.setText(R.string.in_the_way);
                break;
            }
            case 3:{
                holder.etat.setText(R.string.delivered);
                break;
            }
        }
        // Drops the last three characters of the creation time, so a 19-character value shows its
        // first 16.
        String date = order.getCreatedAt().substring(0,order.getCreatedAt().length()-3);
        holder.date.setText(date);

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView rest_name, date, order_id, etat;
        private ImageView rest_photo;

        public MyViewHolder(@NonNull View view) {
            super(view);
            rest_name = view.findViewById(R.id.order_rest_name);
            date = view.findViewById(R.id.order_date);
            order_id = view.findViewById(R.id.order_id);
            rest_photo = view.findViewById(R.id.order_rest_photo);
            etat = view.findViewById(R.id.order_etat);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's adapter position and a fixed 0; the listener must be set
                    // before the first tap.
                    listener.onRecyclerViewItemClicked(getAdapterPosition(), 0);
                }
            });
        }
    }

}
