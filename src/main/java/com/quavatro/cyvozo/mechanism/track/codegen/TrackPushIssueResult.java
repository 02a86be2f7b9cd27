/*
 * Declares the push_issue_result Action event, with isRealTime and isCarryPathInfo both true,
 * holding a single result string that starts empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "push_issue_result",md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackPushIssueResult implements ProguardKeep {
    public String result = "";
}
