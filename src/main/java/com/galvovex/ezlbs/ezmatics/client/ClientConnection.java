/*
 * Keeps one TCP connection to a server and the reader and writer threads that share it. start
 * connects, starts both threads and queues a login frame. sendMsg turns a message into a frame
 * according to its flag and queues it for the writer. stop clears both threads' run flags. Frames
 * the reader decodes go to the MsgListener given here. start must have succeeded before sendMsg,
 * stop or the thread getters are called, because they all go through ioThreads, which is null
 * until then.
 */
package com.galvovex.ezlbs.ezmatics.client;

import com.galvovex.ezlbs.ezmatics.EzMaticsException;
import com.galvovex.ezlbs.ezmatics.MsgListener;
import com.galvovex.ezlbs.ezmatics.codec.FrameBuilder;
import com.galvovex.ezlbs.ezmatics.entity.IMMsg;
import com.galvovex.ezlbs.ezmatics.entity.LocationMsg;
import com.galvovex.ezlbs.ezmatics.entity.Msg;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * @description 客户端基础链接信息对象
 */
public class ClientConnection
{
    /** 连接对象 */
    private Socket socket;
    /** 读写线程 */
    private ClientThreads ioThreads;
    /** TCP服务器主机 */
    private String host;
    /** TCP服务器端口 */
    private int port;
    /** 消息回调对象 */
    private MsgListener listener;

    public ClientConnection(String host, int port, MsgListener listener)
    {
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    public boolean start(String loginMsg) throws EzMaticsException
    {
        try
        {
            socket = new Socket();
            // Waits at most 3000 ms for the connection. A timeout or a refusal throws an
            // IOException, which is rethrown below as an EzMaticsException carrying only its
            // message.
            socket.connect(
                    new InetSocketAddress(host, port), 3000);
            if (socket.isConnected())
            {
                ioThreads = new ClientThreads(socket);
                // The writer may not be running yet when the login frame is set. Its queue keeps
                // the frame, so it is still written once the writer starts.
                ioThreads.start();

                // The socket is checked again after the threads start. If the check fails, no
                // flags change and no login frame is queued.
                if (isClientEnable())
                {
                    setIsStart(true);
                    byte[] loginFram = FrameBuilder.loginFram(loginMsg);
                    getClientOutputThread().setMsg(loginFram);
                }
            }
        }
        catch (IOException e)
        {
            throw new EzMaticsException(e.getMessage());
        }
        // Returns true whenever nothing was thrown, even when the check above skipped the login
        // frame.
        return true;
    }

    public void sendMsg(Msg message) throws EzMaticsException
    {
        byte[] send = null;
        
        // Flag 0 must carry a LocationMsg and flag 1 an IMMsg, or the cast throws
        // ClassCastException. Flag 2 sends the 10-byte broken-channel frame. Any other flag leaves
        // send null, and it is rejected below.
        switch (message.getFlag()) {
			case 0:
				LocationMsg locationMsg = (LocationMsg) message;
				send = FrameBuilder.GpsFram(locationMsg);
				break;
			case 1:
				IMMsg imMsg = (IMMsg) message;
				send = FrameBuilder.messageFram(imMsg);
				break;	
			case 2:
				send = FrameBuilder.brokenFram();
				break;
		}
		
		if (send == null || send.length <= 0) {
			throw new EzMaticsException("非法数据包,不能发送!");
		}
		// This only queues the frame. The writer thread writes it later, so write errors never
		// reach the caller.
		getClientOutputThread().setMsg(send);
    }

    /**
     * Only clears the run flags. Each thread closes the socket when its loop ends. The reader
     * first waits for its current read to return, and the writer for its next frame.
     */
    public void stop()
    {
        setIsStart(false);
    }

    /**
     * Socket.isConnected stays true after the socket is closed, so isClosed is checked as well.
     * Before start, socket is null and this returns false.
     */
    public boolean isClientEnable()
    {
        if (socket == null)
            return false;
        
        boolean isClosed = socket.isClosed();
        boolean isConnected = socket.isConnected();
        return (socket != null) && (!isClosed) && (isConnected);
    }

    public ReceiveThread getClientInputThread()
    {
        return ioThreads.getIn();
    }

    public SocketWriter getClientOutputThread()
    {
        return ioThreads.getOut();
    }

    /**
     * Sets the run flags of the reader and the writer together. Each thread ends its loop once it
     * sees false.
     */
    public void setIsStart(boolean isRecv)
    {
        ioThreads.getIn().setStart(isRecv);
        ioThreads.getOut().setStart(isRecv);
    }

    /**
     * @description 客户端输入-输出线程对象
     */
    public class ClientThreads extends Thread
    {
        private ReceiveThread receiver;
        private SocketWriter sender;

        /**
         * Both threads use the same socket. The reader gets this connection and the outer
         * listener, so decoded frames and block notices reach them.
         */
        public ClientThreads(Socket socket)
        {
            this.receiver = new ReceiveThread(socket, ClientConnection.this, listener);
            this.sender = new SocketWriter(socket);
        }

        /**
         * Only starts the two threads and returns. The flags are set first, so each loop's first
         * check sees true.
         */
        public void run()
        {
            this.receiver.setStart(true);
            this.sender.setStart(true);

            this.receiver.start();
            this.sender.start();
        }

        public ReceiveThread getIn()
        {
            return this.receiver;
        }

        public SocketWriter getOut()
        {
            return this.sender;
        }

    }
}
