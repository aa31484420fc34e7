package com.welvenix.guitartuna.network;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 网络请求的订阅者，subscribeWith 返回它本身，可以作为 Disposable 管理。
 */
public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
}
