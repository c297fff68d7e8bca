/*
 * Gives RestMenuFragment a restaurant's specialities and a loading flag from the shared
 * RestRepository.
 */
package com.norvidor.devcomjm.ui.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Specialities;
import com.norvidor.devcomjm.data.repositories.RestRepository;

import java.util.List;

public class RestMenuViewModel extends ViewModel {

    private RestRepository restRepository;
    private MutableLiveData<List<Specialities>> mutableLiveData;
    private MutableLiveData<Boolean> loadingData;



    /**
     * Sets the repository; it returns early once getRestSpecialities has stored a LiveData,
     * keeping the existing repository.
     */
    public void init(){
        if(mutableLiveData !=null){
            return ;
        }
        restRepository = RestRepository.getInstance();
    }

    public LiveData<List<Specialities>> getRestSpecialities(int id_restaurant){
        // Each call replaces the stored LiveData with the repository's LiveData for this id.
        mutableLiveData = restRepository.getMutableLiveDataRestSpecialitiesList(id_restaurant);
        return mutableLiveData;
    }

    public MutableLiveData<Boolean> getLoadingData(){
        return restRepository.getLoadingData();
    }
}
