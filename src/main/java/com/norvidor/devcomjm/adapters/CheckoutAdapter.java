/*
 * Lists the items of an order for the checkout screen, one row each with name, price, extras and
 * quantity. The list is given to the constructor and never changed here.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Talabet;

import java.util.List;

import static com.norvidor.devcomjm.utils.AppConstants.ft;
import static java.lang.String.valueOf;

public class CheckoutAdapter extends RecyclerView.Adapter<CheckoutAdapter.MyViewHolder> {
    private List<Talabet> talabetList;
    private Context mContext;

    /**
     * The list must not be null, since getItemCount reads its size directly.
     */
    public CheckoutAdapter(List<Talabet> talabetList, Context mContext) {
        this.talabetList = talabetList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_checkout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Talabet talabet = talabetList.get(position);
        holder.name.setText(talabet.getName());
        // Shows the stored price as is, not multiplied by the quantity.
        holder.price.setText(ft.format(talabet.getPrice()));
        // A null or empty extra hides the row's extra view.
        if (talabet.getExtra() != null && !talabet.getExtra().isEmpty()) {
            holder.extra.setVisibility(View.VISIBLE);
            // show the extra details starting at the first parenthesis, if any
            int parenthesePosition = talabet.getExtra().indexOf("(");
            if (parenthesePosition < 0)
                parenthesePosition = 0;
            String prodDetails = talabet.getExtra().substring(parenthesePosition);
            // Unlike the cart, no quantity prefix is added, e.g. "Pizza (thon)" shows "(thon)".
            holder.extra.setText(prodDetails);

        } else {
            holder.extra.setVisibility(View.GONE);
        }
        holder.quantity.setText(valueOf(talabet.getQuantity()));

    }

    @Override
    public int getItemCount() {
        return talabetList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView quantity, name, extra, price;

        public MyViewHolder(View view) {
            super(view);
            quantity = view.findViewById(R.id.checkout_quantity);
            name = view.findViewById(R.id.checkout_menu_name);
            extra = view.findViewById(R.id.checkout_menu_extra);
            price = view.findViewById(R.id.checkou_menu_price);
        }
    }
}
