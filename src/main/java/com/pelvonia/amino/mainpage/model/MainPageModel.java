/*
 * A response type whose only content is the nested DataBean. DataBean is one notice row with the
 * sender's nick and avatar, the text and its creation time, all read-only strings.
 */
package com.pelvonia.amino.mainpage.model;

import com.pelvonia.amino.network.BaseModel;

/**
 * function: 首页数据
 */
public class MainPageModel extends BaseModel {

    /**
     * One notice row: who sent it, what it says and when.
     */
    public static class DataBean extends BaseModel {
        private String nick;
        private String content;
        /**
         * Kept as the string received. Nothing here parses it into a time.
         */
        private String create_time;
        private String avatar;

        public String getNick() {
            return nick;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
