package com.quavatro.cyvozo.business.audio.makefriend.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/**
 * The love values of the users on the mic ("audios_score"), as a room message and as the score
 * list answer; score_info is null when the server sent none.
 */
public class MakeFriendAudiosScoreEvent implements ProguardKeep {
    public List<MakeFriendAudiosLoveValue> score_info;

    public List<MakeFriendAudiosLoveValue> getScore() {
        return score_info;
    }
}
