/*
 * Fills a single order's detail screen: restaurant name and photo, order id, status text, creation
 * time, totals and the list of ordered items. onCreateView binds every widget, gets an
 * OrderDetailsViewModel scoped to this fragment, and then init reads the arguments. Both setup
 * methods take an Order and are called in the same order whether the order came in the Bundle or
 * from the view model's LiveData. Nothing is filled in when there are no arguments or when "id"
 * matches neither source constant.
 */
package com.norvidor.devcomjm.ui.orders;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.CheckoutAdapter;
import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.data.models.Talabet;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows one order. The "id" argument picks the source: COMING_FROM_ORDERS_FRAGMENT means an Order
 * parcelable was passed, and COMING_FROM_NOTIFICATION means only "id_order" was passed and the
 * order is loaded here.
 */
public class OrderDetailsFragment extends Fragment {

    /**
     * Holds the "id" argument, and stays 0 when there are no arguments.
     */
    private int comingFrom = 0;
    /**
     * Set only on the notification path, from the "id_order" argument.
     */
    private int id_order = 0;

    private OrderDetailsViewModel orderDetailsViewModel;

    private Context mContext;
    private Order order;

    private RecyclerView recyclerView;
    private CheckoutAdapter checkoutAdapter;
    private TextView mRestName;
    private TextView mTotal, mDiscount, mDelivery_fee, mSubTotal;
    private ImageView mRestPhoto;
    private LinearLayout mDiscountLin;

    private TextView mDate, mEtat, mOrder_id;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.fragment_order_details, container, false);

        // Activity context, used for the adapter, the layout manager and Glide; it is assigned
        // before init() so both setup methods can use it.
        mContext = getActivity();
        recyclerView = root.findViewById(R.id.d_order_recycler);
        mRestName = root.findViewById(R.id.d_order_rest_name);
        mRestPhoto = root.findViewById(R.id.d_order_rest_photo);
        mDiscount = root.findViewById(R.id.d_order_discount);
        mSubTotal = root.findViewById(R.id.d_order_subtotal);
        mTotal = root.findViewById(R.id.d_order_amount);
        mDiscountLin = root.findViewById(R.id.lin_discount);
        mDelivery_fee = root.findViewById(R.id.d_order_delivery_fee);
        mDate = root.findViewById(R.id.d_order_date);
        mEtat = root.findViewById(R.id.d_order_etat);
        mOrder_id = root.findViewById(R.id.d_order_id);

        orderDetailsViewModel = ViewModelProviders.of(this).get(OrderDetailsViewModel.class);

        // Runs after every view lookup above, since both setup methods write into those views.
        init();
        return root;
    }

    private void init() {
        if (getArguments() != null) {
            comingFrom = getArguments().getInt("id");
            if (comingFrom == AppConstants.COMING_FROM_ORDERS_FRAGMENT) {
                order = getArguments().getParcelable("order");
                setupItemsRecycler(order);
                setupOrderWidgets(order);
            } else if (comingFrom == AppConstants.COMING_FROM_NOTIFICATION) {
                id_order = getArguments().getInt("id_order");
                // The view model is initialised only on the notification path; the orders-list
                // path never calls it.
                orderDetailsViewModel.init();
                // Each Order the LiveData emits reruns both setup methods, so a later emission
                // rebuilds the item adapter and rewrites every field.
                orderDetailsViewModel.getOrderById(id_order).observe(this, new Observer<Order>() {
                    @Override
                    public void onChanged(Order order) {
                        setupItemsRecycler(order);
                        setupOrderWidgets(order);
                    }
                });
            }
        }

    }

    private void setupItemsRecycler(Order order) {
        // Converts the order's menus into the Talabet list that the adapter renders; each call
        // creates a new adapter instead of updating the old one.
        List<Talabet> data = AppConstants.convertMenusToList(order.getMenus());
        checkoutAdapter = new CheckoutAdapter(data, mContext);
        LinearLayoutManager l = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(l);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(checkoutAdapter);
    }

    private void setupOrderWidgets(Order order) {

        // The URL is plain string concatenation of the settings path and the parsed photo Uri's
        // string form, with no separator added between them.
        Glide.with(mContext).load(App.sessionHandler.getSettings().getPath() + Uri.parse(order.getPhoto())).into(mRestPhoto);
        mRestName.setText(order.getName());
        mOrder_id.setText(String.valueOf(order.getIdOrder()));
        // Status codes 0 to 3 map to verified, in the kitchen, in the way and delivered; any other
        // value leaves whatever text mEtat already had.
        switch (order.getStatus()) {
            case 0:
                mEtat.setText(R.string.verified);
                break;
            case 1:
                mEtat.setText(getString(R.string.in_the_kitchen));
                break;
            case 2:
                mEtat.setText(R.string.in_the_way);
                break;
            case 3:
                mEtat.setText(getString(R.string.delivered));
                break;
        }
        // Drops the last three characters of createdAt, so a 19-character value keeps its first
        // 16.
        String dateBrut = order.getCreatedAt().substring(0, order.getCreatedAt().length() - 3);
        mDate.setText(dateBrut);
        // The total is formatted with AppConstants.ft and gets a " DT" suffix; discount, subtotal
        // and delivery fee below use the same formatter with no suffix.
        mTotal.setText(AppConstants.ft.format(order.getTotalPrice()).concat(" DT"));

        // The discount row is made visible only for a positive discount; for zero or a negative
        // value, neither its visibility nor mDiscount's text is changed here.
        if (order.getDiscount() > 0) {
            mDiscountLin.setVisibility(View.VISIBLE);
            mDiscount.setText(AppConstants.ft.format(order.getDiscount()));
        }
        mSubTotal.setText(AppConstants.ft.format(order.getSubTotalPrice()));
        mDelivery_fee.setText(AppConstants.ft.format(order.getDeliveryFee()));
    }


}
