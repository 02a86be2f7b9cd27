/*
 * Wraps one final list of MakeFriendAudiosLoveValue entries, storing the caller's list reference
 * without copying it.
 */
package com.quavatro.cyvozo.business.audio.club.event;

import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;

import java.util.List;

/**
 * 描述：亲密度
 */
public class LoveValueChangeEvent {
    public final List<MakeFriendAudiosLoveValue> list;

    public LoveValueChangeEvent(List<MakeFriendAudiosLoveValue> list) {
        this.list = list;
    }
}
