/*
 * Single-method callback that hands a changed integer value to its listener.
 */
package com.welvenix.guitartuna.interfaces;

public interface OnRangeRulerChangeListener {
    public void onValueChanged(int value);
}
