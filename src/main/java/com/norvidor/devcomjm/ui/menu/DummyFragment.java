/*
 * Lists a restaurant's menu items and turns taps on them into changes to a cart that Methods saves
 * to and loads from shared preferences. The click listener picks an action by click type: 0 adds a
 * plain item or opens the extras sheet, 1 adds one more, and -1 removes one. addItemToCache builds
 * a one-item order for this restaurant and merges it into the saved cart, or asks through a dialog
 * whether to replace a saved cart from another restaurant. The CheckList it returns carries the
 * item's new count and whether a restaurant switch is pending, which decides whether the row is
 * redrawn at once.
 */
package com.norvidor.devcomjm.ui.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.DessertAdapter;
import com.norvidor.devcomjm.data.models.CheckList;
import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.models.Menu;
import com.norvidor.devcomjm.data.models.MyLocation;
import com.norvidor.devcomjm.data.models.OrderCache;
import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.data.models.Talabet;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.Methods;
import com.norvidor.devcomjm.utils.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DummyFragment extends Fragment {

    private static final String TAG = "DummyFragment";

    private int color;

    private List<Menu> menuList;
    private DessertAdapter adapter;
    private RecyclerView mRecyclerView;
    private Methods methods;
    private Context mContext;
    private Customer customer;
    private Rest rest;


    /**
     * The system recreates the fragment with this one, and onCreateView then reads rest and
     * menuList from the arguments that the two-argument constructor set.
     */
    public DummyFragment() {
    }

    /**
     * Keeps rest and menuList in fields for the first view and also stores them in the arguments,
     * rest as a Parcelable and the list as a serializable ArrayList copy, so a recreated instance
     * can restore them.
     */
    public DummyFragment(Rest rest, List<Menu> menuList) {

        this.rest = rest;
        this.menuList = menuList;
        Bundle args = new Bundle();
        args.putParcelable("rest", rest);
        args.putSerializable("menus", new ArrayList<>(menuList));
        setArguments(args);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dummy_fragment, container, false);
        // Only the two-argument constructor sets these fields, so an instance recreated through
        // the empty constructor reads them back from the arguments.
        if (rest == null) {
            rest = getArguments().getParcelable("rest");
            menuList = (List<Menu>) getArguments().getSerializable("menus");
        }

        FrameLayout background = rootView.findViewById(R.id.dummyfrag_bg);
        background.setBackgroundColor(color);

        mContext = getActivity();
        mRecyclerView = rootView.findViewById(R.id.dummyfrag_scrollableview);
        methods = new Methods(mContext);

        init();


        return rootView;

    }

    private void init() {

        customer = App.sessionHandler.getCustomerDetails();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter gets the same list object, so changes the listener makes to a Menu's used
        // flag and quantity show once its row is notified.
        adapter = new DessertAdapter(mContext, App.sessionHandler.getSettings().getPath(), menuList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {

            @Override
            public void onRecyclerViewItemClicked(int position, int clickType) {

                // position indexes menuList, the list shared with the adapter.
                final Menu menu = menuList.get(position);

                switch (clickType) {
                    case 0:

                        // A plain item is added only while it is unused, and an item with extras
                        // opens the bottom sheet with the menu and restaurant. An already-used
                        // item without extras does nothing here.
                        if (menu.getHasExtra() == 0 && menu.getUsed() == 0) {
                            menu.setUsed(1);
                            // The row position is passed so the restaurant-switch dialog can
                            // redraw or reset this row.
                            CheckList itemAdded = addItemToCache(menu, 0, position);
                            menu.setQuantity(itemAdded.getQuantity());
                            // When the saved cart belongs to another restaurant, the row is not
                            // redrawn here, because the dialog's buttons do that.
                            if (!itemAdded.isNewRest())
                                adapter.notifyItemChanged(position);
                        } else if (menu.getHasExtra() != 0) {

                            ExtraBottomDialogFragment bottomDialogFragment = new ExtraBottomDialogFragment(menu, rest);
                            bottomDialogFragment.show(getFragmentManager(), "extra_bottom_dialog_fragment");

                        }

                        break;

                    case 1:
                        // Any click type other than -1 adds one to a matching cart line, for
                        // example 2 becomes 3.
                        CheckList itemExist = addItemToCache(menu, 1, 0);
                        menu.setQuantity(itemExist.getQuantity());

                        if (!itemExist.isNewRest())
                            adapter.notifyItemChanged(position);

                        break;

                    case -1:
                        // Above one, a single unit is removed and the new count shown. At one, the
                        // row is marked unused first, and the call then lowers the cart line to 0,
                        // which drops it from the cart.
                        if (menu.getQuantity() > 1) {
                            menu.setQuantity(addItemToCache(menu, -1, 0).getQuantity());
                            adapter.notifyItemChanged(position);
                        } else {
                            menu.setUsed(0);
                            adapter.notifyItemChanged(position);
                            addItemToCache(menu, -1, position);
                        }

                        break;
                }
            }
        });
    }


    /**
     * Builds a fresh OrderCache holding one Talabet for this menu item at its current quantity,
     * then merges it into the saved cart. The returned CheckList holds the cart line's new count,
     * or 1 when the item was not yet in the cart. Its newRest flag is set only when the saved cart
     * belongs to another restaurant.
     */
    private CheckList addItemToCache(Menu menu, int operationValue, int position) {
        Log.d(TAG, "addItemToCache: ");
        // Used as-is for the restaurant-mismatch result, where only newRest is changed.
        CheckList checkItemVM = new CheckList(1, false, false);
        // Its coordinates are joined into a "latitude/longitude" string, so 33.5 and -7.6 give
        // "33.5/-7.6". The restaurant's position is joined the same way.
        MyLocation customerLocation = App.sessionHandler.getCustomerLocation();

        // The percentage is truncated to a whole number before being stored
        OrderCache orderCache = new OrderCache(0, -1, menu.getIdRestaurant(), new ArrayList<Talabet>(), rest.getDelivery_fee(), rest.getName(),
                rest.getPercentage().intValue(), 0, 0, "no code", customerLocation.getLatitude() + "/" + customerLocation.getLongitude(),
                rest.getLatitude() + "/" + rest.getLongitude());

        List<Talabet> talabetList = new ArrayList<>();

        // The line price is the unit price times the menu's current quantity, taken before this
        // click changes it: a price of 12 with quantity 2 gives 24.
        talabetList.add(new Talabet(menu.getIdMenu(), menu.getQuantity(), menu.getName(), "", menu.getPhoto(), menu.getDescription(), "", menu.getPrice() * menu.getQuantity(), 0));

        orderCache.setTalabetList(talabetList);

        Log.d(TAG, "addItemToCache: new order with new items");
        // A null result means no cart has been saved yet.
        OrderCache currentCache = methods.loadCartSharedPreferences();

        if (currentCache != null) {
            // A cart from another restaurant is left unchanged and saved back as it is below. The
            // dialog's start button is what overwrites it with the new one-item order.
            if (currentCache.getId_restaurant() != orderCache.getId_restaurant()) {
                checkItemVM.setNewRest(true);
                showChangeConfirmationDialog(orderCache, currentCache.getRest_name(), position);

            } else {

                // The outer loop covers the single new line, and the inner loop searches the saved
                // cart for a line with the same talabet id.
                for (int j = 0; j < orderCache.getTalabetList().size(); j++) {

                    Talabet talabet = orderCache.getTalabetList().get(j);

                    Log.d(TAG, "addItemToCache: next foreach");

                    for (int i = 0; i < currentCache.getTalabetList().size(); i++) {

                        Talabet talabet1 = currentCache.getTalabetList().get(i);


                        if (talabet1.getId_talabet() == talabet.getId_talabet()) {
                            Log.d(TAG, "addItemToCache: item is exsit");
                            // The matching line is removed and added back after the change, so an
                            // updated line moves to the end of the list and a line that reaches 0
                            // stays out.
                            currentCache.getTalabetList().remove(talabet1);

                            // Only -1 subtracts, so both 0 and 1 add one.
                            if (operationValue == -1) {
                                talabet1.setQuantity(talabet1.getQuantity() - 1);
                            } else
                                talabet1.setQuantity(talabet1.getQuantity() + 1);

                            checkItemVM.setQuantity(talabet1.getQuantity());

                            if (talabet1.getQuantity() > 0)
                                currentCache.getTalabetList().add(talabet1);

                            // Removing the new line marks it as merged, so the addAll below does
                            // not add it a second time.
                            orderCache.getTalabetList().remove(talabet);

                            checkItemVM.setExist(true);

                            break;

                        }
                    }

                }
                // An unmatched item is appended as a new cart line carrying the menu's quantity.
                if (!orderCache.getTalabetList().isEmpty())
                    currentCache.getTalabetList().addAll(orderCache.getTalabetList());

                // An item that was not already in the cart reports a count of 1 to the caller.
                if (!checkItemVM.isExist()) {
                    checkItemVM.setExist(false);
                    checkItemVM.setQuantity(1);
                }

            }
            // Reached for both the same-restaurant and the other-restaurant case.
            methods.saveCartSharedPreferences(currentCache);
        } else {
            Log.d(TAG, "addItemToCache: order is empty");
            // With no saved cart, the one-item order becomes the cart and the item counts as 1.
            methods.saveCartSharedPreferences(orderCache);
            checkItemVM.setExist(false);
            checkItemVM.setQuantity(1);
        }

        return checkItemVM;

    }

    /**
     * The start button overwrites the saved cart with the new one-item order for this restaurant.
     * Cancel clears the row's used flag so the item can be tapped again. Either button redraws the
     * row at position.
     */
    private void showChangeConfirmationDialog(final OrderCache orderCache, String restName, final int position) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(getString(R.string.start_new_cart));
        alertDialogBuilder
                .setMessage(
                        getString(R.string.for_that) + " " + restName.toUpperCase() + " " + getString(R.string.cleared))
                .setPositiveButton(R.string.start,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                adapter.notifyItemChanged(position);
                                methods.saveCartSharedPreferences(orderCache);

                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The row is reset to unused because the item was not added to the
                                // cart.
                                menuList.get(position).setUsed(0);
                                adapter.notifyItemChanged(position);
                                dialog.dismiss();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

}
