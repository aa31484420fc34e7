/*
 * Single-method callback named initPermission, with no arguments and no result.
 */
package com.welvenix.guitartuna.interfaces;

public interface TunerFrLisenter {

    public void initPermission();
}
