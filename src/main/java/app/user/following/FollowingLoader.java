/*
 * Contract for loading a keyword-filtered page of followed users into a ResultCallback.
 */
package app.user.following;

import app.network2.ResultCallback;

public interface FollowingLoader {

    void loadFollowings(String s, int startPos, int count, ResultCallback callback);
}
