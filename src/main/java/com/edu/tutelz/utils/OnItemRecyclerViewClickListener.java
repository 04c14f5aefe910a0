/*
 * Callback for a click on a list item, given by its position.
 */
package com.edu.tutelz.utils;

public interface OnItemRecyclerViewClickListener {
    void onItemRecyclerViewClick(int position);
}
