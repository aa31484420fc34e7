package com.welvenix.guitartuna.interfaces;

/**
 * Click callbacks for the service entry and the YinSi entry.
 */
public interface SpannerListener {
    public void onServiceClick();
    public void onYinSiClick();
}
