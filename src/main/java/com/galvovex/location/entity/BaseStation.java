package com.galvovex.location.entity;

/**
 * 说明：基站信息。bsss 为信号强度，当前服务基站固定为100。
 */
public class BaseStation {
	private int cid;
	private int mnc;
	private int lac;
	private int bsss;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public int getLac() {
		return lac;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public int getBsss() {
		return bsss;
	}

	public void setBsss(int bsss) {
		this.bsss = bsss;
	}
}
