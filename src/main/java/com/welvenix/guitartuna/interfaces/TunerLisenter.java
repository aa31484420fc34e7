package com.welvenix.guitartuna.interfaces;

import com.welvenix.guitartuna.tuningmodel.PitchDifference;

import java.util.HashMap;

/**
 * updateMap keys are Float values, so lookups need exactly equal float keys. updatePosition also
 * carries a tag and a PitchDifference.
 */
public interface TunerLisenter {
    /**
     * 用来共用平分音名整点频率HashMap集合的。
     */
    void updateMap(HashMap<Float, String> map);

    /**
     * 用来更新音名集合的方法。
     */
    void updateName(String name);

    /**
     * 用来更新指针位置的
     * @param left 指针左边音名数组所在位置
     * @param right 指针右边音名数组所在位置
     * @param seq 指针与该音名线频率对应的数组所在位置
     */
    void updatePosition(int left,int right,int seq,String tag,PitchDifference difference);


}
