/*
 * Holds at most one TCP connection and one UDP client and routes outgoing Msg objects to the one
 * named by Protocol. A connectTo method must run before sendMessage for that protocol, since each
 * client field is null until then and is set back to null on disconnect.
 */
package com.galvovex.ezlbs.ezmatics;

import com.galvovex.ezlbs.ezmatics.codec.FrameBuilder;
import com.galvovex.ezlbs.ezmatics.client.ClientConnection;
import com.galvovex.ezlbs.ezmatics.client.DatagramClient;
import com.galvovex.ezlbs.ezmatics.entity.Msg;

public class EzMaticsMonitor {

	public enum Protocol {
		TCP,
		UDP;
	}

	private ClientConnection tcpClient;
	private DatagramClient udpClient;


	public void connectToTcp(String host, int port,String token,MsgListener listener) throws EzMaticsException {
		tcpClient = new ClientConnection(host, port,listener);

		tcpClient.start(token);
	}

	public void connectToUdp(String host, int port) {
		udpClient = new DatagramClient(host, port);
	}

	/**
	 * Queues the frame from FrameBuilder.brokenFram on the output thread before clearing the start
	 * flag and stopping; does nothing when the client is absent or not enabled.
	 */
	public void discoonectFromTcp() {
		if (tcpClient != null && tcpClient.isClientEnable()) {
			byte[] sendMsg = FrameBuilder.brokenFram();
			tcpClient.getClientOutputThread().setMsg(sendMsg);
			tcpClient.setIsStart(false);
			tcpClient.stop();
			tcpClient = null;
		}
	}

	public void discoonectFromUdp() {
		if (udpClient != null) {
			udpClient.stop();
			udpClient = null;
		}
	}

	public void sendMessage(Protocol protocol, Msg msg) throws EzMaticsException {
		switch (protocol) {
		case TCP:
			tcpClient.sendMsg(msg);
			break;

		case UDP:
			udpClient.sendMsg(msg);
		}
	}
}
