/*
 * Single-method callback that passes one double value through updateFb.
 */
package com.welvenix.guitartuna.interfaces;

public interface TunerFbLisenter {

    public void updateFb(double fb);
}
