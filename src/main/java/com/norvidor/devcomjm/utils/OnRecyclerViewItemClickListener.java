/*
 * Callback contract through which list item clicks report their position and an integer operation
 * code.
 */
package com.norvidor.devcomjm.utils;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClicked(int position, int codeOperation);
}
