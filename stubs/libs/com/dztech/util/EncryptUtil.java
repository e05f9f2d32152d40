// Stands in for the maker's library class com.dztech.util.EncryptUtil (not served), written from its callers.
package com.dztech.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests and Base64 text, over UTF-8. */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    /** The MD5 of the text as 32 lower-case hex digits ("" for null). */
    public static String encryptByMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text's UTF-8 bytes as Base64, on one line. */
    public static String stringToBase64(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The UTF-8 text encoded in Base64 ("" for null). */
    public static String base64ToString(String base64) {
        if (base64 == null) {
            return "";
        }
        return new String(Base64.decode(base64.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
