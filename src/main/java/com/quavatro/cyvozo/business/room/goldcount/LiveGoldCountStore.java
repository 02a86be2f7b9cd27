/*
 * Keeps one shared gold count in a static Pipeline that starts at 0 and is built once when the
 * class loads. The reducer replaces the state with each Update action's value, and
 * getGoldCountStore returns that same instance.
 */
package com.quavatro.cyvozo.business.room.goldcount;

import app.pipeline.DistinctStage;
import app.pipeline.EnumValuePair;
import app.pipeline.LatestFrameStage;
import app.pipeline.MainThreadStage;
import app.pipeline.Pipeline;

public class LiveGoldCountStore {
    public enum LiveGoldCountAction {
        Update;
    }

    public static final Pipeline.Reducer<EnumValuePair<LiveGoldCountAction, Integer>, Integer> goldCountReducer = new Pipeline.Reducer<EnumValuePair<LiveGoldCountAction, Integer>, Integer>() {
        @Override
        public Integer reduce(EnumValuePair<LiveGoldCountAction, Integer> action, Integer integer) {
            // The previous count is ignored, so dispatching Update with 42 while the state is 10
            // gives 42, not 52.
            return action.value;
        }
    };

    public static final Pipeline<EnumValuePair<LiveGoldCountAction, Integer>, Integer> store
            = new Pipeline<>(
            goldCountReducer,
            0,
            new Pipeline.Stage[]{
                    new DistinctStage<EnumValuePair<LiveGoldCountAction, Integer>, Integer>(),
                    new LatestFrameStage<EnumValuePair<LiveGoldCountAction, Integer>, Integer>(2),
                    new MainThreadStage<EnumValuePair<LiveGoldCountAction, Integer>, Integer>()});

    public static Pipeline<EnumValuePair<LiveGoldCountAction, Integer>, Integer>
    getGoldCountStore() {
        return store;
    }
}
