package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event basic_install, carries no fields besides the event itself.
 */
@Track(isRealTime = false, md_eid = "basic_install", md_etype = LogType.Action)
public class TrackBasicInstall implements ProguardKeep {

}
