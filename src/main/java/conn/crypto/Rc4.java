/*
 * Implements RC4: initState runs the key schedule, which shuffles a 256-byte identity permutation
 * with the key bytes, and rc4Process advances that state once per input byte and XORs the byte
 * with the selected state byte, so one call both encrypts and decrypts.
 */
package conn.crypto;

public class Rc4 {

    public static byte[] rc4Process(byte[] inBuff, String key) {

        int i = 0;
        int j = 0;

        // Each call rebuilds the state, so every call restarts the keystream from its beginning;
        // an empty key yields null, which fails on the first input byte.
        byte[] keys = initState(key);
        byte[] outBuff = new byte[inBuff.length];

        for (int n = 0; n < inBuff.length; n++) {
            i = (i + 1) & 0xFF;
            j = ((keys[i] & 0xFF) + j) & 0xFF;
            byte t = keys[i];
            keys[i] = keys[j];
            keys[j] = t;
            int t1 = ((keys[i] & 0xFF) + (keys[j] & 0xFF)) & 0xFF;
            byte inByte = inBuff[n];
            byte e = (byte) (keys[t1] ^ inByte);
            outBuff[n] = e;
        }
        return outBuff;
    }


    public static byte[] initState(String key) {
        byte[] tmp = new byte[256];
        for (int i = 0; i < 256; i++) {
            tmp[i] = (byte) i;
        }
        byte[] keys = key.getBytes();
        if (keys.length == 0) {
            return null;
        }
        int n = 0;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = ((keys[n] & 0xFF) + (tmp[i] & 0xFF) + j) & 0xFF;
            byte t = tmp[i];
            tmp[i] = tmp[j];
            tmp[j] = t;
            n++;
            n %= keys.length;
        }
        return tmp;
    }
}
