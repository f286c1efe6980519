// Stand-in for the DialogUI library (com.dou361.dialogui): written from its callers.
package com.dou361.dialogui.bean;

import android.app.Dialog;

/** What DialogUIUtils.showXxx returns: a built dialog, shown by show(). */
public class BuildBean {
    private final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
