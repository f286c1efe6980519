package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;

/**
 * The reminder title of a task (msgcontent): {title,type}.
 */
public class GwblHitTitleInfo implements Serializable {

    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
