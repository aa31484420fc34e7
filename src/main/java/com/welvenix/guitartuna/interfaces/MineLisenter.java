/*
 * Callbacks for membership status, a cancelled login or payment keyed by int, and opening payment.
 */
package com.welvenix.guitartuna.interfaces;

public interface MineLisenter {
    public void updateMember(boolean isMember);
    public void cancleLoginOrPay(int key);
    public void startPayPop();
}
