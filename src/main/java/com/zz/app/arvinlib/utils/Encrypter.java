/*
 * Computes an MD5 digest of a string and returns it as 32 lowercase hex digits.
 */
package com.zz.app.arvinlib.utils;

import java.security.MessageDigest;

/**
 * Digest helper.
 */
public class Encrypter {

    /** lowercase hex MD5 of the UTF-8 bytes */
    public static String encryptByMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns each signed byte into a value from 0 to 255, so every byte gives
                // exactly two digits: byte -1 becomes 255, which prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception is rethrown unchecked, so callers never receive a partial or empty
            // hash.
            throw new RuntimeException(e);
        }
    }
}
