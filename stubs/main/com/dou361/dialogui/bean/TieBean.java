// Stand-in for the DialogUI library (com.dou361.dialogui): written from its callers.
package com.dou361.dialogui.bean;

/** One row of a sheet made by DialogUIUtils.showSheet. */
public class TieBean {
    private final String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
