/*
 * Computes a file's MD5 digest as a lowercase hexadecimal string, reading the file in 1 KB chunks
 * and returning null if it cannot be opened or read.
 */
package com.dorvador.ofdview.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    //计算指定文件
    public static String getFileMD5(File file) {
        FileInputStream in = null;
        try {
            StringBuffer buf = new StringBuffer();
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length;
            // Only the bytes actually read go into the digest, so a short final chunk adds no
            // stale buffer contents.
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            byte[] b = digest.digest();
            for (int i = 0; i < b.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading one,
                // keeping the zero pad: byte 0x0a gives 266, then "10a", then "0a"; the 16 digest
                // bytes give 32 characters.
                buf.append(Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1));
            }
            return buf.toString().toLowerCase();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
