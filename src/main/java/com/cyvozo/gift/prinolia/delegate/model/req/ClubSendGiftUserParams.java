package com.cyvozo.gift.prinolia.delegate.model.req;

import java.io.Serializable;

/** One receiver of a group gift: the user and the seat (pos) the user sits on. */
public class ClubSendGiftUserParams implements Serializable {

    public int uid;
    public int pos;

    public ClubSendGiftUserParams(int uid, int pos) {
        this.uid = uid;
        this.pos = pos;
    }
}
