/*
 * Single-method callback contract: implementers supply a no-argument release() returning nothing.
 */
package app.enterroom;

public interface EffectCallback {
    void release();
}
