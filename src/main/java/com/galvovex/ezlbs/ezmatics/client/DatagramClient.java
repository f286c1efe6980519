/*
 * Sends location and IM messages as single UDP datagrams to a host and port that can change
 * between sends. sendMsg builds the frame with FrameBuilder, and send hands it to a new
 * DatagramSender thread over one shared DatagramSocket. The datagram may therefore leave after
 * sendMsg has returned.
 */
package com.galvovex.ezlbs.ezmatics.client;

import com.galvovex.ezlbs.ezmatics.EzMaticsException;
import com.galvovex.ezlbs.ezmatics.codec.FrameBuilder;
import com.galvovex.ezlbs.ezmatics.entity.IMMsg;
import com.galvovex.ezlbs.ezmatics.entity.LocationMsg;
import com.galvovex.ezlbs.ezmatics.entity.Msg;

import java.net.DatagramSocket;
import java.net.SocketException;

public class DatagramClient
{

	private DatagramSocket socket;
	private String host;
	private int port;

	public DatagramClient(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	public void sendMsg(Msg message) throws EzMaticsException
	{
		byte[] send = null;

		// Only flags 0 and 1 are encoded here. Any other flag, including 2, leaves send null, and
		// send then throws.
		switch (message.getFlag())
		{
		case 0:
			LocationMsg locationMsg = (LocationMsg) message;
			send = FrameBuilder.GpsFram(locationMsg);
			break;
		case 1:
			IMMsg imMsg = (IMMsg) message;
			send = FrameBuilder.messageFram(imMsg);
			break;
		}
		send(send);
	}

	protected void send(byte[] send) throws EzMaticsException
	{
		try
		{
			if (send == null || send.length <= 0)
			{
				throw new EzMaticsException("非法数据包,不能发送!");
			}
			// Sends share one DatagramSocket, opened again if it is missing or closed.
			if (this.socket == null || this.socket.isClosed())
			{
				this.socket = new DatagramSocket();
			}
			new DatagramSender(this.socket).sendPacket(send, this.host,
					this.port);
		}
		catch (SocketException e)
		{
			throw new EzMaticsException(e);
		}
	}

	public boolean isClientEnable()
	{
		return this.socket.isConnected();
	}

	/**
	 * After close, the next send opens a new DatagramSocket, because send checks isClosed.
	 */
	public void stop()
	{
		if (this.socket != null && !this.socket.isClosed())
		{
			this.socket.disconnect();
			this.socket.close();
		}
	}

	public String getIp()
	{
		return this.host;
	}

	/**
	 * Host and port are read on each send, so a change applies to the next datagram.
	 */
	public void setIp(String ip)
	{
		this.host = ip;
	}

	public int getPort()
	{
		return this.port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

}
