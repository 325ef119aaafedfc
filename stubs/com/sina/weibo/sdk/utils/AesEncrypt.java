/*
 * Small working replacement for the Weibo SDK's AesEncrypt util (com.sina.weibo.sdk.utils): AES
 * with the app's fixed key, the cipher text in Base64. Null, or text that doesn't decrypt, gives
 * null.
 */
package com.sina.weibo.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypt {
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "nss.g17.account!".getBytes(StandardCharsets.UTF_8), "AES");

    public static String Encrypt(String text) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String Decrypt(String text) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, KEY);
        return cipher;
    }
}
