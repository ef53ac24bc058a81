package com.fenlezo.opimart.interfaces;

/**
 * Implemented by the screen whose list rows have a delete control.
 */
public interface ItemRemove {

    void ItemDelete(int position);
}
