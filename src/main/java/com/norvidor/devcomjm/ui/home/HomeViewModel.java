/*
 * Supplies HomeFragment with the restaurant list and the loading flag, both read from
 * RestRepository. init() must be called before either getter, since it is what obtains the
 * repository.
 */
package com.norvidor.devcomjm.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.data.repositories.RestRepository;

import java.util.List;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<List<Rest>> mutableLiveData;
    private RestRepository restRepository;

    public void init(){
        // Once a list has been fetched, repeat init() calls return early and keep the existing
        // repository.
        if (mutableLiveData != null){
            return;
        }
        restRepository = RestRepository.getInstance();
    }

    //Return Rest list from the repository
    public LiveData<List<Rest>> getAllRestaurants(int page){
        mutableLiveData = restRepository.getMutableLiveDataRestList(page);
        return mutableLiveData;
    }

    public LiveData<Boolean> isLoading(){
        return restRepository.getLoadingData();
    }

}
