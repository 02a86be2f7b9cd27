/*
 * One argument-free completion callback, taken by LinkSeatView.setCallBack.
 */
package app.live.svga;

public interface SvgaCallback {

    void onComplete();
}
