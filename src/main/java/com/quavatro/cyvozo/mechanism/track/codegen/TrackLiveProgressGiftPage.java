package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间内直播礼物页面，展示/消失 （服务端不做该数据决策， 仅仅是点击一次序列生成，给前端自己做数据分析提供指标）
 * 
 */
@Track(md_eid = "live_progress_gift_page", md_etype = LogType.Visit, isRealTime = false)
public class TrackLiveProgressGiftPage implements ProguardKeep {

}
