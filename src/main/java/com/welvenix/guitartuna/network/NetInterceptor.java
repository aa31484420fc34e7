package com.welvenix.guitartuna.network;

import com.welvenix.guitartuna.utils.NetWorkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (NetWorkUtils.isConnected()){
            //如果有网，读请求头里配置的cache
            String header = request.header("cache");
            if (header == null){
                header = "0";
            }
            int maxAge = 0;
            try {
                // A missing header becomes "0", and a non-numeric value leaves maxAge at 0; so
                // "cache: 5" gives "public, max-age=5", while "cache: abc" gives "max-age=0".
                maxAge = Integer.parseInt(header);
            }catch (Exception e){
            }
            Response response = chain.proceed(request);
            return response.newBuilder()
                    .removeHeader("Pragma")//清除Pragma头
                    .header("Cache-Control","public, max-age="+ maxAge)//按cache头设置缓存时间
                    .build();
        }

        return chain.proceed(request);
    }
}
