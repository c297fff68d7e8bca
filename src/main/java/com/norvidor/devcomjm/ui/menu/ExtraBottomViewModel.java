/*
 * Supplies the extras sheet with a menu item's extra groups by passing the menu id to the shared
 * MenuRepository; init must run before getMenuExtras because it sets the repository.
 */
package com.norvidor.devcomjm.ui.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Extra;
import com.norvidor.devcomjm.data.repositories.MenuRepository;

import java.util.List;

public class ExtraBottomViewModel extends ViewModel {

    private MenuRepository menuRepository;
    private MutableLiveData<List<Extra>> mutableLiveData;


    public void init() {

        menuRepository = MenuRepository.getInstance();

    }

    public LiveData<List<Extra>> getMenuExtras(int id_menu) {
        return menuRepository.getMutableLiveDataListExtra(id_menu);
    }


}
