package com.wellara.conn.core.crypto;

/**
 * Holds the server's public key and encrypts the handshake's session key with it. The app
 * configures one (ConnectionConfiguration.rsaManager) only for connections with handshake.
 */
public interface RsaManager {

    RsaKey getKey();

    byte[] encrypt(byte[] key);
}
