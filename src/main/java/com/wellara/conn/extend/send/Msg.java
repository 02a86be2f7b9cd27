/*
 * Holds one message as immutable values, except for the callback, which can be swapped after
 * build. MsgBuilder starts with no retry, zero counts and timeout, and Callback.empty, so unset
 * options are never null. newMsg is the only public way to get a builder, because its constructor
 * is package-private.
 */
package com.wellara.conn.extend.send;

import com.wellara.conn.core.uint.UInt16;

import java.util.UUID;

import org.json.JSONObject;

/**
 * One business message for SendEx: command, data, an id to match its reply, the callback and the
 * retry settings. Built with newMsg(cmd, data)....build().
 */
public class Msg {

    /**
     * Copied from the builder, so two builds from one builder share an id and would match the same
     * reply.
     */
    public final String id;
    public final UInt16 cmd;
    public final JSONObject data;
    /**
     * The only mutable field, volatile so that a callback replaced on one thread is seen by a
     * thread that later delivers the reply.
     */
    public volatile Callback callback;
    public final boolean needRetry;
    public final int maxRetryTimes;
    public final int minRetryIntervalInSec;
    public final int timeoutInSec;

    private Msg(MsgBuilder builder) {
        this.id = builder.id;
        this.cmd = builder.cmd;
        this.data = builder.data;
        this.callback = builder.callback;
        this.needRetry = builder.needRetry;
        this.maxRetryTimes = builder.maxRetryTimes;
        this.minRetryIntervalInSec = builder.minRetryIntervalInSec;
        this.timeoutInSec = builder.timeoutInSec;
    }

    public static MsgBuilder newMsg(UInt16 cmd, JSONObject data) {
        return new MsgBuilder(cmd, data);
    }

    @Override
    public String toString() {
        return "Msg{id=" + id + ", cmd=" + cmd + ", data=" + data + '}';
    }

    public static class MsgBuilder {
        private final UInt16 cmd;
        private final JSONObject data;
        /**
         * A random UUID made once per builder. Setting options does not change it.
         */
        private final String id = UUID.randomUUID().toString();
        /**
         * Defaults to the no-op callback, so code that delivers a result can call it without a
         * null check.
         */
        private Callback callback = Callback.empty;
        private boolean needRetry = false;
        private int maxRetryTimes = 0;
        private int minRetryIntervalInSec = 0;
        private int timeoutInSec = 0;

        MsgBuilder(UInt16 cmd, JSONObject data) {
            this.cmd = cmd;
            this.data = data;
        }

        public MsgBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public MsgBuilder setNeedRetry(boolean needRetry) {
            this.needRetry = needRetry;
            return this;
        }

        public MsgBuilder setMaxRetryTimes(int maxRetryTimes) {
            this.maxRetryTimes = maxRetryTimes;
            return this;
        }

        public MsgBuilder setMinRetryIntervalInSec(int minRetryIntervalInSec) {
            this.minRetryIntervalInSec = minRetryIntervalInSec;
            return this;
        }

        public MsgBuilder setTimeoutInSec(int timeoutInSec) {
            this.timeoutInSec = timeoutInSec;
            return this;
        }

        /**
         * Takes a snapshot of the builder's current values. Later setter calls on the same builder
         * do not affect a Msg already built.
         */
        public Msg build() {
            return new Msg(this);
        }
    }
}
