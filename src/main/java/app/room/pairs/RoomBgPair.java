/*
 * Immutable pairing of a name with a RoomBgInfo; both are stored as given at construction,
 * including null.
 */
package app.room.pairs;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class RoomBgPair {

    public final String name;

    public final RoomBgInfo bgInfo;

    public RoomBgPair(String name, RoomBgInfo bgInfo) {
        this.name = name;
        this.bgInfo = bgInfo;
    }
}
