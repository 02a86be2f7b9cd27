/*
 * Gson data classes for one page of a thread's comments. The outer model holds the regular rows,
 * the hot rows and the paging cursor. Each row is a ListBean that may carry images, an audio clip,
 * badges and nested replies. Public fields are read directly and private ones through getters, and
 * a key the answer leaves out keeps the Java default, so any list can be null. The like count and
 * like state change through setters, and the two transient fields hold client-side like feedback
 * that Gson neither reads nor writes.
 */
package com.pelvonia.amino.star.model.starMainPartModel;

import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.BadgesBeanModel;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.PageBean;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a thread's comments; ext_list holds the hot comments (sent with the first page), and
 * can_set_hot_comment tells whether the viewer may mark a comment as the super comment.
 */
public class StarThreadsCommentListModel extends BaseModel {

    public List<ListBean> list;
    /**
     * Uses the same ListBean type as list, so hot and regular comments share one row shape, and it
     * stays null on a page with no ext_list key.
     */
    @SerializedName("ext_list")
    public List<ListBean> extList;
    public PageBean paging;
    /**
     * Reads false when the key is absent.
     */
    @SerializedName("can_set_hot_comment")
    public boolean canSetHotComment;

    public static class ListBean {

        private int comment_id;
        private int thread_id;
        private int uid;
        private String nickname;
        private String avatar;
        private int gender;
        private int role;
        private String city;
        private String level_icon;
        private String content;
        /**
         * The only long among these fields, holding the comment's time exactly as the answer sends
         * it.
         */
        private long create_time;
        private int like_count;
        private boolean has_like;
        private List<ImageBean> images;
        /**
         * Null when the comment carries no audio key, and images and badges likewise stay null
         * rather than empty when absent.
         */
        private AudioBean audio;
        private List<BadgesBeanModel> badges;
        /**
         * The replies nested under this comment as they arrive with it, or null when the key is
         * missing.
         */
        private List<CommentsBean> comments;
        public boolean online;
        /** 2 marks the super (legendary) comment, 1 a regular one. */
        @SerializedName("comment_class")
        public int commentClass;
        /**
         * An int flag read from is_verify that is 0 when the key is missing.
         */
        @SerializedName("is_verify")
        public int isVerify;
        @SerializedName("photo_frame")
        public PhotoFrameBean photoFrame;
        /**
         * This grey survives only when the answer has no avatar_bg_color key, because Gson runs
         * the no-argument constructor before filling fields.
         */
        @SerializedName("avatar_bg_color")
        public String avatarBgColor = "#EEEEEE";
        /** The experience of the viewer's last like of this comment, until its animation ends. */
        public transient ExpModel expModel;
        /** The like animation to play once; empty when none. */
        public transient String likeAnimatePath;

        public int getComment_id() {
            return comment_id;
        }

        public int getThread_id() {
            return thread_id;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getRole() {
            return role;
        }

        public String getCity() {
            return city;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getLike_count() {
            return like_count;
        }

        /**
         * Nothing here ties this count to has_like, so a caller changing one must set the other
         * itself; for example, a count of 4 with has_like false becomes 5 with true.
         */
        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public boolean isHas_like() {
            return has_like;
        }

        /**
         * Changes only the flag, and the count is updated separately through setLike_count.
         */
        public void setHas_like(boolean has_like) {
            this.has_like = has_like;
        }

        public List<ImageBean> getImages() {
            return images;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public List<BadgesBeanModel> getBadges() {
            return badges;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        /**
         * An audio clip attached to a comment, with its url and a duration read as a long whose
         * unit is not fixed here.
         */
        public static class AudioBean {

            private String url;
            private long duration;

            public String getUrl() {
                return url;
            }

            public long getDuration() {
                return duration;
            }
        }

        /** A reply inside a comment; reply_to_* name the user replied to (empty for a reply to the comment). */
        public static class CommentsBean {

            private int id;
            /**
             * A separate int from the reply's own id, read from top_level_comment_id.
             */
            private int top_level_comment_id;
            private int uid;
            private String nickname;
            private String content;
            /**
             * A missing reply_to_uid reads as 0, while a missing reply_to_nickname reads as null.
             */
            private int reply_to_uid;
            private String reply_to_nickname;

            public int getId() {
                return id;
            }

            public int getTop_level_comment_id() {
                return top_level_comment_id;
            }

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public int getReply_to_uid() {
                return reply_to_uid;
            }

            public String getReply_to_nickname() {
                return reply_to_nickname;
            }
        }
    }
}
