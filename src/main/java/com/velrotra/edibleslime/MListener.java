package com.velrotra.edibleslime;

/**
 * Callback interface with one method that takes an int argument.
 */
public interface MListener {
    void sonclicked(int i);
}
