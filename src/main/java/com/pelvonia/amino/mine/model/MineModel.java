/*
 * One page of messages taken from the reply's "data" array. Each DataBean carries the sender's
 * nick and avatar, the text and the creation time as a string, with getters only.
 */
package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.network.BaseModel;

import java.util.List;

/**
 * A page of the user's messages, one row each in MineAdapter.
 */
public class MineModel extends BaseModel {

    /**
     * Null when the reply has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nick;
        private String avatar;
        private String content;
        private String create_time;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
