// Stand-in for the DialogUI library (com.dou361.dialogui): written from its callers.
package com.dou361.dialogui.listener;

/** The date chosen in DialogUIUtils.showDatePick, as "yyyy-MM-dd". */
public interface DialogUIDateTimeSaveListener {
    void onSaveSelectedDate(int tag, String selectedDate);
}
