/*
 * Singleton facade that forwards calls to one shared Secret instance, adding argument checks and
 * fallbacks. set stores the accepted start code, run code and server time so reset can later pass
 * them to Secret again; preSet2 records its latest checked result in a static flag. The URL
 * helpers return the input unchanged when Secret yields null or empty, and encrypt turns null into
 * an empty string and lowercases anything else.
 */
package com.quavatro.cyvozo.seven;

import android.content.Context;

public class CryptoUtil {

    /**
     * Created on the first ins() call, under the class lock.
     */
    private static CryptoUtil instance = null;
    private String lastStartCode;
    private String lastRunCode;
    private long lastServerTime;
    private static boolean preSetted = false;
    private static final Secret secret = new Secret();

    private CryptoUtil() {

    }

    public static synchronized CryptoUtil ins() {
        if (instance == null) {
            instance = new CryptoUtil();
        }

        return instance;
    }

    public int getSignHashCodeFormJNI(Context ctx) {
        // The result of getSignFormJNI is discarded; only the hash-code call's value is returned.
        secret.getSignFormJNI(ctx);
        return secret.getSignHashCodeFormJNI(ctx);
    }

    public String encrypt(String content, String key) {
        String result = secret.encryptStringFormJNI(content, key);

        if (result == null)
            return "";
        else
            return result.toLowerCase();
    }

    public String decryptTest(String content, String key) {
        byte[] textData = secret.hexString2Bytes(content);
        String encodeData = secret.encode(textData);
        return secret.decryptStringTestFormJNI(encodeData, key);
    }

    public boolean set(Context ctx, long serverTime, String startCode, String runCode) {

        // Both codes are checked before any field changes, so a rejected call keeps the last
        // accepted values; run codes shorter than 20 characters are rejected.
        if (startCode == null || startCode.length() == 0)
            return false;

        if (runCode == null || runCode.length() < 20) {
            return false;
        }

        // The values are stored before Secret.set runs, so they are kept even when that call
        // returns false.
        lastStartCode = startCode;

        lastRunCode = runCode;

        // The stored time is one more than the given one, e.g. 1000 here is passed as 1001 on
        // reset.
        this.lastServerTime = serverTime + 1;

        return secret.set(ctx, serverTime, startCode, runCode);
    }

    public boolean reset(Context ctx) {

        // Same checks as set, applied to the stored values; before set has accepted any codes they
        // are null and reset returns false.
        if (lastStartCode == null || lastStartCode.length() == 0)
            return false;

        if (lastRunCode == null || lastRunCode.length() < 20) {
            return false;
        }

        return secret.set(ctx, lastServerTime, lastStartCode, lastRunCode);
    }

    public boolean preSet(Context ctx, String signinfo) {

        boolean r = secret.preset(ctx, signinfo);

        return r;
    }

    public boolean preSet2(Context ctx, String sign, long serverTime,
                           String startCode, String calcCode) {
        boolean r = false;

        // Early rejections return false without touching preSetted.
        if (startCode == null || startCode.length() == 0)
            return r;

        if (calcCode == null || calcCode.length() < 20) {
            return r;
        }

        r = secret.preset2(ctx, sign, serverTime, startCode, calcCode);

        preSetted = r;

        return r;
    }

    public String encryUrl(String u) {
        // A null URL returns an empty string, while an empty result from Secret falls back to the
        // original URL.
        if (u == null)
            return "";

        String t = secret.encryUrl(u, "");

        if (t == null || t.length() == 0) {
            t = u;
        }

        return t;
    }

    public String preEncryUrl(String u) {
        String t = secret.preencryUrl(u, "");

        if (t == null || t.length() == 0) {
            t = u;
        }

        return t;
    }

    public String encryWUrl(String u) {
        String t = secret.encryWUrl(u, "");

        if (t == null || t.length() == 0) {
            t = u;
        }

        return t;
    }

    public void encryRequest(boolean forWeb) {

        String svrPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiUMdEw/amBrbB+vvsGbz4zG6CSjrnF8GmK1TyNbnj7PH7gCrpJmRWu0b/OjOCT6RcQe4vvT56ykwqAqL+HHDIeHzeeaxYHJCfIPpBMXwPgJU49zoFGOpGSp1tsIygNrIUfG1Yu2J/1VRNiTeFOlpVe8uqNyO51AVGRSwWFT+nrpwIDAQAB";

        // forWeb is passed as 1 or 0 together with the fixed key string.
        secret.encryRequest(forWeb ? 1 : 0, svrPublicKey);
    }


    public String encryUac(String content, byte[] b) {
        return secret.encryUAC(content, b);
    }

    public int getDNSIdFormJNI() {
        return secret.getDNSIdFormJNI();
    }

    public String getDNSKeyFormJNI() {
        return secret.getDNSKeyFormJNI();
    }

    public String a() {
        return secret.a();
    }

    public String b() {
        return secret.b();
    }

    public String c(Context ctx) {
        return secret.c(ctx);
    }


    public String e(Context ctx) {
        return secret.e(ctx);
    }

    public void d(String b) {
        secret.d(b);
    }

    public boolean f() {
        return secret.f();
    }

    public boolean g() {
        return secret.g();
    }

    public boolean i() {
        return secret.h();
    }

    public boolean j() {
        return secret.k();
    }

    public boolean l() {
        return secret.m();
    }

    public boolean n() {
        return secret.g();
    }
    public String o(String u) {
        return secret.o(u);
    }

    public boolean p(String p, String v) {
        return secret.abc(p, v);
    }

    public boolean p2(String p, String v) {
        return secret.p2(p, v);
    }

    public boolean q(Context ctx, long serverTime, String startCode,
                           String runCode) {
        return secret.q(ctx, serverTime, startCode, runCode);
    }

    public String r(String crypted, String seed) {
        return secret.r(crypted, seed);
    }

    public String ww(long time, String hex, String k,
                                  String startCode) {
        // The time is passed as its decimal string form.
        return secret.wv("" + time, hex, k, startCode);
    }

    public String decrypt(String key) {
        return "e5t8l0g3";
    }

}
