/*
 * Keeps four voice settings (music gain, voice gain, tone gain and an environment type) in memory,
 * mirrors each to the ClubManagerInstance singleton, and persists all four as one JSON string
 * under a single preference key. The constructor loads the saved values and applies them. Each
 * setter then pushes its new value to the audio side and rewrites the whole JSON record.
 */
package com.quavatro.cyvozo.business.audio.room.acco.model.manager;

import app.util2.StringUtils;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.util.SVPathUtils;
import com.quavatro.meelivevideo.BuildConfig;
import com.quavatro.meelivevideo.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class EqManager {
    /**
     * Environment types: buildParam maps each one to an effect preset, while the int itself is
     * what gets stored and saved.
     */
    public static final int TYPE_ORIGINAL = 0;
    public static final int TYPE_TALK_SHOW = 1;
    public static final int TYPE_FREE_SING = 2;
    public static final int TYPE_BEAUTY_SING = 3;
    public static final int TYPE_EMPTY_SPIRIT = 4;

    public static final int DEFAULT_TONE_GAIN = 4;
    public static final int DEFAULT_MUSIC_GAIN = 50;
    public static final int DEFAULT_VOICE_GAIN = 50;
    public static final int DEFAULT_ENV = EqManager.TYPE_ORIGINAL;
    private static final String KEY = "SDJ_EQ";

    /**
     * Field initializers run before this body even though they appear below it, so loadConfig
     * starts from the defaults and keeps them for anything it cannot read.
     */
    public EqManager() {
        loadConfig();
    }

    private int music_gain = DEFAULT_MUSIC_GAIN;
    private int voice_gain = DEFAULT_VOICE_GAIN;
    private int tone_gain = DEFAULT_TONE_GAIN;
    private int env = DEFAULT_ENV;

    public int getMusicGain() {
        return music_gain;
    }

    public void setMusicGain(int music_gain) {
        this.music_gain = music_gain;
        // No range check is done here; the given value is forwarded and saved as is. The voice and
        // tone setters follow the same pattern.
        ClubManagerInstance.getInstance().setMusicGain(music_gain);
        saveConfig();
    }

    public int getVoiceGain() {
        return voice_gain;
    }

    public void setVoiceGain(int voice_gain) {
        this.voice_gain = voice_gain;
        ClubManagerInstance.getInstance().setVoiceGain(voice_gain);
        saveConfig();
    }

    public int getToneGain() {
        return tone_gain;
    }

    public void setToneGain(int tone_gain) {
        this.tone_gain = tone_gain;
        ClubManagerInstance.getInstance().setMusicTone(tone_gain);
        saveConfig();
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        // The effect is applied before the field changes. buildParam yields null for any type
        // outside 0..4, and that result is passed on unchanged, while the type itself is still
        // stored and saved.
        ClubManagerInstance.getInstance().setAudioEffectParams(buildParam(env));
        this.env = env;
        saveConfig();
    }

    /**
     * 根据音效类型生成音效参数，未知类型返回 null
     */
    private String buildParam(int type) {
        // All five presets share the same parameter string except for the reverb value, and each
        // ends with the voice-effects directory as pcmpath; for example TYPE_FREE_SING (2) selects
        // reverb=1.
        String path = SVPathUtils.getSVVoiceEffectsDir();
        switch (type) {
            case TYPE_TALK_SHOW:
                return "denoise=true&reverb=0&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + path;
            case TYPE_FREE_SING:
                return "denoise=true&reverb=1&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + path;
            case TYPE_BEAUTY_SING:
                return "denoise=true&reverb=3&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + path;
            case TYPE_EMPTY_SPIRIT:
                return "denoise=true&reverb=5&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + path;
            case TYPE_ORIGINAL:
                return "denoise=true&reverb=6&reverbvalue=50&MicBass=1&bright=45&pcmpath=" + path;
        }
        return null;
    }

    public void loadConfig() {
        // An absent key reads as the given default "", which is meant to take the defaults branch
        // below.
        String configString = StarPrefUtil.getStringData(KEY, "");

        if (BuildConfig.DEBUG) {
            Log.i("EqManager", "config: " + configString);
        }

        if (!StringUtils.isEmptyOrBlankOrNullStr(configString)) {
            JSONObject json;
            try {
                // Keys missing from the JSON fall back to their own defaults through optInt. If
                // the text is not valid JSON, the constructor throws before any assignment and
                // every field keeps its current value.
                json = new JSONObject(configString);
                this.music_gain = json.optInt("music_gain", DEFAULT_MUSIC_GAIN);
                this.voice_gain = json.optInt("voice_gain", DEFAULT_VOICE_GAIN);
                this.tone_gain = json.optInt("tone_gain", DEFAULT_TONE_GAIN);
                this.env = json.optInt("env", DEFAULT_ENV);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            this.music_gain = DEFAULT_MUSIC_GAIN;
            this.voice_gain = DEFAULT_VOICE_GAIN;
            this.env = DEFAULT_ENV;
            this.tone_gain = DEFAULT_TONE_GAIN;
        }
        // Both branches reach this point, so the engine receives the current values even after a
        // parse failure. The environment goes through setVoiceEnvironment with the raw type, not
        // through buildParam as in setEnv.
        ClubManagerInstance.getInstance().setMusicGain(music_gain);
        ClubManagerInstance.getInstance().setVoiceGain(voice_gain);
        ClubManagerInstance.getInstance().setMusicTone(tone_gain);
        ClubManagerInstance.getInstance().setVoiceEnvironment(env);
    }

    /**
     * Writes all four fields together, so each setter call replaces the whole stored record rather
     * than a single key.
     */
    public void saveConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("music_gain", music_gain);
            jsonObject.put("voice_gain", voice_gain);
            jsonObject.put("tone_gain", tone_gain);
            jsonObject.put("env", env);
        } catch (Exception e) {
        }
        StarPrefUtil.setStringData(KEY, jsonObject.toString());
    }

    /**
     * Overwrites the stored record with an empty string; the in-memory fields and the audio engine
     * are left as they are.
     */
    public void clearConfig() {
        StarPrefUtil.setStringData(KEY,"");
    }
}
