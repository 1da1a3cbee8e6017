package com.tormedex.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes, or "" when no digest can be made.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff makes the byte unsigned so %02x gives two digits: -1 gives "ff", 10 gives
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text also lands here and gives "".
            return "";
        }
    }
}
