/*
 * Decodes server frames received by the ezmatics client: login replies, block frames and message
 * frames. Each decoder reads fixed offsets from the start of the array and assumes it is long
 * enough; a short frame ends in ArrayIndexOutOfBoundsException. Length and type fields are read
 * high byte first by filling a buffer in reverse before calling the little-endian ByteUtils
 * decoders, whereas the login status code and the two coordinates are copied in place and so read
 * low byte first.
 */
package com.galvovex.ezlbs.ezmatics.codec;

import com.galvovex.ezlbs.ezmatics.client.ClientConnection;
import com.galvovex.ezlbs.ezmatics.entity.IMMsg;
import com.galvovex.ezlbs.ezmatics.entity.LoginResp;

public class MessageDecoder {
	public static LoginResp dealLoginResp(byte[] msg) {

		LoginResp loginResp = new LoginResp();
		byte v1 = msg[4];
		byte v2 = msg[5];
		// the length field is stored in reverse byte order
		byte[] frameLength = new byte[4];
		frameLength[3] = msg[6];
		frameLength[2] = msg[7];
		frameLength[1] = msg[8];
		frameLength[0] = msg[9];
		byte[] statusCodeByte = new byte[2];
		statusCodeByte[0] = msg[10];
		statusCodeByte[1] = msg[11];
		// The status code is bytes 10 and 11 with byte 10 as the low byte, so only 01 00 counts as
		// success.
		if (ByteUtils.getShort(statusCodeByte) == 1) {
			loginResp.setSuccess(true);
		} else {
			loginResp.setSuccess(false);
		}

		// Bytes 6 to 9 give the content length, so 00 00 00 05 yields 5 and the UTF-8 content is
		// read from bytes 12 to 16.
		int contentLenth = ByteUtils.getInt(frameLength);
		byte[] content = new byte[contentLenth];
		int i = 12;
		for (int p = 0; p < contentLenth; p++) {
			content[p] = msg[i];
			i++;
		}
		loginResp.setContent(ByteUtils.getString(content, "UTF-8"));

		return loginResp;
	}

	public static void dealBlockResp(byte[] msg, ClientConnection client) {
		byte[] frameLength = new byte[4];
		frameLength[0] = msg[6];
		frameLength[1] = msg[7];
		frameLength[2] = msg[8];
		frameLength[3] = msg[9];
		// answer the server's block frame with a fixed reply frame
		if (client.isClientEnable()) {
			byte[] sendMsg = { -86, -86, -18, -18, 0, 34, 0, 0, 0, 0 };
			client.getClientOutputThread().setMsg(sendMsg);
		}
	}

	/**
	 * Reads a message frame laid out from offset 10: sender id (30 bytes), sender type (2),
	 * receiver id (30), receiver type (2), message type (2), langtitude and latitude (8 each),
	 * time (20), content length (4), and then the content starting at byte 116. Ids, time and
	 * content are GBK text, and trim strips leading and trailing spaces or NUL bytes from the
	 * fixed-width fields.
	 */
	public static IMMsg dealMsgResp(byte[] msg) {

		IMMsg retMsg = new IMMsg();

		byte v1 = msg[4];
		byte v2 = msg[5];
		byte[] frameLength = new byte[4];
		frameLength[3] = msg[6];
		frameLength[2] = msg[7];
		frameLength[1] = msg[8];
		frameLength[0] = msg[9];
		int i = 10;

		byte[] sendId = new byte[30];
		for (int p = 0; p < 30; p++) {
			sendId[p] = msg[i];
			i++;
		}
		retMsg.setSendId(ByteUtils.getString(sendId).trim());

		byte[] sendType = new byte[2];
		sendType[1] = msg[i];
		i++;
		sendType[0] = msg[i];
		i++;
		retMsg.setSendType(ByteUtils.getShort(sendType));

		byte[] recvId = new byte[30];
		for (int p = 0; p < 30; p++) {
			recvId[p] = msg[i];
			i++;
		}
		retMsg.setRecvId(ByteUtils.getString(recvId).trim());

		byte[] recvType = new byte[2];
		recvType[1] = msg[i];
		i++;
		recvType[0] = msg[i];
		i++;
		retMsg.setRecvType(ByteUtils.getShort(recvType));

		byte[] msgType = new byte[2];
		msgType[1] = msg[i];
		i++;
		msgType[0] = msg[i];
		i++;
		retMsg.setMsgType(ByteUtils.getShort(msgType));

		byte[] langtitude = new byte[8];
		for (int p = 0; p < 8; p++) {
			langtitude[p] = msg[i];
			i++;
		}
		retMsg.setLangtitude(ByteUtils.getDouble(langtitude));

		byte[] latitude = new byte[8];
		for (int p = 0; p < 8; p++) {
			latitude[p] = msg[i];
			i++;
		}
		retMsg.setLatitude(ByteUtils.getDouble(latitude));

		byte[] time = new byte[20];
		for (int p = 0; p < 20; p++) {
			time[p] = msg[i];
			i++;
		}
		retMsg.setTime(ByteUtils.getString(time).trim());

		byte[] msgLength = new byte[4];
		msgLength[3] = msg[i];
		i++;
		msgLength[2] = msg[i];
		i++;
		msgLength[1] = msg[i];
		i++;
		msgLength[0] = msg[i];
		i++;
		retMsg.setMsgLength(ByteUtils.getInt(msgLength));

		byte[] msgcontent = new byte[retMsg.getMsgLength()];
		for (int p = 0; p < msgcontent.length; p++) {
			msgcontent[p] = msg[i];
			i++;
		}
		retMsg.setMsgContent(ByteUtils.getString(msgcontent));

		return retMsg;
	}
}
