/*
 * Checked exception for the ezmatics package, offering the standard Exception constructors: none,
 * message, cause, or message and cause.
 */
package com.galvovex.ezlbs.ezmatics;

public class EzMaticsException extends Exception {

	private static final long serialVersionUID = 4582494988333575874L;

	public EzMaticsException() {
	}

	
	public EzMaticsException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public EzMaticsException(String detailMessage) {
		super(detailMessage);
	}

	public EzMaticsException(Throwable throwable) {
		super(throwable);
	}
}
