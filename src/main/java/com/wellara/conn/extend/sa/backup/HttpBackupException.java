package com.wellara.conn.extend.sa.backup;

/**
 * The SA HTTP backup request failed (network error or a status other than 200).
 */
public class HttpBackupException extends Exception {

    public HttpBackupException(String message) {
        super(message);
    }

    public HttpBackupException(String message, Throwable cause) {
        super(message, cause);
    }
}
