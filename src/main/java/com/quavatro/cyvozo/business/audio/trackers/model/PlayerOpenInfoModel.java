package com.quavatro.cyvozo.business.audio.trackers.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The player's "playeropeninfo" report, read whole from the log JSON and posted on the event bus.
 */
public class PlayerOpenInfoModel implements ProguardKeep {
}
