/*
 * Checked exception for the LBS client; the four constructors pass message and cause straight to
 * Exception and add no state.
 */
package com.galvovex.ezlbs;

public class EZLBSException extends Exception {
	private static final long serialVersionUID = -1352261722003074590L;

	public EZLBSException() {
		super();
	}

	public EZLBSException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public EZLBSException(String detailMessage) {
		super(detailMessage);
	}

	public EZLBSException(Throwable throwable) {
		super(throwable);
	}

}
