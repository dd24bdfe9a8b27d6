/*
 * Offers string helpers: a SHA-1 hex digest, zlib deflate then Base64 encode, the inverse Base64
 * decode then inflate, and a plain Base64 decode to UTF-8. defalte and infalte form a pair, with
 * infalte undoing defalte's Base64 and zlib layers.
 */
package com.pelvalia.meicun.infrastructure;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZipUtil {
    /**
     * Returns the 40-character lowercase hex form of the 20-byte SHA-1 digest, or null if the
     * algorithm is unavailable.
     */
    public static String encryptToSHA(String info) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return byte2hex(digesta);
    }

    /**
     * 将字节数组转换为小写十六进制字符串
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns negative bytes into 0–255, so byte -1 becomes "ff". Byte 10
            // gives "a", which is padded to "0a" so that every byte takes exactly two characters.
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs;
    }

    /**
     * 压缩字符串，结果为Base64编码
     */
    public static String defalte(String src) {
        byte[] input = src.getBytes();
        // The default Deflater writes zlib-wrapped output, which the default Inflater in infalte
        // expects.
        Deflater df = new Deflater(); //默认的压缩级别
        df.setInput(input);
        // finish() marks the input complete so that deflate drains everything and finished()
        // eventually turns true; without it the loop would not end.
        df.finish();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 8];
        while (!df.finished()) {
            int byteCount = df.deflate(buf);
            baos.write(buf, 0, byteCount);
        }
        // end() frees the native zlib memory held by the Deflater.
        df.end();
        byte[] output = baos.toByteArray();
        // Base64.DEFAULT wraps long output with line breaks, which Base64.decode with DEFAULT
        // accepts.
        return new String(Base64.encode(output, Base64.DEFAULT));
    }

    /**
     * Decodes Base64 text and reads the bytes as UTF-8, returning null only if UTF-8 is
     * unsupported.
     */
    public static String Base64Decode(String src) {
        byte[] output = null;
        try {
            output = Base64.decode(src.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        String reString = "";
        try {
            reString = new String(output, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reString;
    }

    public static String infalte(String src) {
        byte[] input = null;
        try {
            input = Base64.decode(src.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        int bufconut = 1024 * 8;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Inflater iflaer = new Inflater();
        iflaer.setInput(input, 0, input.length);
        byte[] decompressedBytesbuf = new byte[bufconut];
        // Runs until the zlib stream ends; input that is not zlib or is cut short ends the loop
        // early, and whatever was inflated so far is returned.
        while (!iflaer.finished()) {
            try {
                int bytecount = iflaer.inflate(decompressedBytesbuf);
                // 数据不完整时无法继续解压，退出循环
                if (bytecount == 0 && (iflaer.needsInput() || iflaer.needsDictionary())) {
                    break;
                }
                baos.write(decompressedBytesbuf, 0, bytecount);
            } catch (DataFormatException e) {
                e.printStackTrace();
                break;
            }
        }
        // Frees the native Inflater memory, even when the loop exits early.
        iflaer.end();
        byte[] output = baos.toByteArray();
        String reString = "";
        try {
            reString = new String(output, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reString;
    }
}
