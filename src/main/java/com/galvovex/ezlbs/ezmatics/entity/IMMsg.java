/*
 * Holds one message passed between a sender and a receiver, each given by an id and a short type
 * code, along with a message type, a langtitude/latitude pair, a time string, a declared length
 * and the content. It is filled either through the full constructor or through the setters. Both
 * constructors first call the inherited setFlag with 0x01, so each new instance starts with that
 * flag value.
 */
package com.galvovex.ezlbs.ezmatics.entity;

public class IMMsg extends Msg {
	
	private String sendId;
	private short sendType;
	private String recvId;
	private short recvType;
	private short msgType;
	private double langtitude;
	private double latitude;
	/**
	 * The time is kept as the string supplied and is never parsed here.
	 */
	private String time;
	/**
	 * Stored exactly as given and never computed from msgContent, so the caller must keep it
	 * consistent with the content.
	 */
	private int msgLength;
	private String msgContent;
	
	public IMMsg() {
		setFlag((byte) 0x01);
	}
	
	public IMMsg( String sendId, short sendType, 
		String recvId, short recvType, short msgType,
		double langtitude, double latitude, String time,
		int msgLength, String msgContent ) {
		setFlag((byte) 0x01);
		this.sendId = sendId;
		this.sendType = sendType;
		this.recvId = recvId;
		this.recvType = recvType;
		this.langtitude = langtitude;
		this.msgType = msgType;
		this.latitude = latitude;
		this.time = time;
		this.msgLength = msgLength;
		this.msgContent = msgContent;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public short getSendType() {
		return sendType;
	}

	public void setSendType(short sendType) {
		this.sendType = sendType;
	}

	public String getRecvId() {
		return recvId;
	}

	public void setRecvId(String recvId) {
		this.recvId = recvId;
	}

	public short getRecvType() {
		return recvType;
	}

	public void setRecvType(short recvType) {
		this.recvType = recvType;
	}

	public short getMsgType() {
		return msgType;
	}

	public void setMsgType(short msgType) {
		this.msgType = msgType;
	}

	public double getLangtitude() {
		return langtitude;
	}

	public void setLangtitude(double langtitude) {
		this.langtitude = langtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getMsgLength() {
		return msgLength;
	}

	public void setMsgLength(int msgLength) {
		this.msgLength = msgLength;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

}
