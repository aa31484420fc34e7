/*
 * Supplies a reusable transformer for Flowable requests. Used through compose, it makes the
 * request run on the IO scheduler and the results arrive on the Android main thread.
 */
package com.welvenix.guitartuna.network;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    /**
     * 在 io 线程请求，在主线程回调
     */
    public static <T> FlowableTransformer<T, T> applyFSchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn chooses where upstream work starts, while observeOn moves the
                // downstream callbacks, so subscribers may touch views.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
