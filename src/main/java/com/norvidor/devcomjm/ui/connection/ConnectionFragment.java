/*
 * Displays the connection screen by inflating fragment_connection and attaching a
 * ConnectionViewModel scoped to this fragment. The view model is looked up only once the host
 * activity has been created, and the fragment reads nothing from it afterwards.
 */
package com.norvidor.devcomjm.ui.connection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.norvidor.devcomjm.R;

public class ConnectionFragment extends Fragment {

    private ConnectionViewModel mViewModel;

    public static ConnectionFragment newInstance() {
        return new ConnectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ConnectionViewModel.class);
    }

}
