/*
 * Shows menu items in a grid or list, each with name, price, description, photo and a quantity
 * control. Clicks are forwarded to an OnRecyclerViewItemClickListener together with the row
 * position and an action code. After a plus or minus click the row reads the quantity back from
 * the Menu object, so the listener is expected to have updated it by then.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Menu;
import com.norvidor.devcomjm.utils.OnRecyclerViewItemClickListener;
import com.bumptech.glide.Glide;

import java.util.List;

import static com.norvidor.devcomjm.utils.AppConstants.ft;

public class DessertAdapter extends RecyclerView.Adapter<DessertAdapter.DessertVh> {
    private List<Menu> menuList;
    private Context context;
    private OnRecyclerViewItemClickListener listener;
    private ExcellentAdventureListener changed;
    private String path;

    public DessertAdapter(Context context, String path, List<Menu> menuList) {
        this.path = path;
        // Keeps the application context for Glide image loads.
        this.context = context.getApplicationContext();
        this.menuList = menuList;
    }

    @Override
    public DessertVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu, parent, false);
        return new DessertVh(holder);
    }

    /**
     * Must be set before any row is clicked, since the click handlers call it directly.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void notifyHolderChanged(DessertAdapter.ExcellentAdventureListener changed) {
        this.changed = changed;
    }

    @Override
    public void onBindViewHolder(final DessertVh holder, final int position) {
        final Menu menu = menuList.get(position);

        holder.mName.setText(menu.getName());
        // A price of 0 or less leaves the text as it was, so a recycled row keeps its earlier
        // value.
        if (menu.getPrice() > 0) {
            holder.mPrice.setText(ft.format(menu.getPrice()).concat(" DT"));
        }

        // Descriptions of two characters or fewer are hidden.
        if (menu.getDescription().length() > 2) {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(menu.getDescription());
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }


        Glide.with(context).load(path + menu.getPhoto()).into(holder.mPhoto);


        // -1 decreases, 0 opens the item, 1 increases
        holder.mSous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and passed as is.
                listener.onRecyclerViewItemClicked(position, -1);
                // Reads the quantity only after the listener has run, so any change it made is
                // shown right away.
                holder.mQuantity.setText(String.valueOf(menu.getQuantity()));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecyclerViewItemClicked(position, 0);
            }
        });
        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecyclerViewItemClicked(position, 1);
                holder.mQuantity.setText(String.valueOf(menu.getQuantity()));
            }
        });

        holder.mQuantity.setText(String.valueOf(menu.getQuantity()));
        // The quantity block is hidden only when getUsed() is 0.
        if (menu.getUsed() == 0) {
            holder.relativeQte.setVisibility(View.GONE);
        } else {
            holder.relativeQte.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    public interface ExcellentAdventureListener {
        void onTitleClicked(int pos);
    }

    public static class DessertVh extends RecyclerView.ViewHolder {
        TextView mName, mPrice, mDescription, mQuantity;
        ImageView mPhoto;
        RelativeLayout mAdd, mSous, relativeQte;

        public DessertVh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.menu_name);
            mDescription = itemView.findViewById(R.id.menu_desc);
            mPrice = itemView.findViewById(R.id.menu_price);
            mPhoto = itemView.findViewById(R.id.menu_photo);
            mAdd = itemView.findViewById(R.id.menus_plus);
            mSous = itemView.findViewById(R.id.menus_moins);
            relativeQte = itemView.findViewById(R.id.menus_rel_quantity);
            mQuantity = itemView.findViewById(R.id.menu_quantity);
        }
    }
}
