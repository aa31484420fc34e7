/*
 * Callbacks for WebView page-start and page-finish events with their URL and favicon, plus a
 * separate change notice carrying a URI string.
 */
package com.welvenix.guitartuna.interfaces;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebPageChangedLisenter {
    public void onPageStarted(WebView view, String url, Bitmap favicon);
    public void onPageFinished(WebView view, String url);
    public void webPageChange(String uri);
}
