/*
 * Checked exception for the GPS client; HttpUtil wraps network-off and I/O failures in it, and the
 * constructors only forward to Exception.
 */
package com.galvovex.ezlbs.ezgps;

public class EZGPSException extends Exception {
	private static final long serialVersionUID = -1352261722003074590L;

	public EZGPSException() {
		super();
	}

	public EZGPSException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public EZGPSException(String detailMessage) {
		super(detailMessage);
	}

	public EZGPSException(Throwable throwable) {
		super(throwable);
	}

}
