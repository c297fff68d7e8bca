/*
 * Shows the restaurant list with search and cart toolbar actions. onCreateView binds the views and
 * builds the RecyclerView adapter, then subscribes to HomeViewModel's restaurant and loading
 * LiveData for page 0. onCreateOptionsMenu adds a search filter on the same adapter and a cart
 * badge driven by GlobalViewModel's cached order. Tapping a restaurant passes it as the "rest"
 * parcelable to the menu screen, and both the badge and the cart item open the cart.
 */
package com.norvidor.devcomjm.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.RestAdapter;
import com.norvidor.devcomjm.data.models.OrderCache;
import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.ui.GlobalViewModel;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.OnRecyclerViewItemClickListener;

import java.util.List;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    private static final String TAG = "HomeFragment";
    private Context mContext;
    private GlobalViewModel globalViewModel;
    private RecyclerView mRecyclerView;
    private TextView mDisplay;
    private RestAdapter mRestAdapter;
    /**
     * Filter of mRestAdapter, fetched when the options menu is built and fed each search text
     * change.
     */
    private Filter filter;
    /**
     * Page number passed to the repository; it stays 0 because nothing in this class changes it.
     */
    private int page = 0;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);

        mRecyclerView = root.findViewById(R.id.rest_recycler);
        mDisplay = root.findViewById(R.id.no_rest);
        progressBar = root.findViewById(R.id.progress_rest);
        globalViewModel = ViewModelProviders.of(this).get(GlobalViewModel.class);
        // init() must follow here because the first getAllRestaurants call needs the repository
        // that init() obtains.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        homeViewModel.init();
        mContext = getContext();
        // Runs before init() so that mRestAdapter is non-null when init() sets its click listener
        // and the observers fill it.
        prepareRecyclerView();
        init();
        return root;
    }

    private void init(){

        homeViewModel.getAllRestaurants(page).observe(getViewLifecycleOwner(), new Observer<List<Rest>>() {
            @Override
            public void onChanged(List<Rest> rests) {
                // The image path from the session settings is set on each update, before the list,
                // so the adapter already has the current path when it receives new rows.
                mRestAdapter.setPath(App.sessionHandler.getSettings().getPath());
                // An empty list leaves the adapter untouched and reveals the no_rest message
                // instead.
                if (!rests.isEmpty()){
                    mRestAdapter.setRestList(rests);
                }
                else{
                    mDisplay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirrors the repository's loading flag onto the progress bar: true shows it, false
        // removes it from the layout with GONE.
        homeViewModel.isLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean){
                    showProgressBar();
                }else{
                    hideProgressBar();
                }
            }
        });

        mRestAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClicked(int primaryIndex, int secondaryIndex) {
                // primaryIndex is the adapter position; the clicked Rest is parceled under the key
                // "rest" for the destination screen to read.
                Rest rest = mRestAdapter.getItem(primaryIndex);
                Bundle bundle = new Bundle();
                bundle.putParcelable("rest", rest);
                Log.d(TAG, "onRecyclerViewItemClicked: "+rest.getIdRestaurant());
                Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_nav_rest_menu, bundle);
            }
        });
    }

    private void prepareRecyclerView(){
        mRestAdapter = new RestAdapter(mContext);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mRestAdapter);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.menu_cart, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        final MenuItem itemCart = menu.findItem(R.id.action_cart);
        // Replaces the cart item's icon with badge_layout, whose root is cast to RelativeLayout
        // below, so that layout must keep a RelativeLayout root or the cast fails.
        MenuItemCompat.setActionView(itemCart, R.layout.badge_layout);
        RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(itemCart);
        final TextView mCounter = relativeLayout.findViewById(R.id.counter_badge);
        // Hidden until the cached order reports a positive quantity.
        itemCart.setVisible(false);

        ImageView cart = relativeLayout.findViewById(R.id.cart_badge);
        // A custom action view receives the touches itself, so the badge image carries its own
        // navigation to the cart.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_nav_cart);
            }
        });

        globalViewModel.getOrderFromCache().observe(getViewLifecycleOwner(), new Observer<OrderCache>() {
            @Override
            public void onChanged(OrderCache orderCache) {
                // Example: a cached order with quantity 3 shows the cart with "3" in the badge; a
                // null order or quantity 0 hides the cart.
                if (orderCache != null && orderCache.getQuantity() > 0){
                    itemCart.setVisible(true);
                    mCounter.setText(String.valueOf(orderCache.getQuantity()));
                } else {
                    itemCart.setVisible(false);
                }
            }
        });

        SearchView searchView = (SearchView)  searchItem.getActionView();
        // Relies on mRestAdapter having been created in onCreateView before the menu is built.
        filter = mRestAdapter.getFilter();
        searchView.setQueryHint(getString(R.string.search_rest));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filter.filter(s);
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // Handles the cart when it is selected as a plain menu item, reaching the same
            // destination as the badge click.
            case R.id.action_cart:{
                Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_nav_cart);
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
