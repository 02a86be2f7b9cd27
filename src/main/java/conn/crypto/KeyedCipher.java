/*
 * Wraps one fixed key around the RC4 routine in Rc4: encrypt runs RC4 and then passes the output
 * through Codec.encode, while decrypt returns the raw RC4 output with no codec step.
 */
package conn.crypto;

import app.link.conn.core.util.Codec;

public class KeyedCipher {

    public final String key;

    public KeyedCipher(String key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] data) {
        try {
            return Codec.encode(Rc4.rc4Process(data, key));
        } catch (Exception e) {
            throw new RuntimeException("impossible", e);
        }
    }

    public byte[] decrypt(byte[] data) {
        try {
            return Rc4.rc4Process(data, key);
        } catch (Exception e) {
            throw new RuntimeException("impossible", e);
        }
    }
}
