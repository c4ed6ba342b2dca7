/*
 * Decodes the Base64 text, decrypts it with a key built from the string's UTF-8 bytes, and reads
 * the result as UTF-8; every failure is thrown to the caller.
 */
package com.obdatix.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES of texts the app shares (such as red-packet codes): Base64 text, DES/ECB/PKCS5Padding. */
public class CryptoUtil {

    public static String decryptDES(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 key bytes; a key shorter than 8 bytes throws
        // InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
