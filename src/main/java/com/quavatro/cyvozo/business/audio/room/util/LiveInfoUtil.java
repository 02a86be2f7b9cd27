/*
 * Static checks that classify a room from a LiveModel's room_id or live_type string. A lookup
 * builds the audio console parameter string for an effect level.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.util.SVPathUtils;

/**
 * 直播间请求回来的信息，需要特殊处理
 */
public class LiveInfoUtil {

    /**
     * 是否是派对。根据房间ID 和 字段live_type
     *
     * @return 是否是派对房间
     */
    public static boolean checkIsAudioLiveModel(LiveModel liveModel) {
        if (liveModel == null) {
            return false;
        }
        // Either room_id 400 or live_type "audiolive" is enough. Otherwise the club check decides,
        // so every room that passes checkIsAudioClubModel also passes this check.
        if (liveModel.room_id == 400 || "audiolive".equals(liveModel.live_type)) {
            return true;
        }
        return checkIsAudioClubModel(liveModel);
    }

    /**
     * 是否是有驻唱歌手的会所
     */
    public static boolean checkIsAudioClubModel(LiveModel liveModel) {
        if (liveModel == null) {
            return false;
        }
        if (liveModel.room_id == 600 ||
                "residentlive".equals(liveModel.live_type)) {
            return true;
        }
        return false;
    }

    /**
     * 获取直播间混音台音效参数
     */
    public static String getAudioSoundConsole(int effectLevel) {
        // Levels 0 to 3 map to query-style strings that differ only in reverb, reverbvalue and
        // MicBass, and each ends with the voice effects directory as pcmpath. Any other level
        // returns null, which callers must handle.
        String path = SVPathUtils.getSVVoiceEffectsDir();
        switch (effectLevel) {
            case 0:
                return "denoise=true&reverb=6&reverbvalue=0&MicBass=0&bright=45&pcmpath=" + path;
            case 1:
                return "denoise=true&reverb=6&reverbvalue=0&MicBass=5&bright=45&pcmpath=" + path;
            case 2:
                return "denoise=true&reverb=5&reverbvalue=50&MicBass=0&bright=45&pcmpath=" + path;
            case 3:
                return "denoise=true&reverb=3&reverbvalue=50&MicBass=0&bright=45&pcmpath=" + path;
            default:
                return null;
        }
    }

}
