/*
 * Encodes socket frames onto a DataOutputStream in big-endian order. writeMessage writes, in
 * order, version and request code bytes, a two-byte length, a zero char, the local id, a role
 * byte, an optional remote id and an optional expand number. It then flushes and returns true. IO
 * and null-pointer failures are logged and become false, while NumberFormatException from parsing
 * the id strings propagates. The other helpers build byte arrays: big-endian int bytes, a fixed
 * four-byte prefix, and reversed string bytes.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alsanix.skymonkey.doctor.socket.SocketLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class MessageProcessUtils {
    private static final String tag = "MessageProcessUtils";

    public static boolean writeMessage(DataOutputStream dos,
                                       int version,
                                       int requestCode,
                                       String localId,
                                       @Nullable String remoteId,
                                       @Nullable String expand,
                                       @Nullable int expandInt,
                                       String body) throws IOException, NullPointerException {
        boolean flag = false;
        try {

            // -1 in expandLong and expandInt2 marks that expand was not parsed into that variable.
            long expandLong = -1;
            int expandInt2 = -1;
            int lengthBetween = 0;
            // localId must be numeric; null or non-numeric text throws NumberFormatException,
            // which neither catch below handles.
            int local_id = Integer.parseInt(localId);
            int remote_id = 0;
            if (!TextUtils.isEmpty(remoteId)) {
                remote_id = Integer.parseInt(remoteId);
            }

            // lengthBetween counts role byte plus local id (5), plus 4 for a remote id, plus the
            // expand width. Example: remoteId "7", expand "300", expandInt 2 gives 9 + 2 = 11.
            if (TextUtils.isEmpty(remoteId)) {
                lengthBetween = 5;
            } else {
                lengthBetween = 9;
            }
            if (!TextUtils.isEmpty(expand)) {
                lengthBetween += expandInt;
                // Widths above 4 parse expand as a long, which is always written as 8 bytes by
                // writeLong; widths up to 4 parse it as an int.
                if (expandInt > 4) {
                    expandLong = Long.parseLong(expand);
                } else {
                    expandInt2 = Integer.parseInt(expand);
                }
            }
            dos.writeByte(version);
            dos.writeByte(requestCode);
            // writeChar writes the low 16 bits, so lengthBetween goes out as two big-endian bytes.
            dos.writeChar(lengthBetween);
            // write local_id
            dos.writeChar(0);
            dos.writeInt(local_id);
            // write ROLE_
            if (requestCode == 2 || requestCode == 12) {
                dos.writeByte(2);
                SocketLogger.logSocketSend(tag, "[ROLE]2");

            } else {
                dos.writeByte(3);
                SocketLogger.logSocketSend(tag, "[ROLE]3");
            }

            // write remote_id
            if (!TextUtils.isEmpty(remoteId)) {
                dos.writeInt(remote_id);
            }
            // write expand
            if (expandInt2 != -1) {
                // The switch picks how many bytes of expandInt2 to write: writeByte writes its low
                // 8 bits, writeChar its low 16, writeInt all 32.
                switch (expandInt) {
                    case 0:
                        break;
                    case 1:
                        dos.writeByte(expandInt2);
                        break;
                    case 2:
                        dos.writeChar(expandInt2);
                        break;
                    case 4:
                        dos.writeInt(expandInt2);
                        break;
                }
            } else if (expandLong != -1) {
                dos.writeLong(expandLong);
            }
            // Bytes are flushed to the underlying stream before the result is marked successful.
            dos.flush();
            flag = true;
            SocketLogger.logSocketSend(MessageProcessUtils.class.getSimpleName(), "[发送成功]长度为：" + lengthBetween + " version:" + version +
                            " requestCode:" + requestCode +
                            " localId:" + localId +
                            " remoteId:" + remoteId +
                            " expand" + expand +
                            " body:" + body
            );

        } catch (IOException e) {
            e.printStackTrace();
            SocketLogger.logSocketError(MessageProcessUtils.class.getSimpleName(), "IOException " +
                    " version:" + version +
                    " requestCode:" + requestCode +
                    " localId:" + localId +
                    " remoteId:" + remoteId +
                    " expand" + expand +
                    " body:" + body    +
                    "    IOException信息：" + e.getMessage()
                    );
        } catch (NullPointerException e) {
            e.printStackTrace();
            SocketLogger.logSocketError(MessageProcessUtils.class.getSimpleName(), "NullPointerException " +
                    " version:" + version +
                    " requestCode:" + requestCode +
                    " localId:" + localId +
                    " remoteId:" + remoteId +
                    " expand" + expand +
                    " body:" + body    +
                    "    NullException信息：" + e.getMessage()
                    );
        }
        return flag;
    }


    /**
     * Splits value into big-endian bytes, for example 0x01020304 gives 1, 2, 3, 4.
     */
    public static void writeIntBytes(int value) throws IOException {
        OutputStream os = new ByteArrayOutputStream();
        os.write((value >> 24) & 0xFF);
        os.write((value >> 16) & 0xFF);
        os.write((value >> 8) & 0xFF);
        os.write((value) & 0xFF);
    }

    /**
     * Returns a new array on each call, holding 21 as a four-byte big-endian value.
     */
    public static byte[] lengthPrefix(int l) {
        byte[] prefix = new byte[]{
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (byte) 21
        };
        return prefix;
    }

    //反转字符串
    public byte[] reverseBytes(String string) {
        if (TextUtils.isEmpty(string))
            return null;
        byte[] bytes = string.getBytes();
        byte[] newBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            newBytes[i] = bytes[bytes.length - 1 - i];
        }
        return newBytes;

    }

    public static byte[] toReversedCharBytes(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // Each character takes four output bytes: its UTF-32 encoding in reverse order.
        byte orginByte[] = new byte[4 * string.length()];
        int counter = 0;
        for (int i = 0; i < string.length(); i++) {
            // Java's UTF-32 encoder writes big-endian with no byte-order mark, so for 'A' the
            // bytes 00 00 00 41 are stored as 41 00 00 00.
            byte byteOfChar[] = string.subSequence(i, i + 1).toString().getBytes(Charset.forName("UTF-32"));
            orginByte[counter + 0] = byteOfChar[3];
            orginByte[counter + 1] = byteOfChar[2];
            orginByte[counter + 2] = byteOfChar[1];
            orginByte[counter + 3] = byteOfChar[0];
            counter += 4;
        }
        return orginByte;
    }
}
