/*
 * Holds the gift configurations for the bubble game in one lazily created, process-wide instance,
 * keyed by integer gift id. setBubblePoolData swaps in the caller's array, and getGiftData reads
 * from it.
 */
package com.quavatro.cyvozo.business.game.bubble;

import android.util.SparseArray;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;

public class GameBubbleDataHelper {
    private static GameBubbleDataHelper instance;
    private SparseArray<GameBubbleConfig.Gift> gifts = new SparseArray<>();

    private GameBubbleDataHelper() {

    }

    public static synchronized GameBubbleDataHelper instance() {

        if (instance == null) {
            instance = new GameBubbleDataHelper();
        }

        return instance;
    }

    public void setBubblePoolData(SparseArray<GameBubbleConfig.Gift> data) {
        // The caller's array is stored as is, so later changes the caller makes to it are seen
        // here. Passing null is allowed and makes every lookup return null.
        gifts = data;
    }

    public GameBubbleConfig.Gift getGiftData(int id) {
        // SparseArray.get returns null for an unknown id, so callers must handle null both for a
        // missing id and for unset data.
        return gifts != null ? gifts.get(id) : null;
    }
}
