/*
 * Keeps the last loaded emoji list in one shared instance, together with the live room id it was
 * loaded for. An empty cache goes straight to the network; a filled cache is returned at once and,
 * when it belongs to another room, refreshed in the background.
 */
package app.emoji2;

import android.text.TextUtils;

import com.quavatro.cyvozo.req.EmojiListModel;

import modules.base.common.kit.app.utils.ListUtils;
import app.login.UserSessionManager;
import rx.Observable;

/**
 * 表情包内存缓存管理
 */
public class EmojiCache {

    /**
     * Live room id of the cached list; "0" after reset.
     */
    public String listKey = "0";
    public EmojiListModel emojiList;

    public static EmojiCache INSTANCE = new EmojiCache();

    public static EmojiCache getInstance() {
        return INSTANCE;
    }

    public Observable<EmojiListModel> getEmojiList(String liveId) {
        if (emojiList == null || ListUtils.isEmpty(emojiList.data)) {
            // 重新发起网络请求，当网络请求有效的时候，重新缓存数据。
            return EmojiLoader.loadEmojis(liveId, UserSessionManager.getInstance().getUid());
        } else {
            // Example: the cache holds room A's list and room B is requested, so A's list is
            // emitted now and a successful background load then replaces it with B's.
            if (!TextUtils.equals(listKey, liveId)) {
                // 后台进行更新操作。
                fetchEmojiList(liveId).subscribe();
            }
            return Observable.just(emojiList);
        }
    }

    public Observable<EmojiListModel> fetchEmojiList(String liveId) {
        return EmojiLoader.loadEmojis(liveId, UserSessionManager.getInstance().getUid());
    }

    /**
     * Clears only the key, not the list, so the next getEmojiList still returns the old list but
     * starts a background reload for any room id other than "0".
     */
    public void reset() {
        listKey = "0";
    }

    public void setEmojiList(EmojiListModel emojiList, String liveId) {
        this.emojiList = emojiList;
        this.listKey = liveId;
    }

}
