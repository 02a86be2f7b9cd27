package app.gift.core.spine.player;

/**
 * Told when a gift animation starts playing and when it ends, whether it finished, failed or was
 * cut off.
 */
public interface GiftPlayListener {
    void onPlayStart();

    void onPlayEnd();
}
