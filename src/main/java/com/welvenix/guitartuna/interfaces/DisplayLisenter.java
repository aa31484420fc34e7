/*
 * Callback set for pushing a note name, a reference frequency in hertz and a pointer centre
 * position to the display.
 */
package com.welvenix.guitartuna.interfaces;

public interface DisplayLisenter {
    /**
     * 用来控制更新显示的音名，更新Activity Fragment等刷新操作。
     */
    void updateNote(String note);

    /**
     * 用来控制更新基准音频率的。
     */
    void updateHz(float hz);

    /**
     * 用来控制更新立式调音器指针居中位置的接口。
     */
    void updateMiddlePosition(int middlePosition);
}
