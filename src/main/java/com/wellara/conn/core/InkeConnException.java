/*
 * Checked exception for long-connection failures, with two subclasses so callers can catch a
 * missing network or a bad server address apart from other failures.
 */
package com.wellara.conn.core;

/**
 * Failure of the long connection (no channel, no network, no valid address, ...).
 */
public class InkeConnException extends Exception {

    public InkeConnException(String message) {
        super(message);
    }

    public InkeConnException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class NoNetWorkException extends InkeConnException {
        /**
         * Fixed message, and no cause is attached.
         */
        public NoNetWorkException() {
            super("network is not connected");
        }
    }

    public static class InvalidConnAddressException extends InkeConnException {
        public InvalidConnAddressException(String message) {
            super(message);
        }
    }
}
