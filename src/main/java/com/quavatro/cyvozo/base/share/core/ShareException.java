package com.quavatro.cyvozo.base.share.core;

public class ShareException extends RuntimeException {
    /**
     * Stays -1 unless the two-argument constructor or setCode supplies a code; the message-only
     * and cause constructors leave it at -1.
     */
    private int mCode = -1;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    /**
     * Constructs an ShareException from given message.
     *
     * @param message The message.
     */
    public ShareException(String message) {
        super(message);
    }

    /**
     * Constructs an ShareException from given message and error code.
     *
     * @param message The message.
     * @param code    The error code.
     */
    public ShareException(String message, int code) {
        super(message);
        this.mCode = code;
    }

    /**
     * Constructs an ShareException from given message and a cause.
     *
     * @param message The message.
     * @param cause   The cause.
     */
    public ShareException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs an ShareException from the given cause.
     *
     * @param cause The cause.
     */
    public ShareException(Throwable cause) {
        super(cause);
    }
}
