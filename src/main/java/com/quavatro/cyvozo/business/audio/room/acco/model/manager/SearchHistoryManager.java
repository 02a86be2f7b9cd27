/*
 * Stores a recent-search list as a JSON array string under a caller-chosen key in the default
 * Pickles store, so room and accompaniment searches keep separate lists. getHistory parses the
 * stored text back into a list. addHistory reads that list, moves the new term to the front, drops
 * overlapping terms through the two merge passes and keeps at most ten before writing it back.
 * remoreHistoryItem edits the stored array directly, and cleanHistory deletes the key.
 */
package com.quavatro.cyvozo.business.audio.room.acco.model.manager;

import app.util2.StringUtils;
import com.pelvonia.amino.util.Pickles;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryManager {

    public static final String ROOM_HISTORY = "room.search.history";
    public static final String ACCO_HISTORY = "acc.search.history";
    private final String TAG = "search.history";
    /**
     * The only constructor overwrites this default, so each instance uses the key its caller
     * passes.
     */
    private String storeKey = ACCO_HISTORY;

    public SearchHistoryManager(String storeKey) {
        this.storeKey = storeKey;
    }

    public ArrayList<String> getHistory() {
        ArrayList<String> history = new ArrayList<>();
        // 1 获取缓存
        String historyString = Pickles.getDefaultPickle().get(storeKey, String.class);
        // Nothing stored yields an empty list, as does text that fails to parse below, so callers
        // never receive null.
        if (historyString == null) {
            return history;
        }
        // 2 转换
        JSONArray historyArray = null;
        try {
            historyArray = new JSONArray(historyString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (historyArray == null) {
            return history;
        }
        // 3 获取歷史
        for (int i = 0; i < historyArray.length(); i++) {
            try {
                // Entries that getString rejects are skipped, so the result can be shorter than
                // the stored array.
                history.add(historyArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return history;
    }

    public void addHistory(String item) {
        // 0 判空
        if (StringUtils.isEmptyOrBlankOrNullStr(item)) return;
        // 1 获取原有歷史
        ArrayList<String> history = getHistory();

        // 3 删除已经有的Item
        if (history.contains(item)) {
            // An exact match is moved rather than duplicated: it is removed here and reinserted at
            // index 0 as the newest entry.
            history.remove(item);
        }

        // 4 添加歷史
        history.add(0, item);

        // 5 剔除掉类似歷史
        history = historyIncreasingMerge(history);
        history = historyDeclineMerge(history);

        // 6 截取数量
        while (history.size() > 10) {
            history.remove(10);
        }

        // 7 转换，存储
        JSONArray jsonArray = new JSONArray();
        for (String his : history) {
            jsonArray.put(his);
        }
        // Stored as the bytes of the JSON text; getHistory reads it back as a String under the
        // same key.
        Pickles.getDefaultPickle().put(storeKey, jsonArray.toString().getBytes());
    }


    /**
     * 递增融合
     */

    public ArrayList<String> historyIncreasingMerge(ArrayList<String> history) {
        // Lists of zero or one entry come back as the same instance, unfiltered. Blank entries are
        // removed and leave both trackers unchanged.
        if (history == null || history.size() <= 1) return history;
        ArrayList<String> incresedHistory = new ArrayList<>();
        String lastHistory = "";
        String birthdayHistory = "";
        for (int index = 0; index < history.size(); index++) {
            String curHistory = history.get(index);
            // 过滤空值或无效字符串
            if (StringUtils.isEmptyOrBlankOrNullStr(curHistory)) {
                continue;
            }
            // 上一条 包含 当前 ， 且 出生日 包含 上一条 时跳过添加
            if (!lastHistory.contains(curHistory) || !birthdayHistory.contains(lastHistory)) {
                incresedHistory.add(curHistory);
                lastHistory = curHistory;
                birthdayHistory = lastHistory;
                continue;
            }
            birthdayHistory = curHistory;
        }
        return incresedHistory;
    }


    /**
     * 递减融合
     */

    public ArrayList<String> historyDeclineMerge(ArrayList<String> history) {
        // Drops an entry that contains the entry right before it, whether that one was kept or
        // dropped, because birthdayHistory also moves to each dropped term. A chain such as [a,
        // ab, abc] collapses to [a], while [ab, x, abc] stays whole. The first non-blank entry is
        // always kept, since both trackers start empty.
        if (history == null || history.size() <= 1) return history;
        ArrayList<String> declineHistory = new ArrayList<>();

        String lastHistory = "";
        String birthdayHistory = "";
        for (int index = 0; index < history.size(); index++) {
            String curHistory = history.get(index);
            // 是否跳过
            boolean skip = false;
            if (StringUtils.isEmptyOrBlankOrNullStr(curHistory)) {
                continue;
            }
            if (StringUtils.isEmptyOrBlankOrNullStr(lastHistory) && StringUtils.isEmptyOrBlankOrNullStr(birthdayHistory)) {
                declineHistory.add(curHistory);
            } else if (curHistory.contains(birthdayHistory)) {
                // 当前 包含 出生日 , 同时跳过本次添加
                skip = true;
                birthdayHistory = curHistory;
            } else {
                declineHistory.add(curHistory);
            }
            if (!skip) {
                lastHistory = curHistory;
                birthdayHistory = lastHistory;
            }
        }
        return declineHistory;
    }


    public void cleanHistory() {
        Pickles.getDefaultPickle().delete(storeKey);
    }

    /**
     * Compares item with each stored entry after trimming the entry but not item, and keeps the
     * remaining entries in their original untrimmed form. It does not go through getHistory or the
     * merge passes.
     */
    public void remoreHistoryItem(String item) {
        if (StringUtils.isEmptyOrBlankOrNullStr(item)) return;
        String historyString = Pickles.getDefaultPickle().get(storeKey, String.class);
        if (historyString == null) {
            return;
        }

        JSONArray historyArray = null;
        JSONArray filerHistoryArray = new JSONArray();
        try {
            historyArray = new JSONArray(historyString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (historyArray == null) {
            return;
        }

        for (int i = 0; i < historyArray.length(); i++) {
            try {
                String tmp = historyArray.optString(i);
                if (!item.equals(tmp.trim())) {
                    filerHistoryArray.put(tmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        filerHistoryArray.toString();
        Pickles.getDefaultPickle().put(storeKey, filerHistoryArray.toString().getBytes());
    }

}
