/*
 * Keeps one draft post per user and star in DiskCache as JSON. setSaveData overwrites the draft,
 * getSaveData reads it back or falls back to the separator-less key, and removeData deletes both.
 * The uid comes from UserManager at each call, so a draft is only found while the same user is
 * signed in.
 */
package com.pelvonia.amino.star.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.model.ImageBean;
import com.luck.picture.lib.entity.LocalMedia;
import com.sendtion.xrichtext.RichTextEditor;

import java.util.LinkedHashMap;
import java.util.List;

public class SaveSendArticleManager {

    public static class SaveData {
        public int starId;
        public int channelId;
        public String channel;
        public String sendTitle;
        public List<RichTextEditor.EditData> buildEditData;
        public String dir;
        public LocalMedia localMedia;
        public String videoTitle;
        public boolean isOriginal;
        public LinkedHashMap<String, ImageBean> picturesLiveData;
    }

    /**
     * Returns null when neither key holds a usable draft.
     */
    public static SaveData getSaveData(Context applicationContext,int starId){
        String uid = String.valueOf(UserManager.ins().getUid());
        // The key is the uid string, an underscore and starId; for example, uid 12 and star 3 give "12_3".
        // All three methods must build it the same way. Drafts under the older key (uid followed by
        // starId) are still read when their stored starId matches.
        String userKey = uid + "_" + starId;
        String str = DiskCache.getInstance(applicationContext).get(userKey);
        if (TextUtils.isEmpty(str)) {
            return getLegacySaveData(applicationContext, starId);
        } else {
            Logger.d("save/data get! str = %s", str);
            return Jsons.parseJson(str, SaveData.class);
        }
    }

    /**
     * The separator-less key is ambiguous: uid 1 with star 23 and uid 12 with star 3 both give
     * "123". A parsed draft is therefore returned only when its stored starId equals the requested
     * one.
     */
    private static SaveData getLegacySaveData(Context applicationContext, int starId) {
        String str = DiskCache.getInstance(applicationContext).get(String.valueOf(UserManager.ins().getUid()) + starId);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        SaveData saveData = Jsons.parseJson(str, SaveData.class);
        return saveData != null && saveData.starId == starId ? saveData : null;
    }


    /**
     * Replaces any draft under the same key, and nothing is ever written under the separator-less
     * key.
     */
    public static void setSaveData(Context applicationContext, int starId, int channelId, String channel, String sendTitle, List<RichTextEditor.EditData> buildEditData, String dir, LocalMedia localMedia, String videoTitle, boolean isOriginal, LinkedHashMap<String, ImageBean> picturesLiveData) {
        String uid = String.valueOf(UserManager.ins().getUid());
        String userKey = uid + "_" + starId;
        SaveSendArticleManager.SaveData saveData = new SaveSendArticleManager.SaveData();
        saveData.starId = starId;
        saveData.channelId = channelId;
        saveData.channel = channel;
        saveData.sendTitle = sendTitle;
        saveData.buildEditData = buildEditData;
        saveData.dir = dir;
        saveData.localMedia = localMedia;
        saveData.videoTitle = videoTitle;
        saveData.isOriginal = isOriginal;
        saveData.picturesLiveData = picturesLiveData;
        Logger.d("save/data compile! SaveData = %s", Jsons.toJson(saveData));
        DiskCache.getInstance(applicationContext).put(userKey, Jsons.toJson(saveData));
    }

    public static void removeData(Context applicationContext,int starId){
        String uid = String.valueOf(UserManager.ins().getUid());
        String userKey = uid + "_" + starId;
        DiskCache.getInstance(applicationContext).remove(userKey);
        // The separator-less entry is deleted only if it parses to this starId, so an entry for
        // another uid and star pair with the same digits stays.
        if (getLegacySaveData(applicationContext, starId) != null) {
            DiskCache.getInstance(applicationContext).remove(uid + starId);
        }
    }
}
