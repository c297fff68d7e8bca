/*
 * Shows one restaurant's menu as tabs, one page per speciality, with a cart bar underneath. The
 * Rest comes from the arguments or a placeholder, and two view models are initialised before init
 * wires the observers. Speciality lists from RestMenuViewModel add a DummyFragment page per
 * speciality, and its loading flag toggles the progress bar. GlobalViewModel's cached order drives
 * the cart bar's visibility, item count and total. Tapping the bar navigates to the cart. The
 * pager adapter must exist before the tabs are linked, and the view models before init reads their
 * LiveData.
 */
package com.norvidor.devcomjm.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.ViewPagerAdapter;
import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.ui.GlobalViewModel;
import com.norvidor.devcomjm.utils.AppConstants;
import com.google.android.material.tabs.TabLayout;

public class RestMenuFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter viewPagerAdapter;

    private Rest rest;
    private GlobalViewModel globalViewModel;
    private RestMenuViewModel restMenuViewModel;
    private ProgressBar mProgressBar;

    private RelativeLayout relativeCart;
    private TextView mQuantity, mPrice,mTvItems;




    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.rest_menu_fragment, container, false);
        setRetainInstance(false);

        viewPager= root.findViewById(R.id.rest_menu_view_pager);
        mProgressBar= root.findViewById(R.id.progress_menus);

        relativeCart= root.findViewById(R.id.rel_cart);
        mQuantity=root.findViewById(R.id.cart_quantity);
        mPrice=root.findViewById(R.id.cart_price);
        mTvItems=root.findViewById(R.id.tv_item);
        // The adapter is attached to the pager here, before the tab layout is linked to that pager
        // below.
        setupViewPager(viewPager);
        tabLayout= root.findViewById(R.id.rest_menu_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Without arguments, a placeholder Rest gives the title and id lookups below an object to
        // read.
        if(getArguments()!=null ){
            rest=getArguments().getParcelable("rest");
        }else{
            rest=new Rest(0,"",0.0,0,0.0,0.0);
        }


        // Both view models are initialised before init(), which reads their LiveData.
        restMenuViewModel= ViewModelProviders.of(this).get(RestMenuViewModel.class);
        restMenuViewModel.init();


        globalViewModel = ViewModelProviders.of(this).get(GlobalViewModel.class);
        globalViewModel.init();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(rest.getName());

        init();



        return root;
    }

    private void init() {



        // Observed with the view's lifecycle. Each speciality becomes a page titled by its name
        // and holding its menu list, and the adapter is notified after all pages are added.
        restMenuViewModel.getRestSpecialities(rest.getIdRestaurant())
                .observe(getViewLifecycleOwner(), listLiveData -> {

                    for (int i = 0; i <listLiveData.size();i++){
                        viewPagerAdapter.addFrag(new DummyFragment(rest,listLiveData.get(i).getMenuList()),
                                listLiveData.get(i).getName());
                    }
                    viewPagerAdapter.notifyDataSetChanged();
                });

        restMenuViewModel.getLoadingData().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean){
                showProgressBar();
            }else{
                hideProgressBar();
            }
        });

        globalViewModel.getOrderFromCache().observe(getViewLifecycleOwner(), orderCache -> {
            // A missing cart or one with quantity 0 hides the bar; otherwise it shows the item
            // count and the calculated price.
            if(orderCache != null && orderCache.getQuantity() != 0){
                relativeCart.setVisibility(View.VISIBLE);
                mQuantity.setText(String.valueOf(orderCache.getQuantity()));
                mPrice.setText(AppConstants.ft.format(orderCache.getPriceCalculated()));
                // Exactly one item uses the singular label.
                if (orderCache.getQuantity()==1){
                    mTvItems.setText(R.string.item);
                }else{
                    mTvItems.setText(R.string.items);
                }

            }else {
                if (relativeCart.getVisibility() == View.VISIBLE) {
                    relativeCart.setVisibility(View.GONE);
                }
            }
        });

        // Navigates to the cart destination through the NavController found from this fragment's
        // view.
        relativeCart.setOnClickListener(view -> {
            NavController navController = Navigation.findNavController(getView());
            navController.navigate(R.id.nav_cart);
        });

    }


    private void setupViewPager(ViewPager viewPager){

        viewPagerAdapter= new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);

    }

    private void showProgressBar(){
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar(){
        mProgressBar.setVisibility(View.GONE);
    }



}
