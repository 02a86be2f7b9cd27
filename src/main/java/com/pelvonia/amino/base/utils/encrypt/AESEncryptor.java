package com.pelvonia.amino.base.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of text for the protected log lines.
 */
public class AESEncryptor {

    private AESEncryptor() {
    }

    /**
     * The UTF-8 bytes of the text, encrypted with the key (16, 24 or 32 bytes), as Base64 text
     * without line breaks.
     */
    public static String encryptWithKey(String text, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
