/*
 * Receives notice of a successful purchase; the presenter passes Bundle.EMPTY.
 */
package app.game.bubble.presenter;

import android.os.Bundle;

/** @see GameBubbleView#bindBubble(int,BuyCallback)  */
public interface BuyCallback {
    void onBought(Bundle b);
}
