/*
 * Event record for the "live_beauty_para" click event, logged non-realtime and without path info;
 * its four public string fields start empty rather than null.
 */
package torviNor.beauty.track;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        isCarryPathInfo = false, isRealTime = false, md_eid = "live_beauty_para", md_etype = LogType.Click
)
public class TrackLiveBeautyPara implements ProguardKeep {

    public String is_new = "";

    public String para = "";

    public String filter = "";

    public String beauty_gear = "";
}
