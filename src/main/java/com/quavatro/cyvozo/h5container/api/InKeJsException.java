package com.quavatro.cyvozo.h5container.api;

/**
 * Thrown when a page handler is registered under an action that is unknown, taken or not registered.
 */
public class InKeJsException extends Exception {
    public InKeJsException(String message) {
        super(message);
    }
}
