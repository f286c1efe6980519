/*
 * Sends one datagram on its own thread. sendPacket resolves the host on the caller's thread,
 * stores the packet and starts the thread, and run sends the packet.
 */
package com.galvovex.ezlbs.ezmatics.client;

import com.galvovex.ezlbs.ezmatics.EzMaticsException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DatagramSender extends Thread
{
	private DatagramSocket socket;
	private DatagramPacket packet;

	public DatagramSender(DatagramSocket socket)
	{
		this.socket = socket;
	}

	public void run()
	{
		try
		{
			if (this.packet != null)
			{
				this.socket.send(packet);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void sendPacket(byte[] data, String host, int port)
			throws EzMaticsException
	{
		try
		{
			this.packet = new DatagramPacket(data, data.length,
					InetAddress.getByName(host), port);
			// A Thread can be started only once, so each instance sends a single packet. Send
			// errors in run are printed and never returned to the caller.
			start();
		}
		catch (UnknownHostException e)
		{
			throw new EzMaticsException("未知的地址");
		}
	}
}
