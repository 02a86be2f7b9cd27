/*
 * Payload for the non-real-time click event template_type_click; live_id starts as an empty string
 * rather than null, and show_id starts at 0.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "template_type_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 模板类型点击回调
 */
public class TrackTemplateTypeClick implements ProguardKeep{

    /**
     *  直播id
     */
    public String live_id = "";

    /**
     * 类型
     */

    public int show_id;

}
