/*
 * Stand-in for the back end's phone-code account endpoints of the other version (new-device check:
 * DevIndifyActivity asks for a voice code, DevTelCodeIndifyActivity sends it back). The phone number
 * arrives RSA-encrypted with src/main/assets/rsa_public_key.pem; this file holds the private half of
 * that stand-in key pair. A code is issued per phone and kept in memory; phone_login accepts only the
 * request id and code last issued for that phone; unlock (PhoneVerifyActivity) takes them likewise and
 * lifts the block of the uid it names. Entry point: DeviceEndpoints.install(server).
 */
package com.ixvivo.starstar.standin;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public final class DeviceEndpoints {

    public static final int WRONG_CODE = 1201;

    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMTLzIcMkOTNBeS6SFN5ThPwL3DGCRCs18jdz+1fLDyburcLzGtKisMmyDdNI9ZMJaGYPajeHlpexGouLxcHFfJbL9hWnDjwTPuaA9ulVBqejFnyI8VhjqtZNXgo7m9NAfia/3stn3KaopV6tdctliVppBVFxldrqEVeMq1iHls5AgMBAAECgYEAhb7sFaxYnOcp5jUkCncatTo7Q62TY53UWVNGiNBxxA8ialy+ZPyYKeElmU/31yCRQq2w2h97CXf2jSMuJbxPEN+cN+zFUgtgM96sYqrG1U02D8j5eIGtcIxhTlEvKCHBO7qNdccTWKeUHim1D0ykc74mrSzCUXEvk9UcV6KC7gECQQD+mKyd4Xq6VqxgYLKvwxwnESSQ6z2wA3AvDQsf3LvTp4nkjai/fAwEiw+jlWk8FyP7buu2Kr/ouFlKr7TTL7XRAkEAxeGMRrws3ENVDFguF0jw7M5Ka/NAPmVaVFW/cTsfXREnKtDoul5ZoDQLSkSWfSpOXW8Cr+mWEOAHo1EN2qvg6QJBAL5hjpsVFEApNgdv5860+OVh1VUlA+EOASK9/zaZSj8QhnXJVIm0CgyPrGcoACR2LWsEW/DB8PXmfKbz0yUlBTECQD4Enq5cs8Kk57bivC9YEQpm7TRAHNZxdYoRBds7KG1GvvvQVeBzSavII/G25WN9KuplrHXtw7auQDaTZMAwNmECQFdz5EhacjnZWucL9Nz5C2StZyTH5J+sOc1gNYwSOHan2Z4nr1E2iqfYaG5qvSK9h5DYNcM5LB9LRzEbaOKRolo=";

    /** phone -> {request id, code} last issued. */
    private final Map<String, String[]> issued = new ConcurrentHashMap<>();
    private final Map<String, Integer> uids = new ConcurrentHashMap<>();
    private final Map<String, Boolean> verified = new ConcurrentHashMap<>();
    private final Map<Integer, String> unlocked = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(30001);
    private final AtomicInteger nextRequest = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();

    private DeviceEndpoints() {
    }

    /** Registers the routes; the state is kept in server.state["device"]. */
    public static DeviceEndpoints install(StandInServer s) {
        DeviceEndpoints e = new DeviceEndpoints();
        s.state.put("device", e);
        s.route("/user/account/phone_code", e::phoneCode);
        s.route("/user/account/phone_login", e::phoneLogin);
        s.route("/user/account/unlock", e::unlock);
        return e;
    }

    /** The code last issued for phone (country code + number), as the voice call reads it out; or null. */
    public String codeFor(String phone) {
        String[] sent = issued.get(phone);
        return sent == null ? null : sent[1];
    }

    /** Whether phone (country code + number) passed a code check. */
    public boolean verified(String phone) {
        return verified.containsKey(phone);
    }

    /** The phone (country code + number) that lifted uid's block, or null. */
    public String unlockedBy(int uid) {
        return unlocked.get(uid);
    }

    private Object phoneCode(HttpStandIn.Request r) {
        String phone = decrypt(r.param("phone"));
        if (phone == null || !md5(phone).equals(r.param("secret"))) {
            return HttpStandIn.error(1200, "手机号错误");
        }
        String requestId = "req" + nextRequest.getAndIncrement();
        issued.put(phone, new String[] {requestId, String.format("%06d", random.nextInt(1000000))});
        return StandInServer.ok("request_id", requestId);
    }

    private Object phoneLogin(HttpStandIn.Request r) {
        String phone = decrypt(r.param("phone"));
        String[] sent = phone == null ? null : issued.get(phone);
        String code = r.param("code");
        if (sent == null || !sent[0].equals(r.param("request_id")) || !sent[1].equals(code)
                || !md5(phone + "#" + code).equals(r.param("secret"))) {
            return HttpStandIn.error(WRONG_CODE, "验证码错误");
        }
        issued.remove(phone);
        verified.put(phone, true);
        int uid = uids.computeIfAbsent(phone, k -> nextUid.getAndIncrement());
        return StandInServer.ok("uid", uid, "session", "s" + uid, "first_login", false, "phone", phone);
    }

    private Object unlock(HttpStandIn.Request r) {
        String phone = decrypt(r.param("phone"));
        String[] sent = phone == null ? null : issued.get(phone);
        if (sent == null || !sent[0].equals(r.param("request_id")) || !sent[1].equals(r.param("code"))
                || !md5(phone).equals(r.param("secret"))) {
            return HttpStandIn.error(WRONG_CODE, "验证码错误");
        }
        issued.remove(phone);
        unlocked.put(Integer.parseInt(r.param("uid")), phone);
        return StandInServer.ok();
    }

    private static String decrypt(String base64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
