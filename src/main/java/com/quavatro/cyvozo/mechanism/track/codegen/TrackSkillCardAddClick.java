package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 加号
 */
@Track(isRealTime = false, md_eid = "my_skillcard_plus_click", md_etype = LogType.Click)
public class TrackSkillCardAddClick implements ProguardKeep {
}
