/*
 * A pluggable POST transport that returns the raw response body.
 */
package com.wellara.conn.extend.sa.backup;

public interface HttpChannel {
    byte[] send(String url, byte[] data) throws Exception;
}
