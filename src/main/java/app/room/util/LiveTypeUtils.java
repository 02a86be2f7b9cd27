/*
 * Classifies a live model as resident or audio by its room id or its live_type string. A resident
 * live also counts as audio. getDenoiseParams builds an audio parameter query string for four
 * preset types.
 */
package app.room.util;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.util.format.PcmPathProvider;

/**
 * 类型辅助类
 *
 */
public class LiveTypeUtils {

	public static boolean isResidentLive(LiveModel model) {
		if (model == null) return false;
		// Either room_id 600 or live_type "residentlive" is enough, and a null model is never
		// resident.
		if (model.room_id == 600 || "residentlive".equals(model.live_type)) return true;
		return false;
	}

	public static boolean isAudioLive(LiveModel liveModel) {
		if (liveModel == null) return false;
		if (liveModel.room_id == 400 || "audiolive".equals(liveModel.live_type)) return true;
		return isResidentLive(liveModel);
	}

	/**
	 * Types 0 to 3 return a query string that ends with the voice directory from PcmPathProvider,
	 * and any other type returns null.
	 */
	public static String getDenoiseParams(int type) {
		String pcmFolder = PcmPathProvider.getVoiceDir();
		String params = null;
		switch (type) {
			case 0:
				params = "denoise=true&reverb=6&reverbvalue=0&MicBass=0&bright=45&pcmpath="
					+ pcmFolder;
				break;
			case 1:
				params = "denoise=true&reverb=6&reverbvalue=0&MicBass=5&bright=45&pcmpath="
					+ pcmFolder;
				break;
			case 2:
				params = "denoise=true&reverb=5&reverbvalue=50&MicBass=0&bright=45&pcmpath="
					+ pcmFolder;
				break;
			case 3:
				params = "denoise=true&reverb=3&reverbvalue=50&MicBass=0&bright=45&pcmpath="
					+ pcmFolder;
				break;
		}
		return params;
	}
}
