/*
 * OkHttp interceptor that points each request at one of two hosts chosen by its "domain" header. A
 * value of "1" selects Constant.mirrorHost; a missing header or any other value selects
 * Constant.mainHost. Only scheme, host and port change, so the path and query built by Retrofit
 * are kept.
 */
package com.welvenix.guitartuna.network;

import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.utils.SystemUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据请求头切换域名
 */

public class DomainSwitchInterceptor implements Interceptor {

    /**
     * 构造请求
     * @return
     */
    public Request buildRequest(Chain chain){
        Request request = chain.request();
        //原来老的地址
        HttpUrl oldUrl = request.url();
        //从头中获取tag
        String tag = request.header("domain");
        SystemUtil.print("###########domain:"+tag);
        //新的地址
        String url = Constant.mainHost;
        //解析tag
        if(tag != null){
            // For example, getHuoList carries "domain:1" and goes to the mirror host, while every
            // other NetService call has no header and goes to the main host.
            if (tag.equals("1")) {
                url = Constant.mirrorHost;
            }
        }
        //确保域名正确
        if(url.length() > 0){
            //最新的url
            HttpUrl newUrl = HttpUrl.parse(url);
            // Path, query and all headers, the "domain" header included, carry over from the old
            // request unchanged.
            HttpUrl httpUrl = oldUrl.newBuilder()
                    .scheme(newUrl.scheme())//重新设置协议
                    .host(newUrl.host())//重新设置域名
                    .port(newUrl.port())//设置端口号
                    .build();

            //重建一个请求路径
            Request.Builder builder = request.newBuilder();

            //替换为新的url地址
            builder.url(httpUrl);
            request = builder.build();
        }
        return request;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The rewrite happens before proceed, so every later interceptor and the network call see
        // the new host.
        Request request = buildRequest(chain);
        return chain.proceed(request);
    }
}
