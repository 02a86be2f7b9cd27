/*
 * Payload for basic_atom_update, a Quality log that is neither real-time nor path-carrying; its
 * only field, atom, defaults to an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    通用网络请求层更新事件
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "basic_atom_update", md_etype = LogType.Quality)
public class TrackBasicAtomUpdate implements ProguardKeep {

    public String atom = "";
}
