/*
 * Builds the settings screen from the stored session: when logged in it shows the logout entry and
 * a one-row list leading to account info, otherwise only the login entry. Tapping logout opens a
 * yes/no dialog; Yes asks SettingsViewModel to clear the session and, once its LiveData reports
 * true, shows a toast, navigates home and recreates the host activity. The view model is
 * initialised in onCreateView before init wires the click handlers that later use it.
 */
package com.norvidor.devcomjm.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.CustomAdapter;
import com.norvidor.devcomjm.utils.App;

public class SettingsFragment extends Fragment {

    private static final String TAG = "SettingsFragment";
    private ListView mListView;
    /**
     * Set from getActivity() in onCreateView and used for the list adapter, the dialog and the
     * toast.
     */
    private Context mContext;
    private TextView mLoginTextView;
    private TextView mLogoutTextView;
    private SettingsViewModel settingsViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        mListView = root.findViewById(R.id.lv_account);
        mLoginTextView = root.findViewById(R.id.tv_login);

        mContext = getActivity();

        mLogoutTextView = root.findViewById(R.id.tv_logout);
        // Scoped to this fragment, so the same view model survives configuration changes; init
        // must run before the logout dialog calls into it.
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        settingsViewModel.init();

        // Runs after every findViewById above, because it sets visibility and listeners on those
        // views.
        init();

        return root;
    }

    private void init() {
        // The session is read each time the view is created, so coming back to this screen after
        // login or logout shows the matching entry, with only one of the two text views visible.
        if (App.sessionHandler.isLoggedIn()) {
            setupListViewAccount();
            mLoginTextView.setVisibility(View.GONE);
            mLogoutTextView.setVisibility(View.VISIBLE);
        } else {
            mLogoutTextView.setVisibility(View.GONE);
            mLoginTextView.setVisibility(View.VISIBLE);
        }

        // If not logged in go to login fragment
        mLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getView() is the root returned by onCreateView, from which the navigation
                // controller is found.
                Navigation.findNavController(getView()).navigate(R.id.nav_login);
            }
        });

        // If logged in show dialog with LOGOUT Warning
        mLogoutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowLogOutDialog();
            }
        });
    }


    private void setupListViewAccount() {

        String[] items = {
                getString(R.string.account_info)
        };
        int[] imgs = {
                R.drawable.ic_forward
        };
        // The label and icon arrays are paired by index, so position 0 in the click handler below
        // is the account info row.
        CustomAdapter adapter = new CustomAdapter(mContext, items, imgs);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {//Open account info
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_settings_to_nav_account_info);
                }
            }
        });
    }


    /**
     * The session is cleared only when Yes is pressed; No just cancels the dialog and leaves
     * everything as it was.
     */
    private void ShowLogOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.dialog_logout_message)
                .setTitle(R.string.logout);

        // Add the buttons
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Calling the getter is what clears the session and sets the value to true; the
                // observer, tied to this fragment's lifecycle, then receives that value.
                settingsViewModel.getLogOutCustomerLiveData().observe(SettingsFragment.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // The view model only ever sets true, so a false value would do nothing
                        // here.
                        if (aBoolean) {
                            Toast.makeText(mContext, getString(R.string.logged_out), Toast.LENGTH_SHORT).show();
                            Navigation.findNavController(getView()).navigate(R.id.action_nav_settings_to_nav_home);
                            // Recreating the activity rebuilds views that depend on the login
                            // state after moving to home.
                            getActivity().recreate();

                        }
                    }
                });
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });

        // Create and show the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
