/*
 * Collects a full name, a mobile number and a password typed twice, validates them, and registers
 * the customer through RegisterViewModel, opening the main activity on success. The click handler
 * disables the button while a request is pending and enables it again when the observer fires. The
 * text link moves to the login destination through the navigation controller. checkValidation must
 * run before the request, because it fills the string fields that the handler reads.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.norvidor.devcomjm.MainActivity;
import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.utils.AppConstants;

public class RegisterFragment extends Fragment {


    private EditText mFullName, mPassword, mConfirmPassword, mMobile;

    private Button registerButton;

    private TextView mTextView;

    private RegisterViewModel registerViewModel;

    /**
     * Trimmed copies of the inputs, refreshed by every checkValidation call.
     */
    private String fullName, password, confirm, numero;

    private Context mContext;
    public RegisterFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        mPassword = view.findViewById(R.id.reg_password);
        mConfirmPassword = view.findViewById(R.id.reg_confirm_password);
        mFullName = view.findViewById(R.id.reg_username);
        mMobile = view.findViewById(R.id.reg_mobile);
        mTextView = view.findViewById(R.id.already_have);
        registerButton = view.findViewById(R.id.reg_btn);

        // Captured once when the view is created and used for the validation toasts, while the
        // other toasts call getContext() each time.
        mContext = getContext();

        registerViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        // Must run before any click, because it sets the repository that the register call uses.
        registerViewModel.init();

        init();

        return view;
    }

    private void init() {

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (checkValidation()) {

                    // Turning the button off stops a second tap from starting another request
                    // before this one answers. The observer turns it back on for either outcome.
                    registerButton.setEnabled(false);
                    // checkValidation let through only a number that fits an int.
                    registerViewModel.getRegisterCustomerMutableLiveData(Integer.parseInt(numero), fullName, password).observe(RegisterFragment.this, new Observer<Customer>() {
                        @Override
                        public void onChanged(Customer customer) {
                            // Each valid click adds a new observer, bound to this fragment's
                            // lifecycle, to the returned LiveData.
                            registerButton.setEnabled(true);
                            if (customer != null) {

                                loadHome();


                            } else {
                                Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                }
            }
        });

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the fragment's root view to find the navigation controller.
                Navigation.findNavController(getView()).navigate(R.id.nav_login);
            }
        });
    }

    /**
     * Stores the trimmed inputs in the members the click handler reads. Only the first failing
     * check shows a toast: empty field, number under 6 characters or not a number, password under
     * 6 characters, then mismatch.
     */
    private boolean checkValidation() {

        fullName = mFullName.getText().toString().trim();
        password = mPassword.getText().toString().trim();
        confirm = mConfirmPassword.getText().toString().trim();
        numero = mMobile.getText().toString().trim();


        // Trimming makes the three tests for each field equivalent, so a field of only spaces
        // becomes "" and stops here.
        if (fullName.equals("") || fullName.length() == 0 || fullName.matches("^\\s*$")
                || password.equals("") || password.length() == 0 || password.matches("^\\s*$")
                || confirm.equals("") || confirm.length() == 0 || confirm.matches("^\\s*$")
                || numero.equals("") || numero.length() == 0 || numero.matches("^\\s*$")) {
            Toast.makeText(mContext, R.string.fields_required, Toast.LENGTH_SHORT).show();
            return false;
        } else if (numero.length() < 6 || !AppConstants.isPhoneNumber(numero)) {

            Toast.makeText(mContext, R.string.phone_invalid, Toast.LENGTH_LONG).show();

            return false;
        } else if (password.length() < 6) {
            Toast.makeText(mContext, R.string.short_password, Toast.LENGTH_LONG).show();

            return false;
        } else if (!confirm.equals(password)) {
            Toast.makeText(mContext, R.string.password_match, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * checkValidation runs again on the current field values, so a field edited while the request
     * was pending can stop navigation and show a toast. If it passes, MainActivity is started and
     * the navigation controller also moves to the home destination.
     */
    private void loadHome() {
        if (checkValidation()) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            Navigation.findNavController(getView()).navigate(R.id.action_nav_register_to_nav_home);
        }
    }

}
