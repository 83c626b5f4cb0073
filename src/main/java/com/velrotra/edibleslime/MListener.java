package com.velrotra.edibleslime;

/**
 * Callback of an ItemBar: gets the index of the item that was clicked.
 */
public interface MListener {
    void onItemClicked(int index);
}
