/*
 * Payload for the non-real-time click event skillcard_edit_record_click; besides type and card_id
 * it carries click_type, a String rather than an int, so callers must pass the codes as text such
 * as "0".
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "skillcard_edit_record_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 编辑页点击语音回调
 */
public class TrackSkillCardEditRecordClick implements ProguardKeep {
    /**
     * 技能类型
     */
    public String type;

    /**
     * 0 开始 1 结束
     */
    public String click_type;

    /**
     * 技能卡片id
     */
    public String card_id;
}
