package com.cyvozo.gift.prinolia.delegate.model.manager.packers;

/**
 * Request parameter of the bag wall: the source the wall was opened from.
 */
public class PackersWallNetParam {

    private final int from;

    public PackersWallNetParam(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
