/*
 * Lists restaurants in a RecyclerView and filters them by name. restList is what is shown, and
 * orig is the list a search runs through, taken from restList on the first filter after
 * setRestList. publishResults swaps restList for the filter's result list while orig keeps the
 * full list, so each new search starts from everything loaded; addRestList appends to both when
 * they are different objects. Photos load from the prefix given by setPath, and taps go to the
 * listener with the row's position.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.utils.AppConstants;
import com.norvidor.devcomjm.utils.OnRecyclerViewItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RestAdapter extends RecyclerView.Adapter<RestAdapter.MyViewHolder> implements Filterable
{
    private List<Rest> restList = new ArrayList<>();
    /**
     * Null until the first filter after setRestList; after that it holds the whole loaded list.
     */
    public List<Rest> orig;
    private Context mContext;
    private String path;
    private OnRecyclerViewItemClickListener listener;

    public RestAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setPath(String path) {
        this.path = path;
        // Rebinds every row, so photos already shown load again with the new prefix.
        notifyDataSetChanged();
    }
    public void setRestList(List<Rest> restList) {
        this.restList = restList;
        // The next search goes through this list.
        orig = null;
        notifyDataSetChanged();
    }
    public void clearList()
    {
        // Clears the shown list in place; until a filter result replaces it, orig is that same
        // object and is emptied too.
        restList.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends to whatever list is shown, which after filtering is the filter's result list, and to
     * the list searched.
     */
    public void addRestList(List<Rest> restList) {
        // The identity check stops the items from being added twice when orig and the shown list
        // are one object.
        if (orig != null && orig != this.restList)
            orig.addAll(restList);
        this.restList.addAll(restList);
        notifyDataSetChanged();
    }

    public Rest getItem(int position) {
        return restList.get(position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter; Filter runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter()
        {

            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {

                final FilterResults oReturn = new FilterResults();
                final ArrayList<Rest> results = new ArrayList<Rest>();
                // orig is captured on the first filter after setRestList, as the same list object,
                // so later searches go through the whole list and not the last results.
                if (orig == null)
                    orig = restList;
                if (constraint != null)
                {
                    if (orig != null && orig.size()>0 )
                    {
                        for ( final Rest g : orig )
                        {
                            // Case-insensitive substring match, so 'piz' matches 'Pizza Roma'; an
                            // empty constraint matches every restaurant, which brings the full
                            // list back.
                            if ( g.getName().toLowerCase().contains( constraint.toString().toLowerCase() ) )
                            {
                                results.add(g);
                            }
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results)
            {
                // The shown list becomes the result list itself, and orig stays the full list for
                // the next search.
                restList = (ArrayList<Rest>)results.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rest, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Rest rest = restList.get(position);

        Glide.with(mContext).load(path+rest.getPhoto()).into(holder.cover);
        holder.name.setText(rest.getName());
        holder.cuisine.setText(rest.getKitchen());
        // Formats the fee and then appends ' DT'.
        holder.delivery_fee.setText(AppConstants.ft.format(rest.getDelivery_fee()).concat(" DT"));
        // 'open' in any case shows the open icon; every other value shows the closed one.
        if (rest.getInfo().toUpperCase().equals("OPEN"))
            holder.state.setImageResource(R.drawable.open);
        else
            holder.state.setImageResource(R.drawable.colsed);

    }

    @Override
    public int getItemCount() {
        return restList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name, cuisine, delivery_fee;
        private ImageView cover, state;


        public MyViewHolder(@NonNull View view) {
            super(view);
            cover = view.findViewById(R.id.rest_cover);
            name = view.findViewById(R.id.rest_name);
            cuisine = view.findViewById(R.id.rest_cuisine);
            delivery_fee = view.findViewById(R.id.rest_delivery_fee);
            state = view.findViewById(R.id.rest_state);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the adapter position and a fixed 0 to the listener, which must be set
                    // before a tap.
                    listener.onRecyclerViewItemClicked(getAdapterPosition(), 0);
                }
            });
        }
    }
}
