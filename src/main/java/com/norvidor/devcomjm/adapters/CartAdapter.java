/*
 * Shows the cart as a list of ordered items. Each row shows the name, the line price (unit price
 * times quantity), the quantity, the extras, a description and a photo. The plus, minus and remove
 * controls change the shared Talabet objects and the list in place, then call notifyDataSetChanged
 * so every row is bound again from the updated data. The list is supplied through setTalabetList
 * and read back through getTalabetList, so the caller sees the quantity changes and removals made
 * here.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Talabet;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import static com.norvidor.devcomjm.utils.AppConstants.ft;
import static java.lang.String.valueOf;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until a list is supplied; the controls below remove
     * items from whatever list was passed in.
     */
    private List<Talabet> talabetList = new ArrayList<>();
    private Context mContext;
    private String path;
    /**
     * Written on each bind and by the plus and minus handlers; one field is shared by all rows, so
     * it holds whichever row was touched last.
     */
    private double total;
    private double price;

    /**
     * Swaps the list reference without notifying; rows already shown change only on a later notify
     * call.
     */
    public void setTalabetList(List<Talabet> talabetList) {
        this.talabetList = talabetList;
    }

    public List<Talabet> getTalabetList() {
        return talabetList;
    }

    /**
     * path is the prefix joined to each photo name to form the image location passed to Glide.
     */
    public CartAdapter(String path, Context mContext) {
        this.mContext = mContext;
        this.path = path;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_panier, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Talabet talabet = talabetList.get(position);
        holder.name.setText(talabet.getName());
        // Line total, e.g. a unit price of 3.5 with quantity 2 shows ft.format(7.0).
        holder.price.setText(ft.format(talabet.getPrice() * talabet.getQuantity()));
        holder.quantity.setText(valueOf(talabet.getQuantity()));

        if (!talabet.getExtra().isEmpty()) {
            holder.extra.setVisibility(View.VISIBLE);
            // show the extra details starting at the first parenthesis, if any
            int parenthesePosition = talabet.getExtra().indexOf("(");
            if (parenthesePosition < 0)
                parenthesePosition = 0;
            String prodDetails = talabet.getExtra().substring(parenthesePosition);


            // The quantity is prefixed, e.g. extra "Pizza (thon)" with quantity 2 shows
            // "2-(thon)"; an extra with no "(" is shown whole.
            holder.extra.setText(valueOf(talabet.getQuantity()).concat("-").concat(prodDetails));
        } else {
            holder.extra.setVisibility(View.GONE);
        }


        price = talabet.getPrice();
        total = price * talabet.getQuantity();

        holder.desc.setText(talabet.getDescription());
        // With an empty photo name no image load is started, and a recycled row's image is cleared.
        if (!talabet.getPhoto().isEmpty())
            Glide.with(mContext).load(path + talabet.getPhoto()).into(holder.photo);
        else
            Glide.with(mContext).clear(holder.photo);

        // New listeners are set on every bind and replace the old ones, so a recycled holder
        // always acts on the item it currently shows.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the total back from the shown price text, turning commas into dots so
                // parseDouble accepts it, then adds one unit price.
                total = Double.parseDouble(holder.price.getText().toString().replaceAll(",", "."));
                total += talabet.getPrice();
                Log.d("total:", String.valueOf(total));
                holder.price.setText(ft.format(total));
                talabet.setQuantity(talabet.getQuantity() + 1);
                holder.quantity.setText(valueOf(talabet.getQuantity()));

                // Binds every row again; this row's price is then rewritten as unit price times
                // the new quantity.
                notifyDataSetChanged();
            }
        });

        holder.moins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At quantity 1 the item is removed instead of dropping to 0.
                if (talabet.getQuantity() > 1) {
                    total = Double.parseDouble(holder.price.getText().toString().replaceAll(",", "."));
                    total -= talabet.getPrice();
                    Log.d("total:", String.valueOf(total));
                    holder.price.setText(ft.format(total));
                    talabet.setQuantity(talabet.getQuantity() - 1);
                    holder.quantity.setText(valueOf(talabet.getQuantity()));


                    notifyDataSetChanged();
                } else {
                    // List.remove(Object) drops the first element equal to this item, and
                    // notifyDataSetChanged then rebuilds every row.
                    talabetList.remove(talabet);

                    notifyDataSetChanged();
                }
            }
        });

        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the item whatever its quantity.
                talabetList.remove(talabet);
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return talabetList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView quantity, name, desc, price, extra;
        ImageView photo, remove;
        RelativeLayout plus, moins;

        public MyViewHolder(View view) {
            super(view);
            quantity = view.findViewById(R.id.row_menu_panier_quantity);
            name = view.findViewById(R.id.row_menu_panier_name);
            desc = view.findViewById(R.id.row_menu_panier_desc);
            extra = view.findViewById(R.id.row_menu_panier_extra);
            plus = view.findViewById(R.id.row_menu_paniers_plus);
            moins = view.findViewById(R.id.row_menu_paniers_moins);
            price = view.findViewById(R.id.row_menu_panier_price);
            photo = view.findViewById(R.id.row_menu_panier_photo);
            remove = view.findViewById(R.id.row_menu_remove);
        }
    }
}
