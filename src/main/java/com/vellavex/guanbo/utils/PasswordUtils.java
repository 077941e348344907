/*
 * Hashes the account and password together with SHA-1 and returns 40 lowercase hex characters.
 */
package com.vellavex.guanbo.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密工具类
 */
public class PasswordUtils {

    /**
     * 以账号为盐的SHA-1：sha1(账号 + 密码)，小写十六进制
     */
    public static String getSha1(String account, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest((account + password).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, so a byte of -1 prints as ff. %02x
                // pads a value such as 0x0a to "0a", keeping every byte at two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
