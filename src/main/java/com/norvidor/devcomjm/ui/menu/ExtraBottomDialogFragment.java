/*
 * Bottom sheet that lets the user pick extras and a quantity for one menu item, then add it to a
 * cart kept in shared preferences. onCreateView binds the views, restores menu and rest from the
 * arguments when needed, and calls init, which wires everything together. The view model's
 * LiveData feeds extra groups to CatExtraAdapter. A data observer on that adapter reprices the
 * item, builds the extras label and enables Add only when every group meets its min/max range,
 * while the plus/minus buttons rescale the shown price. Add builds an OrderCache holding one
 * Talabet and merges it into the saved cart, asking first before replacing a cart from another
 * restaurant.
 */
package com.norvidor.devcomjm.ui.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.CatExtraAdapter;
import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.models.Extra;
import com.norvidor.devcomjm.data.models.Menu;
import com.norvidor.devcomjm.data.models.OrderCache;
import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.data.models.Subextra;
import com.norvidor.devcomjm.data.models.Talabet;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;
import com.norvidor.devcomjm.utils.Methods;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ExtraBottomDialogFragment extends BottomSheetDialogFragment {

    private static final String TAG = "ExtraBottomDialogFragme";


    private ExtraBottomViewModel extraBottomViewModel;
    private CatExtraAdapter catExtraAdapter;

    private Context mContext;
    private RecyclerView recyclerView;
    private TextView menu_price, menu_title, menu_desc, menu_quantity;
    private RelativeLayout relPlus, relMoins;
    private ImageView menu_photo;
    private Button mAdd;
    private Methods methods;
    private ProgressBar mProgressBar;


    private Rest rest;
    private Menu menu;
    /**
     * price is the base price of one unit and total a running total rewritten by the plus/minus
     * handlers; init starts both at the menu price.
     */
    private double price, total = 0;
    /**
     * Sum of the selected subextra prices for one unit, rebuilt from zero on each adapter change.
     */
    private double price_add;
    /**
     * Quantity shown in the sheet; the minus handler keeps it at 1 or more.
     */
    private int counter = 1;
    /**
     * Chosen extras as text: a group Sauce with Ketchup and Mayo selected gives
     * "Sauce:(Ketchup,Mayo)-", and the trailing dash is cut when Add is tapped.
     */
    private String extrasLabel;

    private Customer customer;



    // The system recreates the sheet with this one; onCreateView reads menu and rest back from
    // the arguments.
    public ExtraBottomDialogFragment() {
    }

    /**
     * Used on first creation: the fields are set directly, so onCreateView skips the argument
     * lookup, and the same values go into the arguments, Menu as Serializable and Rest as
     * Parcelable.
     */
    public ExtraBottomDialogFragment(Menu menu, Rest rest) {
        this.menu = menu;
        this.rest = rest;
        Bundle args = new Bundle();
        args.putSerializable("menu", menu);
        args.putParcelable("rest", rest);
        setArguments(args);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_bottom_sheet, container, false);
        // After recreation the fields are null, so menu and rest come back from the arguments;
        // this path relies on the arguments set by the two-argument constructor.
        if (menu == null) {
            menu = (Menu) getArguments().getSerializable("menu");
            rest = getArguments().getParcelable("rest");
        }
        recyclerView = view.findViewById(R.id.bottom_extra_recycler);
        menu_title = view.findViewById(R.id.bottom_menu_name);
        menu_price = view.findViewById(R.id.bottom_menu_price);
        menu_desc = view.findViewById(R.id.bottom_menu_desc);
        menu_quantity = view.findViewById(R.id.bottom_menu_quantity);
        relPlus = view.findViewById(R.id.bottom_menu_plus);
        relMoins = view.findViewById(R.id.bottom_menu_moins);
        menu_photo = view.findViewById(R.id.bottom_menu_photo);
        mAdd = view.findViewById(R.id.bottom_menu_add);
        // mContext must be set before Methods is built and before init, which passes it to the
        // adapter, Glide and the dialog builder.
        mContext = getActivity();

        methods = new Methods(mContext);
        mProgressBar = view.findViewById(R.id.progressBar_bottom);

        // The view model's init sets its repository and must run before init() here, which calls
        // getMenuExtras.
        extraBottomViewModel = ViewModelProviders.of(this).get(ExtraBottomViewModel.class);
        extraBottomViewModel.init();

        init();

        return view;
    }

    private void init() {

        // Each new view starts again at one unit.
        counter =1;

        customer = App.sessionHandler.getCustomerDetails();

        catExtraAdapter = new CatExtraAdapter(mContext);

        menu_title.setText(menu.getName());
        menu_desc.setText(menu.getDescription());
        menu_desc.setMovementMethod(new ScrollingMovementMethod());

        // The shown price starts at one unit with no extras.
        price = menu.getPrice();
        total = menu.getPrice();
        menu_quantity.setText(String.valueOf(counter));
        menu_price.setText(AppConstants.ft.format(menu.getPrice()));

        // The photo URL is the settings path followed by the menu's photo name.
        Glide.with(mContext).load(App.sessionHandler.getSettings().getPath() + menu.getPhoto()).into(menu_photo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(catExtraAdapter);

        // Add waits for the extras: the adapter observer below turns it on once they are chosen.
        enableButton(false, mAdd);

        // The observer is bound to this fragment's lifecycle; each emitted list replaces the
        // adapter's groups.
        extraBottomViewModel.getMenuExtras(menu.getIdMenu())
                .observe(this, new Observer<List<Extra>>() {
                    @Override
                    public void onChanged(List<Extra> extraList) {
                        catExtraAdapter.setCatExtraList(extraList);
                    }
                });

        // Runs whenever the adapter reports a full data change, recomputing price, label and the
        // Add state from the selection flags in the adapter's list.
        catExtraAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                price_add = 0;
                boolean satisfied = true;
                List<Extra> extraList = catExtraAdapter.getCatExtraList();

                extrasLabel = "";


                // Once a group fails its range, later groups are not scanned, so price_add and
                // extrasLabel cover only groups up to the first failing one.
                for (int i = 0; i < extraList.size(); i++) {

                    // The group's label starts as its name and an open bracket; each selected
                    // subextra appends its name and a comma.
                    String extra =  extraList.get(i).getName() + ":(";
                    int count = 0;
                    boolean varChecked = false;

                    if(satisfied) {
                        for (int j = 0; j < extraList.get(i).getSubextra().size(); j++) {
                            Subextra subextra = extraList.get(i).getSubextra().get(j);
                            if (subextra.isSelected()) {
                                count++;
                                price_add += subextra.getPrice();
                                extra = extra.concat(subextra.getName() + ",");
                                varChecked = true;
                            }
                        }


                        // Bounds are inclusive: with min 1 and max 2, zero selections fail while
                        // one or two pass. An empty extra list leaves satisfied true.
                        if(satisfied)
                        satisfied = count >= extraList.get(i).getMin() && count <= extraList.get(i).getMax();


                            // Only groups with at least one selection join the label; the last
                            // comma is dropped and ")-" closes the group.
                            if(varChecked){
                                extrasLabel = extrasLabel.concat(extra.substring(0, extra.length() - 1)).concat(")-");
                            }



                    }

                }

                // Shown total is quantity times (base plus extras per unit): base 10, extras 2,
                // quantity 3 gives 36.
                menu_price.setText(AppConstants.ft.format( counter * price + price_add * counter));
                enableButton(satisfied, mAdd);
            }
        });

        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int restaurant_id = menu.getIdRestaurant();
                String rest_name;



                ArrayList<Talabet> talabets = new ArrayList<>();



                double delivery_fee;
                double percentage;
                String customerPosition;
                String restaurantPosition;


                delivery_fee = rest.getDelivery_fee();
                rest_name = rest.getName();
                // intValue drops any fraction before widening back to double, so 12.5 becomes
                // 12.0.
                percentage = rest.getPercentage().intValue();
                // Positions are stored as latitude and longitude joined by a slash.
                customerPosition = customer.getLatitude() + "/" + customer.getLongitude();
                restaurantPosition = rest.getLatitude() + "/" + rest.getLongitude();


                OrderCache order = new OrderCache(0, -1, restaurant_id, talabets, delivery_fee,
                        rest_name, percentage, 0.0, 0.0, "no code", customerPosition, restaurantPosition);

                // Guests get an order without a customer id.
                if (App.sessionHandler.isLoggedIn()) {
                    order.setId_customer(customer.getIdCustomer());
                }

                List<Talabet> talabetList = new ArrayList<>();

                //====================choose extra================================//

                String trimmedExtrasLabel;

                // Cuts the final dash: "Sauce:(Ketchup)-" becomes "Sauce:(Ketchup)". A label of
                // length 1 or less is kept as is.
                if(extrasLabel.length()>1)
                     trimmedExtrasLabel = extrasLabel.substring(0,extrasLabel.length()-1);

                    else
                    trimmedExtrasLabel = extrasLabel;



                // The unit price is read back from the shown price divided by the quantity, so it
                // includes extras: 36 shown for 3 units gives 12. Commas become dots so
                // Double.valueOf can parse the formatted text.
                Talabet talabet = new Talabet(
                        menu.getIdMenu(), counter,
                        menu.getName(), trimmedExtrasLabel,
                        menu.getPhoto(), menu.getDescription(),
                        "", Double.valueOf(menu_price.getText().toString().replaceAll(",", ".")) / counter,
                        0);

                talabetList.add(talabet);

                order.setTalabetList(talabetList);


                // A null result means no cart is saved yet, so the new order becomes the cart.
                OrderCache cart = methods.loadCartSharedPreferences();

                if (cart != null) {
                    // check if item from another restaurant
                    if (cart.getId_restaurant() != order.getId_restaurant()) {
                        // create dialog for change cart
                        showChangeConfirmationDialog(order, cart.getRest_name(), ExtraBottomDialogFragment.this);
                    } else {

                        // Check for duplicates item ID and extra.
                        for (int i = 0; i < cart.getTalabetList().size(); i++) {
                            Talabet cacheItem = cart.getTalabetList().get(i);

                            for (int j = 0; j < order.getTalabetList().size(); j++) {
                                Talabet newItem = order.getTalabetList().get(j);

                                Log.d(TAG, "addItemToCache: next foreach");

                                // If condition met, then update quantity.
                                if (cacheItem.getId_talabet() == newItem.getId_talabet()
                                        && cacheItem.getExtra().equals(newItem.getExtra())) {
                                    // A match adds the chosen quantity to the cached one. Removing
                                    // and re-adding the entry moves it to the end of the cart list.
                                    cacheItem.setQuantity(cacheItem.getQuantity() + newItem.getQuantity());
                                    // Add same element
                                    cart.getTalabetList().remove(cacheItem);
                                    cart.getTalabetList().add(cacheItem);

                                    // Remove item from new order
                                    order.getTalabetList().remove(newItem);

                                    // Pull out the loop
                                    break;
                                }
                            }
                        }

                        // if new order have not duplicate item

                        if (!order.getTalabetList().isEmpty()) {
                            cart.getTalabetList().addAll(order.getTalabetList());
                        }
                    }

                    // Reached from both branches above: the saved cart is the merged one, or the
                    // unchanged one when the item belongs to another restaurant.
                    methods.saveCartSharedPreferences(cart);

                   dismiss();

                } else {

                    // save new cart
                    methods.saveCartSharedPreferences(order);

                    dismiss();


                }

            }
        });

        relPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Adds one unit's share of the shown price, so extras stay included: 36 shown for
                // 3 units becomes 36 + 12 = 48, and then counter goes to 4.
                total = Double.parseDouble(menu_price.getText().toString().replaceAll(",", "."));

                total = total + (Double.parseDouble(menu_price.getText().toString().replaceAll(",", ".")) / counter);

                menu_price.setText(AppConstants.ft.format(total));

                counter++;

                menu_quantity.setText(String.valueOf(counter));


            }


        });

        relMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Stops at one unit. The price drops by one unit's share before the counter falls,
                // so 48 for 4 units becomes 36 for 3.
                if (counter > 1) {

                    total = Double.parseDouble(menu_price.getText().toString().replaceAll(",", "."));
                    total = total - (Double.parseDouble(menu_price.getText().toString().replaceAll(",", ".")) / counter);
                    counter--;
                    menu_price.setText(AppConstants.ft.format(total));

                    menu_quantity.setText(String.valueOf(counter));
                }


            }
        });


    }

    /**
     * Shows the other restaurant's name in upper case. Confirming saves the order as the whole
     * cart, dropping the old items, and closes the sheet; cancelling closes only this dialog.
     */
    private void showChangeConfirmationDialog(OrderCache order, String rest, final BottomSheetDialogFragment bottomSheetDialogFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.start_new_cart));
        builder.setMessage(getString(R.string.for_that) + " " + rest.toUpperCase() + " " + getString(R.string.cleared));
        builder.setPositiveButton(R.string.start, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                methods.saveCartSharedPreferences(order);
                bottomSheetDialogFragment.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Shows the progress bar in determinate mode.
     */
    private void displayLoader() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(false);
    }

    /**
     * Sets clickable, enabled and focusable together, so the button is either fully active or
     * fully inert.
     */
    private void enableButton(boolean state, Button button) {
        if (state) {
            button.setClickable(true);
            button.setEnabled(true);
            button.setFocusable(true);
        } else {
            button.setClickable(false);
            button.setEnabled(false);
            button.setFocusable(false);
        }
    }
}
