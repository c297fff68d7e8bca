/*
 * Runs the login screen: phone and password sign-in, a forgot-password request and a link to
 * registration. Each button checks the fields locally first, then asks LoginViewModel for a
 * LiveData and reacts once it delivers. The button stays disabled until then, and login also shows
 * a loading animation. A login result is routed by the customer's status in loadHome(). A
 * forgot-password result opens the code screen marked with COMING_FROM_FORGOT_FRAGMENT, so that
 * screen goes on to the password update.
 */
package com.norvidor.devcomjm.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.santalu.maskedittext.MaskEditText;
import com.wang.avi.AVLoadingIndicatorView;

public class LoginFragment extends Fragment {

    private LoginViewModel loginViewModel;
    private Context mContext;
    private static final String TAG = "LoginFragment";
    /**
     * Phone input with a mask; validation reads getRawText() from it rather than the displayed
     * text.
     */
    private MaskEditText mPhone;
    private EditText mPassword;
    private TextView mForgot, mRegister;
    private Button btnLogin;
    private String phone, password;
    private AVLoadingIndicatorView avi;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        mPhone = root.findViewById(R.id.login_phone);
        mPassword = root.findViewById(R.id.login_password);
        mRegister = root.findViewById(R.id.create_account);
        mForgot = root.findViewById(R.id.forgot_password);
        btnLogin = root.findViewById(R.id.loginBtn);
        avi = root.findViewById(R.id.avi_login);
        mContext = getContext();
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginViewModel.init();
        init();
        return root;
    }

    private void init(){

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick: login");

                phone = mPhone.getRawText();
                password = mPassword.getText().toString().trim();

                // Validation order: both fields non-blank, then the phone at least 8 characters
                // long and accepted by isPhoneNumber; only then is the phone parsed and sent.
                // Example: "1234567" fails the length check before any request.
                if (isStringNull(phone) || isStringNull(password)){
                    Toast.makeText(mContext, R.string.fields_required, Toast.LENGTH_SHORT).show();
                }
                else if (phone.length() < 8 || !AppConstants.isPhoneNumber(phone)){
                    Toast.makeText(mContext, R.string.phone_invalid, Toast.LENGTH_SHORT).show();
                }
                else {
                    // The button stays disabled until the result arrives, so repeated taps cannot
                    // start parallel logins while a request is pending.
                    AppConstants.startAnim(avi);
                    btnLogin.setEnabled(false);
                    loginViewModel.getLoggedInCustomer(Integer.parseInt(phone), password).observe(LoginFragment.this, new Observer<Customer>() {
                        @Override
                        public void onChanged(Customer customer) {
                            // Re-enabled and the animation stopped before branching, so both
                            // success and failure leave the form usable again.
                            btnLogin.setEnabled(true);
                            AppConstants.stopAnim(avi);
                            // A null customer is treated as a wrong phone or password.
                            if ((customer != null)){
                                loadHome(customer.getStatus());
                            }
                            else {
                                Toast.makeText(mContext, R.string.wrong_password_phone, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        mForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the login path, the raw phone text is trimmed here; the same blank,
                // length and format checks follow.
                phone = mPhone.getRawText().trim();
                if (isStringNull(phone)){
                    Toast.makeText(mContext, R.string.fill_phone, Toast.LENGTH_SHORT).show();
                }
                else if (phone.length() < 8 || !AppConstants.isPhoneNumber(phone)){
                    Toast.makeText(mContext, R.string.phone_invalid, Toast.LENGTH_SHORT).show();
                }
                else {
                    mForgot.setEnabled(false);
                    loginViewModel.getForgotMutableLiveData(Integer.parseInt(phone))
                            .observe(LoginFragment.this, new Observer<Customer>() {
                                @Override
                                public void onChanged(Customer customer) {
                                    mForgot.setEnabled(true);
                                    if (customer != null){
                                        Bundle bundle = new Bundle();
                                        // Marks the request as coming from the forgot flow, so
                                        // AuthenticationFragment opens the update-password screen
                                        // after a valid code instead of logging in.
                                        bundle.putInt("id", AppConstants.COMING_FROM_FORGOT_FRAGMENT);
                                        Navigation.findNavController(getView()).navigate(R.id.action_nav_login_to_nav_auth, bundle);
                                    }
                                    else {
                                        Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });

        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_nav_login_to_nav_register);
            }
        });
    }

    /**
     * Example: status 1 shows logged_in and restarts MainActivity with CLEAR_TOP and NEW_TASK.
     * Status -1 sends the unverified user to the code screen without arguments, so
     * AuthenticationFragment keeps comingFrom at 0. Status 0 only shows the blocked message, and
     * any other value does nothing.
     */
    private void loadHome(int status){
        switch (status){

            case -1:
                Toast.makeText(mContext, R.string.verify_account, Toast.LENGTH_SHORT).show();
                Navigation.findNavController(getView()).navigate(R.id.action_nav_login_to_nav_auth);
                break;

            case 0:
                Toast.makeText(mContext, getString(R.string.blocked), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                Toast.makeText(mContext, getString(R.string.logged_in), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;

                default:
        }
    }

    /**
     * True for the empty string or one made only of whitespace, such as "  "; the string itself
     * must not be null.
     */
    private boolean isStringNull(String string){
        Log.d(TAG, "isStringNull: checking string if null.");
        return string.equals("") || string.matches("^\\s*$");
    }
}
