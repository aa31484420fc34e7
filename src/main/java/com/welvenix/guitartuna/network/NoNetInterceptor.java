/*
 * An OkHttp interceptor that checks connectivity on every request. When offline, it rewrites the
 * request with FORCE_CACHE so that only the cache can answer.
 */
package com.welvenix.guitartuna.network;

import com.welvenix.guitartuna.utils.NetWorkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 没有网络时只读缓存
 */
public class NoNetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With FORCE_CACHE, a missing cache entry ends in a 504 response instead of a network
        // call.
        if (!NetWorkUtils.isConnected()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        return chain.proceed(request);
    }
}
