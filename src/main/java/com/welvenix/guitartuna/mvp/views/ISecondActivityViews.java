/*
 * Callbacks for a screen that only shows prices and loading results.
 */
package com.welvenix.guitartuna.mvp.views;

public interface ISecondActivityViews extends BaseView {
    void updatePrice(String free, String price);
    void onLoadSuccess();
    void onLoadFailed();
}
