/*
 * Builds string-keyed request parameter maps for login, payment and WeChat OAuth calls. Each
 * builder clears the one shared params map, fills it with its own keys and returns that same
 * instance. A map returned earlier therefore changes on the next call, and it must be used or
 * copied first.
 */
package com.welvenix.guitartuna.mvp.model;

import com.welvenix.guitartuna.constant.Constant;

import java.util.HashMap;

public class MainActivityModel {

    public HashMap<String,String> params=new HashMap<>();

    public HashMap<String,String > getLoginParam(String api,String action,String unionid,String timestamp,String uname,String sign){
        params.clear();
        params.put("api",api);
        params.put("action",action);
        params.put("unionid",unionid);
        params.put("timestamp",timestamp);
        params.put("uname",uname);
        params.put("sign",sign);
        return params;
    }

    public HashMap<String,String > getPayParams(String apitoken,String total_fee,String buyid,String desc){
        params.clear();
        params.put("apitoken",apitoken);
        params.put("total_fee",total_fee);
        params.put("buyid",buyid);
        params.put("desc",desc);
        return params;
    }


    /**
     * Fixed grant_type and appid entries go in alongside a value from Constant under the key
     * secret, so only the authorization code varies per call.
     */
    public HashMap<String,String > getWXLoginParanm(String codeStr){
        params.clear();
        params.put("grant_type","authorization_code");
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret",Constant.key_wet);
        params.put("code",codeStr);
        return params;
    }

    public HashMap<String,String > getWXUserParanm(String accss_token,String openid){
        params.clear();
        params.put("access_token",accss_token);
        params.put("openid",openid);
        return params;
    }


    public HashMap<String,String > getUnionParanm(String accss_token,String openid){
        params.clear();
        params.put("access_token",accss_token);
        // The openid argument is stored under the key unionid here, whereas getWXUserParanm stores
        // it under openid.
        params.put("unionid",openid);
        return params;
    }

}
