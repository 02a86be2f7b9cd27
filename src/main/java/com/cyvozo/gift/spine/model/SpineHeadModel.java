/*
 * Maps a Spine head-effect description onto plain fields for Gson, with nested beans for each
 * animation entry, its Spine asset, its avatar slots with frame sizes, and its triggers.
 * isNeedHeaderIcon tells callers whether avatar bitmaps must be fetched before the heads are
 * built. Every value, including timeout, loop and frame sizes, is kept as a String, so readers
 * parse them themselves.
 */
package com.cyvozo.gift.spine.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every field is public and may stay null when its key is absent from the JSON.
 */
public class SpineHeadModel extends BaseModel {

        @SerializedName("version")
        public String version;
        @SerializedName("action")
        public String action;
        @SerializedName("timeout")
        public String timeout;
        @SerializedName("haveoccasion")
        public String haveoccasion;
        @SerializedName("param")
        public List<SpineTextHeadModel> param;

        /**
         * 是否需要加载头像
         */
        public boolean isNeedHeaderIcon() {
            // Only the first param entry is examined: a null or empty list, a null first entry, or
            // an empty texHead on it returns false even if later entries have avatar slots.
            if (param == null || param.isEmpty()) {
                return false;
            }
            SpineTextHeadModel mSpineTextHeadModel = param.get(0);
            if (mSpineTextHeadModel == null) {
                return false;
            }
            if (mSpineTextHeadModel.texHead == null || mSpineTextHeadModel.texHead.isEmpty()) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "SpineHeadModel{" +
                    "action='" + action + '\'' +
                    ", timeout='" + timeout + '\'' +
                    ", version='" + version + '\'' +
                    ", haveoccasion='" + haveoccasion + '\'' +
                    ", param=" + param +
                    '}';
        }

        /**
         * One animation entry in param, whose texHead list decides whether avatars are needed.
         */
        public static class SpineTextHeadModel extends BaseModel {
            // 动画名称
            @SerializedName("name")
            public String name;
            // 类型
            @SerializedName("type")
            public String type;
            // id
            @SerializedName("id")
            public String id;
            // 是否循环播放 true/false
            @SerializedName("loop")
            public String loop;
            // 遮罩名称
            @SerializedName("texMask")
            public String texMask;
            // spine
            @SerializedName("spine")
            public SpineBean spine;
            // 文字头像列表
            @SerializedName("texHead")
            public List<TexHeadBean> texHead;
            public List<TriggeredByBean> triggeredBy;
            // 子类型
            @SerializedName("subType")
            public String subType;
            /**
             * Plain strings that are also filled by JSON keys of the same name when present.
             */
            public String resourcePath;
            public String resourceType;
            public String texMaskSrcPath;
        }

        public static class SpineBean extends BaseModel {
            // 动画资源名称
            @SerializedName("spine_name")
            public String spine_name;
            // 动画名称
            @SerializedName("animation")
            public String animation;
        }

        public static class TexHeadBean extends BaseModel {
            // 序号
            @SerializedName("id")
            public String id;
            @SerializedName("frame")
            public FrameBean frame;
            public String frameName;
            public String spineName;
            public String boneName;
            public String mask;

            /**
             * Width and height arrive as strings, so callers convert them before using them as
             * sizes.
             */
            public static class FrameBean extends BaseModel {
                // 宽度
                @SerializedName("w")
                public String w;
                // 高度
                @SerializedName("h")
                public String h;
            }
        }

        /**
         * Holds only a category string per trigger.
         */
        public static class TriggeredByBean extends BaseModel {
            // 分类
            public String category;
        }


}
