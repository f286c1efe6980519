/*
 * Serializable settings for a location client, carried to the service in the intent under
 * Constants.INTENT_KEY_OPTION. Defaults are share and rectify false, a scan period of 3000 ms, no
 * LBS server URL, and source Constants.GWB.
 */
package com.galvovex.location;

import com.galvovex.location.constant.Constants;

import java.io.Serializable;

public class FounderLocationClientOption implements Serializable {
    /**
     * A fixed serialVersionUID keeps deserialisation of the intent extra tied to this class
     * layout.
     */
    private static final long serialVersionUID = 8656609462541937635L;
    // 是否属于位置共享
    private boolean share;
    // 是否属于纠偏定位方式
    private boolean rectify;
    // 定位扫描周期， 单位ms
    private int scanSpan = 3000;
    //lbs服务器地址
    private String lbsServerUrl = null;

    private int source = Constants.GWB;

    /**
     * 是否属于位置共享
     *
     * @return whether share
     */
    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isRectify() {
        return rectify;
    }

    public void setRectify(boolean rectify) {
        this.rectify = rectify;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public String getLBSServerUrl() {
        return lbsServerUrl;
    }

    /**
     * setLocOption and the service's onBind both pass this value to LBSServer.setServerURL; when
     * unset, null is passed as is.
     */
    public void setLBSServerUrl(String url) {
        lbsServerUrl = url;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

}
