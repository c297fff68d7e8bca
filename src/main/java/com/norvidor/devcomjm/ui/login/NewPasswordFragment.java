/*
 * Shows a form for a new password and its confirmation, checks both on the button press and sends
 * the confirmed value through NewPasswordViewModel to the repository. onCreateView binds the
 * views, prepares the view model and wires the click handler. On each click checkValidation fills
 * the two string fields, which the handler then reads. A non-null Customer in the result opens the
 * main activity, and a null one shows an error toast.
 */
package com.norvidor.devcomjm.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norvidor.devcomjm.MainActivity;
import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Customer;

public class NewPasswordFragment extends Fragment {

    private EditText mNewPassword, mConfirmPassword;
    private Button mBtn;

    private NewPasswordViewModel newPasswordViewModel;

    /**
     * Trimmed text of the latest click, refreshed by checkValidation just before the handler reads
     * it.
     */
    private String newPassword, confirmPassword;

    public NewPasswordFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_new_password, container, false);


        mBtn = view.findViewById(R.id.update_btn);
        mNewPassword = view.findViewById(R.id.update_password);
        mConfirmPassword = view.findViewById(R.id.update_confirm_password);


        // The view model's init has to run before any click, because it sets the repository that
        // the update call uses.
        newPasswordViewModel = ViewModelProviders.of(this).get(NewPasswordViewModel.class);
        newPasswordViewModel.init();

        init();

        return view;
    }

    private void init() {

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidation()) {

                    // Each valid click adds a new observer, bound to this fragment's lifecycle, to
                    // the LiveData the view model returns. Only confirmPassword is sent, and
                    // checkValidation has already required it to equal newPassword.
                    newPasswordViewModel.getCustomerMutableLiveData(confirmPassword).observe(NewPasswordFragment.this, new Observer<Customer>() {
                        @Override
                        public void onChanged(Customer customer) {

                            // A null Customer is treated as a failed update.
                            if (customer != null)
                                loadHome();
                            else
                                Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();

                        }
                    });


                }
            }
        });
    }

    private boolean checkValidation() {
        newPassword = mNewPassword.getText().toString().trim();
        confirmPassword = mConfirmPassword.getText().toString().trim();

        // Both values are already trimmed, so each of these three tests catches the same case. For
        // example, "   " becomes "" and fails all three.
        if (newPassword.equals("") || newPassword.length() == 0 || newPassword.matches("^\\s*$")
                || confirmPassword.equals("") || confirmPassword.length() == 0 || confirmPassword.matches("^\\s*$")) {

            Toast.makeText(getContext(), R.string.fields_required, Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPassword.length() < 6) {
            // Length counts trimmed characters, so "abc12 " has 5 and is refused. Only the first
            // failing check shows a toast.
            Toast.makeText(getContext(), R.string.short_password, Toast.LENGTH_LONG).show();
            return false;
        } else if (!confirmPassword.equals(newPassword)) {
            Toast.makeText(getContext(), R.string.password_match, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * After the success toast, MainActivity is opened with clear-top and new-task, so activities
     * above an existing MainActivity in the task are closed.
     */
    private void loadHome() {
        Toast.makeText(getContext(), R.string.updated_password, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

}
