/*
 * Holds no fields and keeps no state, so its methods can be called in any order, and each ignores
 * all of its arguments; encryRequest and d have empty bodies.
 */
package com.quavatro.cyvozo.seven;

import android.content.Context;

/**
 * Stands in for the maker's native (JNI) crypto library, which can't be had. It signs, encrypts and
 * decrypts nothing: every call answers null, false or 0, so CryptoUtil falls back to its inputs.
 * Only the members CryptoUtil calls.
 */
public class Secret {

    public String getSignFormJNI(Context ctx) {
        return null;
    }

    public int getSignHashCodeFormJNI(Context ctx) {
        return 0;
    }

    public String encryptStringFormJNI(String content, String key) {
        return null;
    }

    public byte[] hexString2Bytes(String hex) {
        return null;
    }

    public String encode(byte[] data) {
        return null;
    }

    public String decryptStringTestFormJNI(String content, String key) {
        return null;
    }

    public boolean set(Context ctx, long serverTime, String startCode, String runCode) {
        return false;
    }

    public boolean preset(Context ctx, String signInfo) {
        return false;
    }

    public boolean preset2(Context ctx, String sign, long serverTime, String startCode, String calcCode) {
        return false;
    }

    public String encryUrl(String url, String extra) {
        return null;
    }

    public String preencryUrl(String url, String extra) {
        return null;
    }

    public String encryWUrl(String url, String extra) {
        return null;
    }

    public void encryRequest(int forWeb, String publicKey) {
    }

    public String encryUAC(String content, byte[] key) {
        return null;
    }

    public int getDNSIdFormJNI() {
        return 0;
    }

    public String getDNSKeyFormJNI() {
        return null;
    }

    public String a() {
        return null;
    }

    public String b() {
        return null;
    }

    public String c(Context ctx) {
        return null;
    }

    public void d(String value) {
    }

    public String e(Context ctx) {
        return null;
    }

    public boolean f() {
        return false;
    }

    public boolean g() {
        return false;
    }

    public boolean h() {
        return false;
    }

    public boolean k() {
        return false;
    }

    public boolean m() {
        return false;
    }

    public String o(String value) {
        return null;
    }

    public boolean abc(String p, String v) {
        return false;
    }

    public boolean p2(String p, String v) {
        return false;
    }

    public boolean q(Context ctx, long serverTime, String startCode, String runCode) {
        return false;
    }

    public String r(String crypted, String seed) {
        return null;
    }

    public String wv(String time, String hex, String k, String startCode) {
        return null;
    }
}
