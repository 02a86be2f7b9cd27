/*
 * Loads an RSA public key from PEM text and encrypts small byte arrays with it. The key from
 * loadPublicKey is what encrypt expects.
 */
package app.base.crypto;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key read from a PEM file.
 */
public final class RsaUtils {

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block, so a 2048-bit key encrypts at most 245
     * bytes.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RsaUtils() {
    }

    /** Reads a PEM public key ("-----BEGIN PUBLIC KEY-----" block) from in and closes it. */
    public static PublicKey loadPublicKey(InputStream in) throws IOException, GeneralSecurityException {
        StringBuilder base64 = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Armor lines such as BEGIN and END are dropped, and the base64 body is joined
                // without whitespace.
                if (!line.startsWith("-----")) {
                    base64.append(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        byte[] encoded = Base64.decode(base64.toString(), Base64.DEFAULT);
        // X509EncodedKeySpec expects a SubjectPublicKeyInfo, so the PEM must be a "PUBLIC KEY"
        // block.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] encrypt(byte[] data, PublicKey publicKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Input longer than one padded block makes doFinal throw.
        return cipher.doFinal(data);
    }
}
