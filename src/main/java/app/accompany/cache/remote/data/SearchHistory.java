/*
 * Keeps recent search keywords as a JSON string array in AppPreferences under a caller-supplied
 * key, with the newest first. addHistory moves a keyword to the front and removes any exact
 * duplicate. It then collapses substring chains with removeOverlapEntries followed by
 * removeContainedEntries, and trims the list to ten entries. For example, history ["ab"] plus "a"
 * becomes ["a","ab"], and the containment pass reduces it to ["a"]. getHistory returns an empty
 * list when nothing is stored or the data does not parse.
 */
package app.accompany.cache.remote.data;

import app.storage.AppPreferences;
import app.util2.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <P>
 * This class 搜索历史
 */

public class SearchHistory {
    /**
     * The only constructor always overwrites this initial value.
     */
    public String historyKey = "acc.search.history";
    private static final int maxHistoryCount = 10;

    public SearchHistory(String key) {
        this.historyKey = key;
    }

    public void addHistory(String keyword) {
        if (StringUtils.isEmpty(keyword)) return;
        ArrayList<String> history = getHistory();
        if (history.contains(keyword)) {
            history.remove(keyword);
        }
        history.add(0, keyword);
        ArrayList<String> filter = removeOverlapEntries(history);
        ArrayList<String> filter2 = removeContainedEntries(filter);
        // Trimming removes from index ten onward, so the oldest entries go first.
        while (filter2.size() > maxHistoryCount) {
            filter2.remove(maxHistoryCount);
        }

        JSONArray jsonArray = new JSONArray();

        for (String item : filter2) {
            jsonArray.put(item);
        }

        AppPreferences.getInstance().putData(historyKey, jsonArray.toString().getBytes(), false);
        AppPreferences.getInstance().flush();
    }

    public ArrayList<String> getHistory() {
        ArrayList<String> result = new ArrayList<>();
        String json = AppPreferences.getInstance().getData(historyKey, false);
        // A missing value yields an empty list. Malformed JSON also yields one, after the stack
        // trace below is printed.
        if (json == null) return result;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) return result;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                result.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ArrayList<String> removeContainedEntries(ArrayList<String> source) {
        // Lists with zero or one entry, and null, are returned as the same object rather than a
        // filtered copy.
        if (source == null || source.size() <= 1) {
            return source;
        }
        ArrayList<String> result = new ArrayList<>();
        String preKeep = "";
        String preItem = "";
        for (int i = 0; i < source.size(); i++) {
            String item = source.get(i);
            if (StringUtils.isEmpty(item)) continue;
            if (StringUtils.isEmpty(preKeep) && StringUtils.isEmpty(preItem)) {
                result.add(item);
                preKeep = item;
                continue;
            }
            // preKeep follows the last item seen, not the last item kept, so an item containing it
            // is dropped and the chain continues from it. For example, ["ab","abc","x"] gives
            // ["ab","x"].
            if (item.contains(preKeep)) {
                preKeep = item;
            } else {
                result.add(item);
                preKeep = item;
            }
            preItem = item;
        }
        return result;
    }

    public ArrayList<String> removeOverlapEntries(ArrayList<String> source) {
        if (source == null || source.size() <= 1) {
            return source;
        }
        ArrayList<String> result = new ArrayList<>();
        String preKeep = "";
        String preItem = "";
        for (int i = 0; i < source.size(); i++) {
            String item = source.get(i);
            if (StringUtils.isEmpty(item)) continue;
            // An item is dropped when the last kept item contains it and the previous item
            // contains that kept item, which in practice means the item right after a kept one.
            // For example, ["abc","ab","a"] gives ["abc","a"]: "ab" is dropped, and then "a" is
            // kept because "ab" does not contain "abc".
            if (preKeep.contains(item) && preItem.contains(preKeep)) {
                preItem = item;
            } else {
                result.add(item);
                preKeep = item;
                preItem = item;
            }
        }
        return result;
    }
}
