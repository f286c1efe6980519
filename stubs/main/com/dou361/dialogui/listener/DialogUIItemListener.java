// Stand-in for the DialogUI library (com.dou361.dialogui): written from its callers.
package com.dou361.dialogui.listener;

/** Taps on a sheet made by DialogUIUtils.showSheet. */
public interface DialogUIItemListener {
    void onItemClick(CharSequence text, int position);

    void onBottomBtnClick();
}
