/*
 * Callback for seat changes, user joins, and user updates carrying a seat index and action.
 */
package f.n.c.y.a.friend.seat;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface AudioSeatListener {
    void onSeatChanged(int seatIndex);

    void onUserJoined(UserModel user);

    void onUserUpdated(UserModel user, int seatIndex, int action);
}
