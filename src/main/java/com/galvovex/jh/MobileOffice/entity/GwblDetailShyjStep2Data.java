package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;

/**
 * One signed opinion: {opinion,realname,signtime}.
 */
public class GwblDetailShyjStep2Data implements Serializable {

    private String opinion;
    private String realname;
    private String signtime;

    public String getOpinion() {
        return opinion;
    }

    public String getRealname() {
        return realname;
    }

    public String getSigntime() {
        return signtime;
    }
}
