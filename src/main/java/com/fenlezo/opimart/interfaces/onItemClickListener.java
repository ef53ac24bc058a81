package com.fenlezo.opimart.interfaces;

/**
 * Implemented by the screen that shows a clickable list (the dashboard grid).
 */
public interface onItemClickListener {

    void onListItemClick(int value, int position);

    void onListItemSelectionCounter(int position);
}
