/*
 * Payload for feed_comment_perm, a non-real-time Click log without path info; permissions is one
 * string, so any set of values has to be encoded into it.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    Feed评论权限
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_comment_perm", md_etype = LogType.Click)
public class TrackFeedCommentPerm implements ProguardKeep {

    public String permissions = "";
}
