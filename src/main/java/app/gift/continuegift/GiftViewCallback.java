/*
 * Callbacks for a gift view's visibility changes and its dismissal.
 */
package app.gift.continuegift;

public interface GiftViewCallback {
    void onVisibilityChanged(boolean isShow);

    void onDismiss();
}
