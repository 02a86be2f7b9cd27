/*
 * Carries a page of messages for a star. like holds a count and the users behind it, and list
 * holds message items with their source and target content. paging holds a LongPageBean, and star
 * gives the star's id and name. Annotated snake_case keys map to camelCase fields, and other
 * fields use their own names.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarMessageModel extends BaseModel implements ProguardKeep {

    public int id;
    public LikeBean like;
    public LongPageBean paging;
    public List<ListBean> list;
    public StarBean star;

    /**
     * Returns a fresh model with no data: id is 0 and like, paging, list and star are all null.
     * Callers must check for null before reading these fields.
     */
    public static StarMessageModel createReadModel() {
        StarMessageModel model = new StarMessageModel();
        return model;
    }

    public static class LikeBean {

        public int num;
        /**
         * Reads the JSON key list, the same key name as the outer list field. It holds
         * LikeBean.ListBean entries, not the message ListBean declared further down.
         */
        @SerializedName("list")
        public List<ListBean> likeList;

        /**
         * Shares its simple name with the outer ListBean, so code elsewhere must write
         * LikeBean.ListBean to pick this one.
         */
        public static class ListBean {
            public int uid;
            public String avatar;

            @SerializedName("avatar_bg_color")
            public String avatarBgColor = "#EEEEEE";

        }
    }

    public static class ListBean {

        @SerializedName("create_time")
        public int createTime;
        public String title;
        public String img;
        @SerializedName("msg_id")
        public int msgId;
        @SerializedName("is_like_type")
        public int isLikeType;
        @SerializedName("source_uid")
        public int sourceUid;
        @SerializedName("star_id")
        public int starId;
        @SerializedName("star_name")
        public String starName;
        @SerializedName("target_content")
        public TargetContentBean targetContent;
        @SerializedName("source_content")
        public SourceContentBean sourceContent;
        public int uid;
        public int type;

        public static class TargetContentBean {
            public String type;
            public String text;
            public String url;
        }

        public static class SourceContentBean {

            public String type;
            public String text;
            @SerializedName("comment_id")
            public int commentId;
            @SerializedName("thread_id")
            public int threadId;
            @SerializedName("star_id")
            public int starId;
            @SerializedName("question_id")
            public int questionId;
            @SerializedName("jump_flag")
            public int jumpFlag;
            /**
             * Has no annotation, so Gson reads it from a key spelled exactly
             * second_level_comment_id, unlike its camelCase siblings.
             */
            public int second_level_comment_id;
        }


    }

    public static class StarBean {
        public int id;
        public String name;
    }
}
