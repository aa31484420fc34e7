/*
 * Lazily builds one shared Retrofit for the app's base URL. It uses the OkHttp client from
 * OkHttp3Utils, Gson for bodies, and RxJava 2 adapters so that service methods can return
 * Flowable.
 */
package com.welvenix.guitartuna.network;

import com.welvenix.guitartuna.constant.Constant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    public static Retrofit mRetrofit;

    public static Retrofit getRetrofit() {
        // Later calls return the same instance, so the client and base URL are fixed by the first
        // call.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .client(OkHttp3Utils.getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
