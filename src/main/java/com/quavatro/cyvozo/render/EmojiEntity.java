package com.quavatro.cyvozo.render;

import com.quavatro.cyvozo.req.LinkUserModel;

import java.util.List;

/**
 * An emoji sent in a room: who sent it to whom, the message text and picture, and the resources
 * that play it (animations first, then the result picture for duration seconds).
 */
public class EmojiEntity {
    public String liveId;
    public int to_uid;
    public LinkUserModel from;
    public DescBean desc;
    public ResourceBea res;

    public static class DescBean {
        public String content;
        public String img;
    }

    public static class ResourceBea {
        public ResultBean result;
        public List<AnimBean> animation;

        public static class ResultBean {
            public String url;
            public int duration;
        }

        public static class AnimBean {
            public String url;
        }
    }
}
