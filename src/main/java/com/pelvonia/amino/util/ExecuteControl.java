/*
 * Limits how many times a Runnable may run under a given key, with the count kept per key either
 * in memory for the process, in preferences scoped to the current client version, or in
 * preferences kept across launches. A Builder collects the action, key, limit and LifeSpan, the
 * constructor validates them, and doExecute asks the LifeSpan whether the count is below the
 * limit, runs the action, then records one more run. Different ExecuteControl objects with the
 * same key and LifeSpan share one count.
 */
package com.pelvonia.amino.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.digest.DigestUtils;
import com.pelvonia.amino.base.utils.guava.Preconditions;
import com.pelvonia.amino.base.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ExecuteControl {
    public final Runnable rawAction;
    public final int maxTimes;
    public final String key;
    public final LifeSpan span;

    /**
     * Rejects a non-positive limit, an empty or null key, and a null action or span by throwing,
     * so a Builder without key() fails in create().
     */
    private ExecuteControl(int maxTimes, String key, Runnable action, LifeSpan span) {
        Preconditions.checkArgument(maxTimes > 0);
        Preconditions.checkArgument(!TextUtils.isEmpty(key), "没有设置唯一key");
        Preconditions.checkNotNull(action);
        Preconditions.checkNotNull(span);
        this.maxTimes = maxTimes;
        this.key = key;
        this.span = span;
        this.rawAction = action;
    }

    /**
     * The count is incremented in finally, so a run that throws still uses up one allowance and
     * the exception still reaches the caller. With maxTimes 2, the first two calls run the action
     * and the third only logs.
     */
    public void doExecute() {
        if (span.canExecute(key, maxTimes)) {
            try {
                rawAction.run();
            } finally {
                span.incExecuteTimes(key);
            }
        } else {
            Logger.d("action: %s with key: %s 已经执行了:%s 次，达到最大次数: %s，不能再次执行了",
                    rawAction, key, span.getExecuteTimes(key), maxTimes);
        }
    }

    public enum LifeSpan {
        /**
         * In memory
         */
        ProcessLifeCycle {
            // Counts live only in this map, so they reset when the process restarts.
            private final Map<String, Integer> executeFlags = new HashMap<>();

            @Override
            synchronized boolean canExecute(String key, int max) {
                return getExecuteTimes(key) < max;
            }

            @Override
            synchronized void incExecuteTimes(String key) {
                int times = getExecuteTimes(key);
                executeFlags.put(key, times + 1);
            }

            @Override
            synchronized int getExecuteTimes(String key) {
                // A key never seen counts as 0 runs.
                return executeFlags.containsKey(key) ? executeFlags.get(key) : 0;
            }
        },
        /**
         * On same AppVersion
         */
        SameAppVersion {
            // Enum constants are built when LifeSpan is first used, so this and the Forever
            // preferences are opened then, even if only ProcessLifeCycle is used, and
            // GlobalContext must already hold the app context.
            private final SharedPreferences prefs = GlobalContext.getAppContext().getSharedPreferences("ExecuteControl" +
                    ".LifeSpan.AppVersion", Context.MODE_PRIVATE);

            @Override
            boolean canExecute(String key, int maxTimes) {
                int executeTimes = getExecuteTimes(key);
                return executeTimes < maxTimes;
            }

            @Override
            void incExecuteTimes(String key) {
                // Read-then-write of the stored count; apply() updates the in-memory preferences
                // at once and writes to disk asynchronously.
                prefs.edit().putInt(transKey(key), getExecuteTimes(key) + 1).apply();
            }

            @Override
            int getExecuteTimes(String key) {
                return prefs.getInt(transKey(key), 0);
            }

            // Hashing the key together with the client version gives each app version its own
            // counter, so counts start again from 0 after the version changes.
            String transKey(String key) {
                return DigestUtils.md5Hex(key + "-" + AminoConfig.getClientVersion());
            }
        },
        /**
         * any App lunch
         */
        Forever {
            private final SharedPreferences prefs = GlobalContext.getAppContext().getSharedPreferences("ExecuteControl" +
                    ".LifeSpan.Forever", Context
                    .MODE_PRIVATE);

            @Override
            boolean canExecute(String key, int maxTimes) {
                int executeTimes = getExecuteTimes(key);
                return executeTimes < maxTimes;
            }

            @Override
            void incExecuteTimes(String key) {
                prefs.edit().putInt(transKey(key), getExecuteTimes(key) + 1).apply();
            }

            @Override
            int getExecuteTimes(String key) {
                return prefs.getInt(transKey(key), 0);
            }

            String transKey(String key) {
                // The key alone is hashed, so the count survives restarts and version changes for
                // as long as the preferences file remains.
                return DigestUtils.md5Hex(key);
            }
        };

        abstract boolean canExecute(String key, int max);

        abstract void incExecuteTimes(String key);

        abstract int getExecuteTimes(String key);
    }

    @Override
    public String toString() {
        return "ExecuteControl{" +
                "action=" + rawAction +
                ", maxTimes=" + maxTimes +
                ", key='" + key + '\'' +
                ", span=" + span +
                '}';
    }

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Defaults: one run, counted in memory for the process.
         */
        private int maxTimes = 1;
        private String key;
        private LifeSpan span = LifeSpan.ProcessLifeCycle;
        private Runnable action;

        public Builder maxTimes(int maxTimes) {
            this.maxTimes = maxTimes;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder validateIn(LifeSpan span) {
            this.span = span;
            return this;
        }

        public Builder whenExecute(Runnable action) {
            this.action = action;
            return this;
        }

        public ExecuteControl create() {
            return new ExecuteControl(maxTimes, key, action, span);
        }
    }
}
