/*
 * Callback with one method for response text and one for a failure exception.
 */
package com.galvovex.gtzj.net;

public interface RequestResultCallback {
	public void onSuccess(String content);
	public void onFail(Exception ex);
}
