package com.welvenix.guitartuna.interfaces;

/**
 * Click callbacks for the YinSi entry and the service entry.
 */
public interface SpannerListener {
    public void onYinSiClick();
    public void onServiceClick();
}
