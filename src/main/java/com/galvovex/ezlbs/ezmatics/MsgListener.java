/*
 * Callback for incoming decoded messages and for the login validation result.
 */
package com.galvovex.ezlbs.ezmatics;

import com.galvovex.ezlbs.ezmatics.entity.Msg;

public interface MsgListener {
	public void onMessage(Msg msg);


	public void onValidation(boolean flag,String response);
}
