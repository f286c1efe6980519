package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The parsed review (shyj) and sign-off (qfyj) opinions of a document.
 */
public class GwblDetailShyjStep1Data implements Serializable {

    private List<GwblDetailShyjStep2Data> shyj;
    private List<GwblDetailShyjStep2Data> qfyj;

    public void setShyj(List<GwblDetailShyjStep2Data> shyj) {
        this.shyj = shyj;
    }

    public void setQfyj(List<GwblDetailShyjStep2Data> qfyj) {
        this.qfyj = qfyj;
    }
}
