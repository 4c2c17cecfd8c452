/*
 * Hashes text to a 32-character lower-case hex MD5 string. A null input or a failed digest gives
 * an empty string instead of an exception.
 */
package com.ss.union.game.sdk.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" when the text is null.
     */
    public static String getMD5Str(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -1 read as 255, so it prints as
                // ff rather than as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
