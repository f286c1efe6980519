/*
 * Contract for base screens: a layout id, three init hooks the base classes call during creation,
 * and onClick from View.OnClickListener.
 */
package com.galvovex.jh.MobileOffice.base.ui;

import android.view.View;

public interface UiOperation extends View.OnClickListener {

    /**
     * 获取布局ID
     * 
     * @return 布局id
     */
    int getLayoutResID();

    /**
     * 控件初始化
     */
    void initView();

    /**
     * 数据初始化，这里可以使用子线程进行耗时操作
     */
    void initData();

    /**
     * 设置监听
     */
    void initListener();


}
