package com.galvovex.ezlbs.ezmatics.client;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes each frame passed to setMsg, in order, waiting while none is queued.
 */
public class SocketWriter extends Thread {
	private volatile boolean isStart = true;// 是否发送消息

	private Socket socket;

	private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();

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

	public void setMsg(byte[] msg) {
		frames.add(msg);
	}

	public void run() {
		try {
			// After setStart(false), the thread exits once it has written the frame it waits for. It then
			// closes the stream and socket.
			while (isStart) {
				this.output.write(frames.take());
				this.output.flush();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				this.output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
