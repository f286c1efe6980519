package com.galvovex.jh.MobileOffice.entity;

import java.io.Serializable;

/**
 * One form of the processing sheet (gw/formex/queryForMobile, data.qpyj[]). Each opinion field
 * arrives as a JSON array held in a string and is replaced by GwblManager with its parsed
 * List&lt;GwblDetailShyjStep2Data&gt;.
 */
public class GwblFromIndexInfoOfChuLiDan implements Serializable {

    private int formindex;
    private String formheader;
    private String unitid;
    private Object shyj;
    private Object qfyj;
    private Object ldps;
    private Object nbyj;
    private Object bljg;
    private Object qtyj;
    private Object zryj;
    private Object zhekyj;
    private Object fgzryj;

    public int getFormindex() {
        return formindex;
    }

    public String getFormheader() {
        return formheader;
    }

    public String getUnitid() {
        return unitid;
    }

    public Object getShyj() {
        return shyj;
    }

    public void setShyj(Object shyj) {
        this.shyj = shyj;
    }

    public Object getQfyj() {
        return qfyj;
    }

    public void setQfyj(Object qfyj) {
        this.qfyj = qfyj;
    }

    public Object getLdps() {
        return ldps;
    }

    public void setLdps(Object ldps) {
        this.ldps = ldps;
    }

    public Object getNbyj() {
        return nbyj;
    }

    public void setNbyj(Object nbyj) {
        this.nbyj = nbyj;
    }

    public Object getBljg() {
        return bljg;
    }

    public void setBljg(Object bljg) {
        this.bljg = bljg;
    }

    public Object getQtyj() {
        return qtyj;
    }

    public void setQtyj(Object qtyj) {
        this.qtyj = qtyj;
    }

    public Object getZryj() {
        return zryj;
    }

    public void setZryj(Object zryj) {
        this.zryj = zryj;
    }

    public Object getZhekyj() {
        return zhekyj;
    }

    public void setZhekyj(Object zhekyj) {
        this.zhekyj = zhekyj;
    }

    public Object getFgzryj() {
        return fgzryj;
    }

    public void setFgzryj(Object fgzryj) {
        this.fgzryj = fgzryj;
    }
}
