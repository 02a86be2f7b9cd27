/*
 * Derives a fixed 32-byte key from a seed once, at class load, and uses it to AES-encrypt strings.
 * encryptString returns the input unchanged when there is no key and null when encryption throws.
 */
package com.pelvonia.amino.base.utils.log.Adapter;

import com.pelvonia.amino.base.utils.digest.DigestUtils;
import com.pelvonia.amino.base.utils.encrypt.AESEncryptor;

import java.nio.charset.StandardCharsets;

public class UltimateLogAdapter {

    private static String keySeed = "KEY_SEED_PLACEHOLDER";
    /**
     * Must stay after keySeed: static fields initialize in textual order, so moved above it this
     * would get a null seed and a null key, and encryptString would return text unencrypted.
     */
    private static byte[] sProtectKey = getDecodeKey(keySeed);

    /**
     * The seed plus the hex SHA-256 of the seed, uppercased, is hashed into an AES key. That key
     * encrypts the uppercased seed hash, and the SHA-256 of the resulting string is returned.
     */
    public static byte[] getDecodeKey(String seed) {
        if (seed == null) {
            return null;
        }

        String sha256Seed = DigestUtils.sha256Hex(seed);
        final String regSeed = sha256Seed + seed;

        String regex = regSeed.toUpperCase().toUpperCase();
        byte[] secretKey =
                DigestUtils.sha256(regex.getBytes(StandardCharsets.UTF_8));
        String secretKeyString = DigestUtils.sha256Hex(seed).toUpperCase().toUpperCase();
        String aseString = AESEncryptor.encryptWithKey(secretKeyString,
                secretKey);
        return DigestUtils.sha256(aseString.getBytes(StandardCharsets.UTF_8));
    }


    public static String encryptString(String str) {
        if (sProtectKey == null || sProtectKey.length == 0) {
            return str;
        }


        try {
            str = AESEncryptor.encryptWithKey(str, sProtectKey);
        } catch (Exception e) {
            str = null;
        }

        return str;
    }



}
