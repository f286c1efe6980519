/*
 * Builds the byte frames the clients send. Each frame starts with a 10-byte header: the 0xAA 0xAA
 * marker, a 2-byte frame type, 2 frame-order bytes and a 4-byte length of what follows the header,
 * which the receiver uses to cut frames apart. Login and register frames are a fixed 60 bytes.
 * Message and location frames are sized from their variable text. Block and broken-channel frames
 * are a header alone with length zero. Text is encoded as UTF-8, GBK or the platform default
 * charset depending on the frame.
 */
package com.galvovex.ezlbs.ezmatics.codec;

import com.galvovex.ezlbs.ezmatics.EzMaticsException;
import com.galvovex.ezlbs.ezmatics.entity.IMMsg;
import com.galvovex.ezlbs.ezmatics.entity.LocationMsg;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

public class FrameBuilder
{
    public static byte[] loginFram(String userGroup) throws EzMaticsException
    {
        byte[] buff = null;
        try
        {
            // A 10-byte header plus a 50-byte payload. Java zero-fills new arrays, so a shorter
            // name leaves zeros after it.
            buff = new byte[60];

            // 信息标识：2
            buff[0] = (byte) 0xAA;
            buff[1] = (byte) 0xAA;
            // 帧类型：2
            buff[2] = (byte) 0xBB;
            buff[3] = (byte) 0xBB;
            // 帧序：2
            buff[4] = 0x00;
            buff[5] = 0x22;
            // 字段长度
            byte[] usernameLengthbytes = ByteUtils.intToBytes(36 + 14);
            int length = 6;
            for (int i = 0; i < 4; i++)
            {
                buff[length] = usernameLengthbytes[i];
                length++;
            }

            // 用户登录信息
            byte[] usernamebytes = userGroup.getBytes("UTF-8");
            // Copies every byte of the UTF-8 encoding, so the encoded name must fit in the
            // 50 payload bytes. A longer name runs past the buffer and throws
            // ArrayIndexOutOfBoundsException.
            int usernameLength = usernamebytes.length;
            for (int i = 0; i < usernameLength; i++)
            {
                buff[length] = usernamebytes[i];
                length++;
            }

            return buff;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new EzMaticsException("登录信息解码异常");
        }
    }

    /**
     * Same 60-byte layout and 50-byte name limit as the login frame, with frame type 0x11 0x11.
     */
    public static byte[] regFram(String userGroup) throws EzMaticsException
    {
        byte[] buff = null;
        buff = new byte[60];

        // 信息标识：2
        buff[0] = (byte) 0xAA;
        buff[1] = (byte) 0xAA;
        // 帧类型：2
        buff[2] = (byte) 0x11;
        buff[3] = (byte) 0x11;
        // 帧序：2
        buff[4] = 0x00;
        buff[5] = 0x22;
        // 字段长度
        byte[] userNamebytes = ByteUtils.intToBytes(36 + 14);
        int length = 6;
        for (int i = 0; i < 4; i++)
        {
            buff[length] = userNamebytes[i];
            length++;
        }

        try
        {
            // 用户服务器端TCP注册
            byte[] usernamebytes = userGroup.getBytes("UTF-8");
            int usernameLength = usernamebytes.length;
            for (int i = 0; i < usernameLength; i++)
            {
                buff[length] = usernamebytes[i];
                length++;
            }
            return buff;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new EzMaticsException("注册信息解码异常");
        }
    }

    public static byte[] messageFram(IMMsg message) throws EzMaticsException
    {
        byte[] buff = null;
        try
        {
            // Content is measured in GBK bytes, not characters, because the frame size and the
            // content length field both count bytes.
            byte[] msgContentbytes = message.getMsgContent().getBytes("GBK");
            int msgContentLength = msgContentbytes.length;
            // The 116 fixed bytes are the 10-byte header, two 30-byte IDs, three 2-byte types, two
            // 8-byte coordinates, the 20-byte time and the 4-byte content length. For example,
            // content of 2 GBK bytes gives a 118-byte frame whose length field holds 108.
            int msgLength = 116 + msgContentLength;
            buff = new byte[msgLength];
            for (int i = 0; i < msgLength; i++)
            {
                buff[i] = 0;
            }

            // 信息标识：2
            buff[0] = (byte) 0xAA;
            buff[1] = (byte) 0xAA;
            // 帧类型：2
            buff[2] = (byte) 0x44;
            buff[3] = (byte) 0x44;

            // 帧序：2
            buff[4] = 0x00;
            buff[5] = 0x22;

            // 信息长度：4（不包含字段长度前面的内容）
            byte[] sendLengthbytes = ByteUtils.intToBytes(msgLength - 10);
            int length = 6;
            for (int i = 0; i < 4; i++)
            {
                buff[length] = sendLengthbytes[i];
                length++;
            }

            // 发送方ID：30
            byte[] sendIdBytes = message.getSendId().getBytes("GBK");
            // Each ID must be at most 30 bytes once encoded. Skipping to the end of the 30-byte
            // field leaves the unused bytes zero.
            int sendIdLength = sendIdBytes.length;
            for (int i = 0; i < sendIdLength; i++)
            {
                buff[length] = sendIdBytes[i];
                length++;
            }
            // 发送方ID无数据部分补0：30-idLength
            length = length + (30 - sendIdLength);

            // 发送方类型：2
            byte[] sendTypebytes = ByteUtils.getBytes(message.getSendType());
            // Each 2-byte field is written as element 1 and then element 0 of the array getBytes
            // returns. The same order is used for every 2-byte field in this method.
            buff[length] = sendTypebytes[1];
            length++;
            buff[length] = sendTypebytes[0];
            length++;

            byte[] receIdbytes = message.getRecvId().getBytes("GBK");
            int receIdLength = receIdbytes.length;
            for (int i = 0; i < receIdLength; i++)
            {
                buff[length] = receIdbytes[i];
                length++;
            }
            // 接收方ID无数据部分补0：30-idLength
            length = length + (30 - receIdLength);

            // 接收方类型：2
            byte[] receTypebytes = ByteUtils.getBytes(message.getRecvType());
            buff[length] = receTypebytes[1];
            length++;
            buff[length] = receTypebytes[0];
            length++;

            // 消息类型：2
            byte[] sendTBytes = ByteUtils.getBytes(message.getMsgType());
            buff[length] = sendTBytes[1];
            length++;
            buff[length] = sendTBytes[0];
            length++;

            // 经度
            byte[] longtbytes = ByteUtils.getBytes(message.getLangtitude());
            // Takes the first 8 bytes that getBytes returns for each coordinate, in order.
            for (int i = 0; i < 8; i++)
            {
                buff[length] = longtbytes[i];
                length++;
            }

            // 纬度
            byte[] latbytes = ByteUtils.getBytes(message.getLatitude());
            for (int i = 0; i < 8; i++)
            {
                buff[length] = latbytes[i];
                length++;
            }
            // 接收信息时间
            byte[] sendMsgTimebytes = message.getTime().getBytes("GBK");
            // The time text fills a 20-byte field. Skipping to the end of the field leaves its
            // unused tail zero.
            int sendMsgTimeLength = message.getTime().length();
            for (int i = 0; i < sendMsgTimeLength; i++)
            {
                buff[length] = sendMsgTimebytes[i];
                length++;
            }
            // 接收信息时间无数据部分补0：20-TimeLength
            length = length + (20 - sendMsgTimeLength);

            // 短消息长度
            byte[] msgContentLengthtbytes = ByteUtils.intToBytes(msgContentLength);
            for (int i = 0; i < 4; i++)
            {
                buff[length] = msgContentLengthtbytes[i];
                length++;
            }
            // 短消息内容
            for (int i = 0; i < msgContentLength; i++)
            {
                buff[length] = msgContentbytes[i];
                length++;
            }
            return buff;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new EzMaticsException("短消息解码异常");
        }
    }

    public static byte[] GpsFram(LocationMsg message) throws EzMaticsException
    {
        byte[] buff = null;

        String remark = message.getRemark();
        // The 61 fixed bytes and the encoded remark. For example, the remark "ab" gives a 63-byte
        // frame.
        int remarkLength = remark.getBytes().length;
        int framLength = 61 + remarkLength;
        buff = new byte[framLength];

        buff[0] = (byte) 0xAA;
        buff[1] = (byte) 0xAA;
        // 帧类型：2
        buff[2] = (byte) 0xCC;
        buff[3] = (byte) 0xCC;

        // 帧序：2
        buff[4] = 0x22;
        // This frame writes its frame-order bytes as 0x22 0x00, and the other frames as 0x00 0x22.
        buff[5] = 0x00;
        // 字段长度：4
        byte[] dataLengthbytes = ByteUtils.intToBytes(framLength - 10);
        int length = 6;
        for (int i = 0; i < 4; i++)
        {
            buff[length] = dataLengthbytes[i];
            length++;
        }
        // The terminal ID fills a 20-byte field and must encode to at most 20 bytes. The next loop
        // pads a shorter ID with zeros.
        byte[] idbytes = message.getTerminalId().getBytes();
        for (int i = 0; i < idbytes.length; i++)
        {
            buff[length] = idbytes[i];
            length++;
        }

        for (int i = 0; i < 20 - idbytes.length; i++)
        {
            buff[length] = 0;
            length++;
        }

        // 经度
        byte[] longitudebytes = ByteUtils.doubleToBytes(message.getLongitude());
        // Here the coordinates go through doubleToBytes and are written at length + i. length then
        // moves on by 8 after each loop.
        for (int i = 0; i < 8; i++)
        {
            buff[length + i] = longitudebytes[i];
        }
        length += 8;
        // 纬度
        byte[] latitudebytes = ByteUtils.doubleToBytes(message.getLatitude());
        for (int i = 0; i < 8; i++)
        {
            buff[length + i] = latitudebytes[i];
        }
        length += 8;
        // 速度
        byte[] speedbytes = ByteUtils.shortToBytes(message.getSpeed());
        buff[length] = speedbytes[1];
        buff[length + 1] = speedbytes[0];
        length += 2;
        // 方向
        byte[] directionbytes = ByteUtils.shortToBytes(message.getDirection());
        buff[length] = directionbytes[1];
        buff[length + 1] = directionbytes[0];
        length += 2;
        // 高程
        byte[] altitudebytes = ByteUtils.intToBytes(message.getAltitude());
        // Altitude is an int but gets only 2 bytes: elements 3 and 2 of the 4-byte array, in that
        // order.
        buff[length] = altitudebytes[3];
        buff[length + 1] = altitudebytes[2];
        length += 2;
        // 备用选项
        buff[length] = 0;
        buff[length + 1] = 0;
        length += 2;

        try
        {
            // Calendar.getInstance uses the default time zone, so the date and time written are
            // local to the machine running this code.
            Calendar calendar = Calendar.getInstance();
            long time = message.getTime();
            Date date = new Date(time);
            calendar.setTime(date);

            StringBuilder builder = new StringBuilder();
            String year = builder.append(calendar.get(Calendar.YEAR))
                    .toString();
            builder = new StringBuilder();
            // Calendar.MONTH counts January as 0, hence the + 1.
            String month = builder.append(calendar.get(Calendar.MONTH) + 1)
                    .toString();
            builder = new StringBuilder();
            String day = builder.append(calendar.get(Calendar.DAY_OF_MONTH))
                    .toString();
            builder = new StringBuilder();
            String minute = builder.append(calendar.get(Calendar.MINUTE))
                    .toString();
            builder = new StringBuilder();
            String hour = builder.append(calendar.get(Calendar.HOUR)).toString();
            builder = new StringBuilder();
            String second = builder.append(calendar.get(Calendar.SECOND))
                    .toString();
            // HOUR runs from 0 to 11, and AM_PM is 1 in the afternoon. So 3 PM gives 3 + 12 = 15,
            // noon gives 0 + 12 = 12, and midnight gives 0.
            int am_pm = calendar.get(Calendar.AM_PM);

            // 年月日
            byte[] yearbytes = ByteUtils.shortToBytes(Integer.parseInt(year));
            // The year takes 2 bytes, in the same element order as speed and direction.
            buff[length] = yearbytes[1];
            buff[length + 1] = yearbytes[0];
            length += 2;
            buff[length] = ((byte) Integer.parseInt(month));
            buff[length + 1] = ((byte) Integer.parseInt(day));
            length += 2;

            // 时分秒
            buff[length] = ((byte) (Integer.parseInt(hour) + (am_pm == 1 ? 12
                    : 0)));
            buff[length + 1] = ((byte) Integer.parseInt(minute));
            buff[length + 2] = ((byte) Integer.parseInt(second));
            length += 3;

            // 备注
            byte[] remarkbytes = new byte[remarkLength];
            // The remark is encoded again with the platform default charset, as when the frame was
            // sized, so it fills exactly the remarkLength bytes that are left.
            remarkbytes = remark.getBytes();

            for (int i = 0; i < remarkbytes.length; i++)
            {
                buff[length] = remarkbytes[i];
                length++;
            }
            return buff;
        }
        catch (Exception e)
        {
            // Any failure in the date and remark steps becomes this exception. Errors in the
            // earlier fields are thrown unchanged.
            throw new EzMaticsException("定位消息解码异常");
        }
    }

    // 通道堵塞帧
    public static byte[] blockFram()
    {
        // A frame of type 0xEE 0xEE with length 0 and no payload. The reader passes incoming
        // frames of this type to MessageDecoder.dealBlockResp.
        byte[] buff = new byte[10];
        // 信息标识：2
        buff[0] = (byte) 0xAA;
        buff[1] = (byte) 0xAA;
        // 帧类型：2
        buff[2] = (byte) 0xEE;
        buff[3] = (byte) 0xEE;
        // 帧序：2
        buff[4] = 0x00;
        buff[5] = 0x22;
        // 字段长度：4（不包括字段长度的长度）
        buff[6] = 0x00;
        buff[7] = 0x00;
        buff[8] = 0x00;
        buff[9] = 0x00;
        return buff;
    }

    // 通道断裂帧
    public static byte[] brokenFram()
    {
        // A frame of type 0xFF 0xFF with length 0 and no payload. ClientConnection.sendMsg sends
        // it for flag 2, and DatagramClient has no case for it.
        byte[] buff = new byte[10];
        // 信息标识：2
        buff[0] = (byte) 0xAA;
        buff[1] = (byte) 0xAA;
        // 帧类型：2
        buff[2] = (byte) 0xFF;
        buff[3] = (byte) 0xFF;
        // 帧序：2
        buff[4] = 0x00;
        buff[5] = 0x22;
        // 字段长度：4（不包括字段长度的长度）
        buff[6] = 0x00;
        buff[7] = 0x00;
        buff[8] = 0x00;
        buff[9] = 0x00;
        return buff;
    }
}
