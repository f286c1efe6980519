/*
 * Callback that receives a raw, undecoded message as a byte array.
 */
package com.galvovex.ezlbs.ezmatics;

public interface ChannelListener {
	void onResponse(byte[] msg);
}
