/*
 * Gson model of the red-dot configuration from the server. relation lists each parent entry with
 * the ids of its children, and final_conf holds one RedDot per entry id with its display mode and
 * version. RedDotDataManager joins the two lists by id into parent-to-children pairs.
 */
package com.quavatro.cyvozo.mechanism.red.dot.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 红点配置 Json 模型
 */
public class RedDotConfigModel {
    @SerializedName("seq")
    public int seq;
    @SerializedName("relation")
    public List<Relation> relation = new ArrayList<>();
    @SerializedName("final_conf")
    public List<RedDot> redDots = new ArrayList<>();

    public class Relation {
        @SerializedName("entry")
        public String entry;
        @SerializedName("final")
        public List<String> nextLevel = new ArrayList<>();
    }

    /**
     * RedDot does not override equals or hashCode, so as a map key it is matched by identity, not
     * by id.
     */
    public static class RedDot implements Cloneable {
        @SerializedName("entry")
        public String id;
        @SerializedName("show_dot")
        public int show_dot; // 0 不显示，1 显示，2按版本号来显示
        @SerializedName("clk_ack")
        public boolean isUploadClick; // 是否上传点击
        /**
         * For show_dot 2 this server version is compared with the locally saved one to decide
         * visibility.
         */
        @SerializedName("ver")
        public int ver;
        @SerializedName("content")
        public String content;

        /**
         * Shallow copy; since every field is a primitive or a String, the copy's ver and
         * isUploadClick can be changed without touching the original.
         */
        @Override
        protected RedDot clone() throws CloneNotSupportedException {
            return (RedDot) super.clone();
        }
    }
}
