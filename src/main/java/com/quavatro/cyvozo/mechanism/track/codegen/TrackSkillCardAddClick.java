package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * 加号
 */
@Track(isRealTime = false, md_eid = "my_skillcard_plus_click", md_etype = LogType.Click)
public class TrackSkillCardAddClick implements ProguardKeep {
}
