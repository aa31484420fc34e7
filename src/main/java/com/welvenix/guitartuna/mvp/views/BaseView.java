package com.welvenix.guitartuna.mvp.views;

import android.content.Context;

//绑定Context对象
public interface BaseView {
    /**
     * 返回Context对象，用来进行Toast提示等操作
     * @return Context
     */
    Context getViewContext();

}
