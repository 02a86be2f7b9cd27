package com.wellara.conn.core.crypto;

/**
 * The server's public key used by the handshake, with the version the server knows it by.
 */
public class RsaKey {
    public final String version;
    public final String publicKey;

    public RsaKey(String version, String publicKey) {
        this.version = version;
        this.publicKey = publicKey;
    }
}
