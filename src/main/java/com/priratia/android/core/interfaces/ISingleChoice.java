/*
 * Contract for a component that holds one selected position, set and read by index.
 */
package com.priratia.android.core.interfaces;

public interface ISingleChoice {

    void setSelectedItem(int position);

    int getSelectedItem();
}
