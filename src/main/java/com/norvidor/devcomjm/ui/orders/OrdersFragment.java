/*
 * Lists orders from OrdersViewModel and opens the detail screen for a tapped one. onCreateView
 * binds the views, creates and initialises an OrdersViewModel scoped to this fragment, stores the
 * context and builds the adapter, and only then calls init. init observes the orders and loading
 * LiveData on the view lifecycle and attaches the click handlers. A tapped order is passed whole
 * as a parcelable to OrderDetailsFragment through the navigation controller, together with the
 * flag that tells it to read the order from the Bundle. The login state from App.sessionHandler
 * decides which message, cart image and login button appear.
 */
package com.norvidor.devcomjm.ui.orders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.OrderAdapter;
import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;
import com.norvidor.devcomjm.utils.OnRecyclerViewItemClickListener;

import java.util.List;

public class OrdersFragment extends Fragment {

    private OrdersViewModel ordersViewModel;
    private RecyclerView mRecyclerView;
    private OrderAdapter mOrderAdapter;
    private Context mContext;
    private TextView mDisplayedText;
    private ProgressBar progressBar;

    private Button mLogin;
    private ImageView mCart;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.fragment_orders, container, false);

        mRecyclerView = root.findViewById(R.id.orders_recycler);
        progressBar = root.findViewById(R.id.progress_orders);
        mDisplayedText = root.findViewById(R.id.displayed_text_order);
        mCart = root.findViewById(R.id.cart_order);
        mLogin = root.findViewById(R.id.login_order);

        ordersViewModel = ViewModelProviders.of(this).get(OrdersViewModel.class);
        ordersViewModel.init();
        // Must be assigned before prepareRecyclerView(), which passes mContext to the adapter and
        // the layout manager.
        mContext = getContext();

        // The adapter has to exist before init(), which sets its click listener and feeds it from
        // the observer.
        prepareRecyclerView();
        //get data
        init();
        return root;
    }


    private void init() {

        // Both observers use getViewLifecycleOwner(), so they stop getting updates when the view
        // is destroyed and are registered again on the next onCreateView.
        ordersViewModel.getOrders().observe(getViewLifecycleOwner(), new Observer<List<Order>>() {
            @Override
            public void onChanged(List<Order> orders) {

                // The adapter receives every emitted list, empty or not, before the visibility
                // rules below run.
                mOrderAdapter.setOrderList(orders);

                // Logged in with no orders shows the no_orders text and the cart image. Not logged
                // in shows the login_to_see text, the cart image and the login button, whatever
                // the list holds. Logged in with orders changes no visibility, so views shown by
                // an earlier emission stay visible.
                if (orders.isEmpty() && App.sessionHandler.isLoggedIn()) {
                    mCart.setVisibility(View.VISIBLE);
                    mDisplayedText.setVisibility(View.VISIBLE);
                    mDisplayedText.setText(R.string.no_orders);
                } else if (!App.sessionHandler.isLoggedIn()) {
                    mDisplayedText.setVisibility(View.VISIBLE);
                    mCart.setVisibility(View.VISIBLE);
                    mDisplayedText.setText(R.string.login_to_see);
                    mLogin.setVisibility(View.VISIBLE);
                }
            }
        });

        ordersViewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // true shows the progress bar; false hides it with GONE, so it takes no layout
                // space.
                if (aBoolean) {
                    showProgressBar();
                } else hideProgressBar();
            }
        });

        mOrderAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClicked(int position, int id) {

                // Looks up the tapped order by its adapter position.
                Order order = mOrderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("order", order);
                // COMING_FROM_ORDERS_FRAGMENT tells OrderDetailsFragment to read the "order"
                // parcelable instead of fetching the order by id.
                bundle.putInt("id", AppConstants.COMING_FROM_ORDERS_FRAGMENT);
                // OrderDetailsFragment takes its arguments from this Bundle and reads them in its
                // init().
                Navigation.findNavController(getView()).navigate(R.id.action_nav_orders_to_nav_order_details, bundle);

            }
        });

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates straight to the nav_login destination id rather than through an
                // action.
                Navigation.findNavController(getView()).navigate(R.id.nav_login);
            }
        });

    }

    private void prepareRecyclerView() {
        mOrderAdapter = new OrderAdapter(mContext);
        LinearLayoutManager orderManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(orderManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mOrderAdapter);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
}
