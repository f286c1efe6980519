/*
 * Base for full-width dialogs anchored to the bottom of the screen. The constructor runs initView,
 * sizes the window and then runs initListener; initData waits for onCreate, which the platform
 * calls when the dialog is first shown. show() only goes ahead for an Activity context that is
 * still alive.
 */
package com.galvovex.jh.MobileOffice.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // init runs inside BaseDialog's constructor, before a subclass's own field initializers,
        // so initView and initListener must not rely on subclass fields set in their declarations.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initView();
        initDialogSize();
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void show() {
        // A non-Activity context, such as an application context, makes show() do nothing.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {//activity非析构,也就是活动才显示
                if (!activity.isDestroyed()) {
                    super.show();
                }
            }
        }
    }

    /**
     * 初始化dialog的大小
     */
    private void initDialogSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = dip2px(mContext, 0);
            params.width = getScreenWidth(mContext);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(params);
        }
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, cast to 5; the 0dp used above gives 0.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

}
