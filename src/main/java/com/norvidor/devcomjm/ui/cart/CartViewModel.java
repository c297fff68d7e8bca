/*
 * Holds no state or behaviour; CartFragment only obtains an instance.
 */
package com.norvidor.devcomjm.ui.cart;

import androidx.lifecycle.ViewModel;

public class CartViewModel extends ViewModel {


    public CartViewModel() {
    }


}
