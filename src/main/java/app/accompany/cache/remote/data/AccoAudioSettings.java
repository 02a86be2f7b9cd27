/*
 * Holds four accompaniment mix values, persisted together as one JSON string in AppPreferences and
 * pushed to ClubRoomManager. The constructor calls loadSettings, so creating an instance also
 * applies the stored or default values to the room manager. saveSettings writes all four fields
 * and flushes. setMusicGain applies the new gain to the room manager and then persists every
 * field.
 */
package app.accompany.cache.remote.data;

import app.audio.club.link.ClubRoomManager;
import app.storage.AppPreferences;
import app.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccoAudioSettings {
    /**
     * 音乐增益
     */
    public int musicGain = 50;

    /**
     * 人声增益
     */
    public int voiceGain = 50;

    /**
     * 音效
     */
    public int toneGain = 4;

    /**
     * 效果环境
     */
    public int env = 0;

    public AccoAudioSettings() {
        loadSettings();
    }

    public int getMusicGain() {
        return musicGain;
    }

    /**
     * 加载设置
     */
    public void loadSettings() {
        String acco_audio_settings = AppPreferences.getInstance().getString("", "");
        if (!StringUtils.isEmpty(acco_audio_settings)) {
            try {
                // If parsing fails, the fields keep their current values: the defaults on first
                // construction, or the previous values on a reload. Those values are still pushed
                // to ClubRoomManager below.
                JSONObject jsonObject = new JSONObject(acco_audio_settings);
                // Any key missing from stored JSON falls back to the same default used for an
                // empty preference.
                this.musicGain = jsonObject.optInt("music_gain", 50);
                this.voiceGain = jsonObject.optInt("voice_gain", 50);
                this.toneGain = jsonObject.optInt("tone_gain", 4);
                this.env = jsonObject.optInt("env", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.musicGain = 50;
            this.voiceGain = 50;
            this.env = 0;
            this.toneGain = 4;
        }
        // This runs on every path, so the room manager always matches the fields after a load.
        // Note that musicGain is passed to setMicGain and toneGain to setNoiseLevel.
        ClubRoomManager.getInstance().setMicGain(this.musicGain);
        ClubRoomManager.getInstance().setVoiceGain(this.voiceGain);
        ClubRoomManager.getInstance().setNoiseLevel(this.toneGain);
        ClubRoomManager.getInstance().setReverseType(this.env);
    }

    /**
     * 保存设置
     */
    public void saveSettings() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("music_gain", this.musicGain);
            jsonObject.put("voice_gain", this.voiceGain);
            jsonObject.put("tone_gain", this.toneGain);
            jsonObject.put("env", this.env);
        } catch (Exception e) {
        }
        AppPreferences.getInstance().putString("", jsonObject.toString());
        AppPreferences.getInstance().flush();
    }

    public void setMusicGain(int musicGain) {
        this.musicGain = musicGain;
        ClubRoomManager.getInstance().setMicGain(musicGain);
        saveSettings();
    }
}
