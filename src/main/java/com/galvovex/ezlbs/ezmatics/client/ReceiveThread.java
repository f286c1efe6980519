/*
 * Reads bytes from a connected socket on its own thread and splits them into frames using the
 * length in each frame's 10-byte header. Bytes of an unfinished frame are kept between reads. Each
 * whole frame goes to a dispatcher, which decodes login answers, block notices and IM messages and
 * passes the results to the MsgListener or the ClientConnection. The loop stops when the run flag
 * is false after a read, or when the peer closes the connection.
 */
package com.galvovex.ezlbs.ezmatics.client;

import com.galvovex.ezlbs.ezmatics.ChannelListener;
import com.galvovex.ezlbs.ezmatics.MsgListener;
import com.galvovex.ezlbs.ezmatics.codec.ByteUtils;
import com.galvovex.ezlbs.ezmatics.codec.MessageDecoder;
import com.galvovex.ezlbs.ezmatics.entity.IMMsg;
import com.galvovex.ezlbs.ezmatics.entity.LoginResp;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Reads up to 512 bytes at a time and dispatches each whole frame by its frame type.
 */
public class ReceiveThread extends Thread
{
	private byte[] buff;
    private volatile boolean isStart = true;// 是否接收消息

	private Socket socket;
	private ClientConnection client;
    private InputStream input;
    private MsgListener listener;
    private ResponseDispatcher dispatcher;

    public ReceiveThread(Socket socket, ClientConnection client
            , MsgListener listener)
	{
		this.socket = socket;
		this.client = client;
		this.listener = listener;
		try
		{
			this.input = socket.getInputStream();
			this.dispatcher = new ResponseDispatcher();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

    public void setMessageListener(MsgListener listener)
    {
        this.listener = listener;
    }

	public void setStart(boolean isStart)
	{
		this.isStart = isStart;
	}

	public void run()
	{
		try
		{
			this.buff = new byte[512];
			byte[] pending = new byte[0];
			while (isStart)
			{
				int read = this.input.read(this.buff);
				// 连接已被对端关闭
				if (read < 0)
				{
					break;
				}
				// Appends the new bytes to pending. For example, 15 bytes of a 20-byte frame stay
				// pending. After 8 more bytes arrive, pending holds 23, one 20-byte frame is
				// dispatched and 3 bytes are kept.
				pending = Arrays.copyOf(pending, pending.length + read);
				System.arraycopy(this.buff, 0, pending, pending.length - read, read);
				// A frame is whole once its 10-byte header and the length the header gives are here
				int size;
				// The 10-byte test runs first, so frameSize never reads a header that has not
				// fully arrived. Several frames from one read are dispatched in turn.
				while (pending.length >= 10 && pending.length >= (size = frameSize(pending)))
				{
					dispatcher.onResponse(Arrays.copyOf(pending, size));
					pending = Arrays.copyOfRange(pending, size, pending.length);
				}
			}
			// Reached only when the loop ends normally. An IOException skips these closes and only
			// prints the trace.
			this.input.close();
			if (socket != null)
			{
				this.socket.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

    /**
     * The length field (bytes 6-9, high byte first) counts what follows the header; the login
     * answer's 2-byte status code comes before the content it counts.
     */
    private static int frameSize(byte[] head)
    {
        int length = ByteUtils.getInt(new byte[] { head[9], head[8], head[7], head[6] });
        // Bytes are signed, so 0xCC is stored as -52, and adding 256 gives 204 (0xCC). This form
        // only matches values of 0x80 and above. For a login answer with length 20, the frame
        // takes 10 + 20 + 2 = 32 bytes.
        boolean login = (head[2] + 256 == 0xcc) && (head[3] + 256 == 0xbb);
        return 10 + length + (login ? 2 : 0);
    }

    private final class ResponseDispatcher implements ChannelListener
    {
        public void onResponse(byte[] data)
        {
            // Frames without the 0xAA 0xAA marker, and frames of unknown types, are removed by the
            // size loop but dropped here. 0x44 is below 0x80, so those bytes are compared
            // directly.
            if ( (data[0] + 256 == 0xaa) && (data[1] + 256 == 0xaa))
                if ( (data[2] + 256 == 0xcc) && (data[3] + 256 == 0xbb))
                {
                    LoginResp resp = MessageDecoder.dealLoginResp(data);
                    listener.onValidation(resp.isSuccess(), resp.getContent());
                }
                else if ( (data[2] + 256 == 0xee) && (data[3] + 256 == 0xee))
                {
                    MessageDecoder.dealBlockResp(data, client);
                }
                else if ( (data[2] == 0x44) && (data[3] == 0x44))
                {
                    IMMsg msg = MessageDecoder.dealMsgResp(data);
                    // Flag 1 marks the message as an IMMsg, the same flag sendMsg uses to encode
                    // one.
                    msg.setFlag(1);
                    listener.onMessage(msg);
                }
        }
    }
}
