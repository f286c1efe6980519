package com.galvovex.ezlbs.ezmatics.entity;

/**
 * Base of the messages sent over TCP/UDP. The flag picks the frame: 0 location, 1 instant
 * message, 2 broken channel.
 */
public class Msg {
	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
