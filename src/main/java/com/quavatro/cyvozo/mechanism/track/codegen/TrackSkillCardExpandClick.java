/*
 * Payload for the non-real-time click event skillcard_pulldown_click; tid is an int that defaults
 * to 0, while the content kind in type is a string code.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "skillcard_pulldown_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 个人名片页展开按钮点击回调
 */
public class TrackSkillCardExpandClick implements ProguardKeep {
    /**
     * 主播id
     */
    public int tid;

    /**
     * 技能内容：语音0，文字为1
     */
    public String type;
}
