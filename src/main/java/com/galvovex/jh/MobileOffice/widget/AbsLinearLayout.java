/*
 * Base LinearLayout for compound widgets: each constructor inflates a layout supplied by the
 * subclass, adds it as a child and then hands it to the subclass to look up its parts.
 */
package com.galvovex.jh.MobileOffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 提供基本的自定义控件基类
 */

public abstract class AbsLinearLayout extends LinearLayout {

    public AbsLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public AbsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside the superclass constructor, so subclass field initializers have not run yet when
     * getLayout and initView are called. A null layout skips both.
     */
    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = getLayout(inflater);
        if(itemView != null){
            addView(itemView);
            initView(itemView);
        }
    }

    protected abstract View getLayout(LayoutInflater inflater);

    protected abstract void initView(View view);

}
