/*
 * Lets a logged-in customer edit their phone, full name and password. The form is prefilled from
 * the customer cached in GlobalViewModel, which also becomes loadedCustomer, the record the
 * current password is checked against. On save, checkValidation() reads and checks the fields into
 * member fields. Only if it passes are the phone, name and new password sent through
 * AccountInfoViewModel, and a non-null customer result shows a confirmation toast.
 */
package com.norvidor.devcomjm.ui.login;

import android.content.Context;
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

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.ui.GlobalViewModel;
import com.norvidor.devcomjm.utils.AppConstants;

public class AccountInfoFragment extends Fragment {

    private AccountInfoViewModel accountInfoViewModel;
    private EditText mCurrent, mNew, mConfirm, mFullName, mPhone;
    private Button saveButton;
    private Context mContext;
    /**
     * checkValidation() compares this customer's stored password with the MD5 of the typed current
     * password.
     */
    private Customer loadedCustomer;
    private GlobalViewModel globalViewModel;

    /**
     * Set by checkValidation() and read by the save click handler; they hold the last validated
     * form values.
     */
    private int phone;
    private String fullName;
    private String password;
    private String new_password;
    private String confirm_password;

    public static AccountInfoFragment newInstance() {
        return new AccountInfoFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account_info, container, false);
        mCurrent = root.findViewById(R.id.current_password);
        mConfirm = root.findViewById(R.id.confirm_password);
        mNew = root.findViewById(R.id.new_password);
        mFullName = root.findViewById(R.id.account_full_name);
        mPhone = root.findViewById(R.id.account_phone);
        saveButton = root.findViewById(R.id.saveBtn);
        mContext = getContext();
        accountInfoViewModel = ViewModelProviders.of(this).get(AccountInfoViewModel.class);
        accountInfoViewModel.init();
        globalViewModel = ViewModelProviders.of(this).get(GlobalViewModel.class);
        globalViewModel.init();
        init();
        return root;
    }

    private void init(){
        // A null customer leaves the fields and loadedCustomer as they were.
        globalViewModel.getCustomerFromCache().observe(this, new Observer<Customer>() {
            @Override
            public void onChanged(Customer customer) {
                if (customer != null){
                    loadedCustomer = customer;
                    mPhone.setText(String.valueOf(customer.getPhoneNumber()));
                    mFullName.setText(customer.getFullName());
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidation()){
                    // Each valid save creates a new update LiveData and a new observer; only a
                    // non-null result counts as success, and a null one shows nothing.
                    accountInfoViewModel.getCustomerUpdated(phone, fullName, new_password).observe(AccountInfoFragment.this, new Observer<Customer>() {
                        @Override
                        public void onChanged(Customer customer) {
                            if (customer != null){
                                Toast.makeText(mContext, R.string.updated, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: phone format,
     * non-blank name, non-blank current password, current password's MD5 equal to the stored
     * value, then new and confirmation passwords matching.
     */
    private boolean checkValidation(){

        String phoneText = mPhone.getText().toString().trim();
        if (!AppConstants.isPhoneNumber(phoneText)) {
            Toast.makeText(mContext, R.string.phone_invalid, Toast.LENGTH_LONG).show();
            return false;
        }
        fullName = mFullName.getText().toString().trim();
        // Parsed only after isPhoneNumber has accepted the text.
        phone = Integer.parseInt(phoneText);
        password = mCurrent.getText().toString().trim();
        new_password = mNew.getText().toString().trim();
        confirm_password = mConfirm.getText().toString().trim();

        if (!fullName.equals("") && fullName.length() != 0 && !fullName.matches("^\\s*$")){
            if (!password.equals("") && password.length() != 0 && !password.matches("^\\s*$")){
                if (loadedCustomer.getPassword().equals(AppConstants.getMD5(password))){
                    // New and confirmation passwords are compared only when at least one is
                    // non-blank. Example: new "abc" with a blank confirmation fails with
                    // password_match; both blank passes, leaving new_password empty for the update
                    // call.
                    if (!new_password.equals("") && new_password.length() != 0 && !new_password.matches("^\\s*$") ||
                            !confirm_password.equals("") && confirm_password.length() != 0 && !confirm_password.matches("^\\s*$")){
                        if (!new_password.equals(confirm_password)){
                            Toast.makeText(mContext, R.string.password_match, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                    // Reached when the current password matches and either no password change was
                    // requested or both new entries agree.
                    return true;
                }else{
                    Toast.makeText(mContext, R.string.wrong_password, Toast.LENGTH_LONG).show();
                    return false;
                }
            }else{
                Toast.makeText(mContext, R.string.fill_password, Toast.LENGTH_LONG).show();
                return false;
            }
        }else{
            Toast.makeText(mContext, R.string.fill_name, Toast.LENGTH_LONG).show();
            return false;
        }
    }

}
