package com.galvovex.ezlbs.ezmatics.client;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Writes the frame passed to setMsg, then waits until the next call wakes it.
 */
public class SocketWriter extends Thread {
	private boolean isStart = true;// 是否发送消息

	private Socket socket;

	private byte[] buff;

	private OutputStream output;

	public SocketWriter(Socket socket) {

		this.socket = socket;

		try {
			OutputStream output = socket.getOutputStream();
			this.output = output;
		}

		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	/**
	 * Holds one frame. A second call before the first frame is written replaces it.
	 */
	public void setMsg(byte[] msg) {
		this.buff = msg;
		synchronized (this) {
			notify();
		}
	}

	public void run() {
		try {
			// After setStart(false), the thread exits only when the next setMsg wakes it. It then
			// closes the stream and socket without writing that frame.
			while (isStart) {
				if (this.buff != null) {
					this.output.write(this.buff);
					this.output.flush();
					synchronized (this) {
						wait();
					}
				}
			}
			this.output.close();
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
