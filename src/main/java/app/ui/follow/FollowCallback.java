package app.ui.follow;

/**
 * Result of following the room's anchor: onSuccess once the follow holds, onFail when it cannot
 * be made.
 */
public interface FollowCallback {

    void onSuccess();

    void onFail();
}
