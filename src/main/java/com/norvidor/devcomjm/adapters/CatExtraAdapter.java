/*
 * Shows one row per extra category, each holding a ListView of its sub-extras, built with
 * OpExtraAdapter. A click on a sub-extra flips its selected flag in the shared Extra data, then
 * refreshes both the inner list and the outer rows. The list arrives through setCatExtraList,
 * which refreshes the view, and getCatExtraList hands back the same objects with their selection
 * flags.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Extra;
import com.norvidor.devcomjm.utils.AppConstants;

import java.util.List;

public class CatExtraAdapter extends RecyclerView.Adapter<CatExtraAdapter.ItemVH> {
    private List<Extra> catExtraList;
    private Context mContext;

    public CatExtraAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setCatExtraList(List<Extra> catExtraList) {
        this.catExtraList = catExtraList;
        notifyDataSetChanged();
    }

    public List<Extra> getCatExtraList() {
        return catExtraList;
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cat_extra, parent, false);
        return new ItemVH(holder);
    }

    @Override
    public void onBindViewHolder(final ItemVH holder, int position) {
        final Extra catExtra = catExtraList.get(position);
        holder.title.setText(catExtra.getName());
        // Only the value 1 shows the required marker; any other value hides it.
        if (catExtra.getIsRequired() == 1) {
            holder.is_required.setVisibility(View.VISIBLE);
        } else {
            holder.is_required.setVisibility(View.GONE);
        }
        // A new inner adapter is built on every bind over the category's own sub-extra list, so
        // the selection flags it shows are the ones the click handler below changes.
        holder.extra_items.setAdapter(new OpExtraAdapter(mContext, catExtra.getSubextra()));
        // Sizes the ListView from its rows once this category's adapter is set.
        AppConstants.setListViewHeightBasedOnItems(holder.extra_items);

        holder.extra_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpExtraAdapter adapter = (OpExtraAdapter) holder.extra_items.getAdapter();
                // toggle the selection of the clicked sub-extra
                if (catExtra.getSubextra().get(position).isSelected()) {
                    catExtra.getSubextra().get(position).setSelected(false);


                } else {
                    catExtra.getSubextra().get(position).setSelected(true);


                }
                // Redraws the inner rows so the radio buttons show the new flags; the outer notify
                // then binds every category again.
                adapter.notifyDataSetChanged();

                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setCatExtraList has supplied a list.
        return catExtraList == null ? 0 : catExtraList.size();
    }


    public static class ItemVH extends RecyclerView.ViewHolder {
        private ListView extra_items;
        private TextView title, is_required;

        public ItemVH(View itemView) {
            super(itemView);
            extra_items = itemView.findViewById(R.id.lv_extra_items);
            title = itemView.findViewById(R.id.title_extra_req);
            is_required = itemView.findViewById(R.id.extra_is_req);
        }
    }
}
