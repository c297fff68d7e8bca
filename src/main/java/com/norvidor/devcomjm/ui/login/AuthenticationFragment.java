/*
 * Verifies an entered code and routes the user by where they came from. The "id" argument, stored
 * in comingFrom, selects the outcome. The forgot-password flow moves on to the update-password
 * screen, and any other value restarts MainActivity as a logged-in user. Verification goes through
 * AuthenticationViewModel, and only a non-null customer result triggers either route.
 */
package com.norvidor.devcomjm.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.norvidor.devcomjm.MainActivity;
import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.utils.AppConstants;

public class AuthenticationFragment extends Fragment {

    private EditText mCode;
    private Button mAuthBtn;
    private Context mContext;
    private AuthenticationViewModel authenticationViewModel;
    /**
     * Stays 0 when the fragment is opened without arguments or without an "id" entry.
     */
    private int comingFrom = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_authentication, container, false);
        mAuthBtn = root.findViewById(R.id.authBtn);
        mCode = root.findViewById(R.id.auth_code);
        mContext = getContext();
        if (getArguments() != null){
            comingFrom = getArguments().getInt("id", 0);
        }
        authenticationViewModel = ViewModelProviders.of(this).get(AuthenticationViewModel.class);
        authenticationViewModel.init();
        init();
        return root;
    }

    private void init(){
        mAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCode.getText().toString().trim();
                // Each tap requests a fresh verification LiveData for the trimmed code and
                // observes it; a null customer leaves the user on this screen with no message.
                authenticationViewModel.getAuthCostumer(code).observe(AuthenticationFragment.this, new Observer<Customer>() {
                    @Override
                    public void onChanged(Customer customer) {
                        if (customer != null){
                            if (comingFrom == AppConstants.COMING_FROM_FORGOT_FRAGMENT){
                                updatePassword();
                            }
                            else{
                                loadHome();
                            }
                        }
                    }
                });
            }
        });
    }

    private void loadHome(){
        Toast.makeText(mContext, getString(R.string.logged_in), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, MainActivity.class);
        // With CLEAR_TOP, an already running MainActivity in the task has the activities above it
        // closed, rather than a second copy stacking on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    private void updatePassword(){
        // Navigates by destination id rather than by an action, with no arguments.
        Navigation.findNavController(getView()).navigate(R.id.nav_update_password);
    }
}
