/*
 * View model that can check network connectivity through the system ConnectivityManager, reached
 * through the Application it is constructed with.
 */
package com.norvidor.devcomjm.ui.connection;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ConnectionViewModel extends AndroidViewModel {
    public ConnectionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected; a missing service or no active network both yield false.
     */
    private boolean isOnline(){

        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null){
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        else{
            return false;
        }
    }
}
