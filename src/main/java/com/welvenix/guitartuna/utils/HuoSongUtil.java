/*
 * Keeps one list of HuoBean list entries on a lazily created shared instance, so callers can store
 * a list and later read it back.
 */
package com.welvenix.guitartuna.utils;

import com.welvenix.guitartuna.bean.HuoBean;

import java.util.ArrayList;
import java.util.List;

public class HuoSongUtil {

    public static HuoSongUtil util;

    public HuoSongUtil(){}

    public static HuoSongUtil getInstance(){
        if (util == null){
            util = new HuoSongUtil();
        }
        return util;
    }

    public List<HuoBean.Data.ListBean> listBeans = new ArrayList<>();

    public List<HuoBean.Data.ListBean> getHUoBean(){
        return listBeans;
    }

    /**
     * Replaces the stored reference, so the list passed in becomes the shared one.
     */
    public void setHUoBean(List<HuoBean.Data.ListBean> listBeans){
        this.listBeans = listBeans;
    }

}
