/*
 * Shows the stored cart, lets the user apply or remove a coupon, and sends the order. The cart
 * arrives as LiveData from GlobalViewModel, and each emission is kept in orderCache and drives the
 * adapter and the price fields. Edits to the list, and coupon changes followed by
 * notifyDataSetChanged, reach the adapter data observer, which copies the list back into
 * orderCache and saves it. Checkout passes login, account status and existing-order checks, then a
 * confirmation dialog, then setOrder, whose response decides whether the cart is cleared and order
 * tracking starts.
 */
package com.norvidor.devcomjm.ui.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.CartAdapter;
import com.norvidor.devcomjm.data.models.Coupon;
import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.models.MyLocation;
import com.norvidor.devcomjm.data.models.OrderCache;
import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.network.responses.OrderResponse;
import com.norvidor.devcomjm.services.NotificationService;
import com.norvidor.devcomjm.services.NotificationWorker;
import com.norvidor.devcomjm.ui.GlobalViewModel;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;

import java.util.concurrent.TimeUnit;

public class CartFragment extends Fragment {

    private Button mCheckoutBtn;
    private TextView mInstruct, mPrice, mDeliveryFee, mTotal, mDiscount, mAddItems;
    private Button mDiscountBtn, mDiscountCancelBtn;
    private EditText mEditDiscount;
    private RecyclerView recyclerView;
    private RelativeLayout mDiscountRelative;
    private Context mContext;

    private CartAdapter cartAdapter;
    private CartViewModel cartViewModel;
    private OrderCache orderCache;
    private GlobalViewModel globalViewModel;

    /**
     * Last coupon discount computed in the coupon observer; it stays 0 until a coupon with a known
     * prefix is applied.
     */
    double discount = 0d;

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        mCheckoutBtn = view.findViewById(R.id.checkoutBtn);
        mInstruct = view.findViewById(R.id.panier_instruct);
        mPrice = view.findViewById(R.id.panier_price);
        mDeliveryFee = view.findViewById(R.id.panier_del_fee);
        mTotal = view.findViewById(R.id.panier_total);
        mDiscount = view.findViewById(R.id.panier_discount);
        mEditDiscount = view.findViewById(R.id.ch_coupon);
        mDiscountBtn = view.findViewById(R.id.ch_btn_coupon);
        mDiscountCancelBtn = view.findViewById(R.id.ch_btn_cancel);
        recyclerView = view.findViewById(R.id.cart_recycler);
        mDiscountRelative = view.findViewById(R.id.relative_discount);
        mAddItems = view.findViewById(R.id.add_items);

        // Both ViewModels are scoped to this fragment, so GlobalViewModel.onCleared, which
        // unregisters its preference listeners, runs when the fragment is destroyed.
        cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        globalViewModel = ViewModelProviders.of(this).get(GlobalViewModel.class);
        // Fetches the repository that getCoupon and sendOrder depend on, so it has to run before
        // any listener set up in init() can fire.
        globalViewModel.init();

        mContext = getContext();

        // The adapter must exist before init(), because the cart observer fills it and init()
        // registers a data observer on it.
        setupRecycler();


        init();

        return view;
    }

    private void init() {

        // The cache LiveData already holds a value, so this observer gets the stored cart once the
        // view lifecycle starts, and again on each qualifying change to the "Cart" preferences.
        globalViewModel.getOrderFromCache().observe(getViewLifecycleOwner(), new Observer<OrderCache>() {
            @Override
            public void onChanged(OrderCache orderCache) {
                CartFragment.this.orderCache = orderCache;
                if (CartFragment.this.orderCache != null) {
                    cartAdapter.setTalabetList(CartFragment.this.orderCache.getTalabetList());
                    mDeliveryFee.setText(AppConstants.ft.format(CartFragment.this.orderCache.getDelivery_fee()));
                    mPrice.setText(AppConstants.ft.format(CartFragment.this.orderCache.getPriceCalculated()));
                    mTotal.setText(AppConstants.ft.format(CartFragment.this.orderCache.getPrice()));

                    // A positive stored discount puts the coupon area in its applied state: input
                    // locked, amount shown, and the cancel button in place of apply.
                    if (CartFragment.this.orderCache.getDiscount() > 0) {
                        mEditDiscount.setEnabled(false);
                        mDiscount.setText(AppConstants.ft.format(CartFragment.this.orderCache.getDiscount()));
                        mDiscountRelative.setVisibility(View.VISIBLE);
                        mDiscountBtn.setVisibility(View.GONE);
                        mDiscountCancelBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The add-items link is hidden because its handler reads the restaurant from
                    // orderCache, which is null here.
                    mAddItems.setVisibility(View.GONE);
                    // No cart, nothing to check out.
                    mCheckoutBtn.setEnabled(false);
                }
            }
        });

        mAddItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // deliver_from is a stored location string that AppConstants parses back into the
                // coordinates for the Rest passed to the menu screen.
                MyLocation myLocation = AppConstants.getMyLocationFromString(orderCache.getDeliver_from());
                // The int cast drops any fraction of the percentage, so 12.7 becomes 12.
                args.putParcelable("rest", new Rest(orderCache.getId_restaurant(), orderCache.getRest_name(), orderCache.getDelivery_fee(), (int) orderCache.getPercentage(), myLocation.getLatitude(), myLocation.getLongitude()));

                Navigation.findNavController(getView()).navigate(R.id.nav_rest_menu, args);
            }
        });

        mDiscountCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged fires the adapter observer below, which saves the cart with
                // the discount set to zero and no coupon.
                orderCache.setDiscount(0.0);
                orderCache.setCoupon("no code");
                cartAdapter.notifyDataSetChanged();
                mDiscountRelative.setVisibility(View.GONE);
                mDiscountBtn.setVisibility(View.VISIBLE);
                mDiscountCancelBtn.setVisibility(View.GONE);
                mEditDiscount.setEnabled(true);
            }
        });

        mCheckoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (App.sessionHandler.isLoggedIn()) {
                    Customer customer = App.sessionHandler.getCustomerDetails();
                    // Only status 1 may order; any other status sends the user to the auth screen
                    // to verify the account.
                    if (customer.getStatus() != 1) {
                        Toast.makeText(mContext, R.string.verify_account, Toast.LENGTH_SHORT).show();
                        Navigation.findNavController(getView()).navigate(R.id.nav_auth);
                    } else {
                        // Disabled before the dialog opens, so another tap cannot start a second
                        // order. No, or an order that doesn't go through, enables it again.
                        mCheckoutBtn.setEnabled(false);
                        // isHavingOrder blocks a second order while one is still tracked, and in
                        // that case the button is enabled again right away because no dialog will
                        // do it.
                        if (!App.sessionHandler.isHavingOrder()) {
                            showConfirmDialog(customer);
                        } else {
                            Toast.makeText(mContext, R.string.already_pass_order, Toast.LENGTH_LONG).show();
                            mCheckoutBtn.setEnabled(true);

                        }
                    }
                } else {
                    // Guests go to login, and the button is never disabled on this path.
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_cart_to_nav_login);
                }


            }
        });


        cartAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Copies the adapter's current list into the cache and rewrites the stored cart,
                // so item edits and coupon changes both persist through this one path.
                orderCache.setTalabetList(cartAdapter.getTalabetList());
                App.methods.clearCartSharedPreferences();
                App.methods.saveCartSharedPreferences(orderCache);
                // An emptied cart disables checkout and is cleared again after the save, so an
                // empty list leaves no stored cart.
                if (cartAdapter.getTalabetList().isEmpty()) {
                    mCheckoutBtn.setEnabled(false);
                    App.methods.clearCartSharedPreferences();
                }
            }
        });

        mDiscountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String code = mEditDiscount.getText().toString().trim();
                // A blank code is ignored without any message.
                if (!code.isEmpty()) {
                    // Each tap observes a new coupon LiveData, tied to the fragment rather than to
                    // its view lifecycle.
                    globalViewModel.getCoupon(code).observe(CartFragment.this, new Observer<Coupon>() {
                        @Override
                        public void onChanged(Coupon coupon) {
                            // A null coupon only shows the check-coupon toast and leaves the cart
                            // unchanged.
                            if (coupon != null) {

                                // "DV" coupons discount the delivery fee, "RS" coupons the items price
                                if (code.toUpperCase().startsWith("DV")) {
                                    // Example: a delivery fee of 20 and a taux of 10 give 20 * 10
                                    // / 100 = 2. The prefix test uses the upper-cased code, so
                                    // lowercase "dv" codes match too.
                                    discount = orderCache.getDelivery_fee() * coupon.getTaux() / 100d;
                                } else if (code.toUpperCase().startsWith("RS")) {
                                    // Example: an items price of 150 and a taux of 20 give a
                                    // discount of 30.
                                    discount = orderCache.getPriceCalculated() * coupon.getTaux() / 100d;
                                } else
                                    discount = 0d;
                                // A code with neither prefix discounts nothing, but is still
                                // stored as the coupon.
                                mDiscount.setText(AppConstants.ft.format(discount));
                                // Discount and code are stored on the cache, then
                                // notifyDataSetChanged saves them through the adapter data
                                // observer.
                                orderCache.setDiscount(discount);
                                orderCache.setCoupon(code);
                                cartAdapter.notifyDataSetChanged();
                                mDiscountRelative.setVisibility(View.VISIBLE);
                                showNextStepDialog();
                            } else
                                Toast.makeText(mContext, R.string.check_coupon, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    private void setOrder(Customer customer) {

        // Instruction and customer id are written onto the cache first so that
        // convertOrderFromCache carries them into the Order.
        String instruction = mInstruct.getText().toString().trim();
        orderCache.setInstruction(instruction);
        orderCache.setId_customer(customer.getIdCustomer());

          globalViewModel.sendOrder(AppConstants.convertOrderFromCache(orderCache)).observe(this, new Observer<OrderResponse>() {
              @Override
              public void onChanged(OrderResponse orderResponse) {
                  // The button is enabled again on any response, including null or an unhandled
                  // status, which undoes the disable done before the confirmation dialog.
                  mCheckoutBtn.setEnabled(true);

                  if (orderResponse == null) {
                      Toast.makeText(mContext, R.string.something_wrong, Toast.LENGTH_LONG).show();
                  } else {
                      switch (orderResponse.getStatus()) {
                          // Status 0 is success: the order expiry and notification key are stored,
                          // a foreground notification service starts, and a worker is scheduled to
                          // run 70 minutes later.
                          case 0:
                              App.sessionHandler.setOrderExpireDate();
                              App.sessionHandler.setKeyNotification();
                              Intent notificationServiceIntent = new Intent(getContext(), NotificationService.class);
                              ContextCompat.startForegroundService(getContext(), notificationServiceIntent);

                              OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                                      .setInitialDelay(70L, TimeUnit.MINUTES)
                                      .build();
                              WorkManager.getInstance(getContext()).enqueue(myWorkRequest);
                              Toast.makeText(mContext, R.string.order_placed, Toast.LENGTH_SHORT).show();
                              // The cart is cleared only on success, so a blocked or
                              // closed-restaurant response keeps it for another try.
                              App.methods.clearCartSharedPreferences();
                              Navigation.findNavController(getView()).navigate(R.id.nav_home);
                              break;
                          // Any status other than 0, 1 or 2 only re-enables the button.
                          case 1:
                              Toast.makeText(mContext, R.string.blocked, Toast.LENGTH_LONG).show();
                              break;
                          case 2:
                              Toast.makeText(mContext, R.string.closed_rest, Toast.LENGTH_LONG).show();
                              break;
                      }
                  }
              }
          });


    }

    private void setupRecycler() {

        // The adapter is built from the stored settings' path and the fragment context.
        cartAdapter = new CartAdapter(App.sessionHandler.getSettings().getPath(), mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip relayout of itself when only its items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cartAdapter);
    }

    /**
     * Shown after a coupon is applied, and its only button just closes it.
     */
    private void showNextStepDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.next_step));
        alertDialogBuilder.setMessage(getString(R.string.next_few_seconds))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * Checkout is already disabled when this dialog opens. No, or cancelling the dialog by back
     * press or outside tap, enables it again, while Yes leaves it disabled for setOrder's observer
     * to enable.
     */
    private void showConfirmDialog(Customer customer) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.confirmation));
        // The restaurant name is upper-cased and placed between the two prompt strings.
        alertDialogBuilder.setMessage(getString(R.string.do_want) + orderCache.getRest_name().toUpperCase() + getString(R.string.ask))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setOrder(customer);
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckoutBtn.setEnabled(true);
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(dialog -> mCheckoutBtn.setEnabled(true));
        alertDialogBuilder.create().show();
    }
}
