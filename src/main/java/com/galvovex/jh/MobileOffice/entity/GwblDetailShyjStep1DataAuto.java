package com.galvovex.jh.MobileOffice.entity;

/**
 * A row of getfiles without filetype: shyj and qfyj are JSON arrays held in strings.
 */
public class GwblDetailShyjStep1DataAuto {

    private String shyj;
    private String qfyj;

    public String getShyj() {
        return shyj;
    }

    public String getQfyj() {
        return qfyj;
    }
}
