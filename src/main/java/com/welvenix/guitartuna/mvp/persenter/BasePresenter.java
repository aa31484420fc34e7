/*
 * Each presenter holds one CompositeDisposable. addSubscribe puts each request's Disposable in it,
 * so all of them can be disposed together through the public field.
 */
package com.welvenix.guitartuna.mvp.persenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 管理网络请求的订阅。
 */
public class BasePresenter<V> {
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }
}
