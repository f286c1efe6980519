package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;

/**
 * One of my opinions, or a custom opinion: {id,opinion}.
 */
public class GwblAuditOpinionList implements Serializable {

    private String id;
    private String opinion;

    public String getId() {
        return id;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
