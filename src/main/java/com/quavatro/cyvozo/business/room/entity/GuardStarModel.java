/*
 * Reply model that nests the guard star record two levels deep: data holds a DataBean, and its
 * guard_star is a GuardStarBean. The bean carries count, picture, a stealth flag, link, portrait
 * and uid. Unlike GuardStarEntity, none of these fields has a SerializedName annotation, so their
 * names as written are the only link to any JSON keys.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;

public class GuardStarModel extends BaseModel implements Serializable {
    /**
     * Stays null until setData is called or the field is filled from a reply.
     */
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private GuardStarBean guard_star;

        public GuardStarBean getGuard_star() {
            return this.guard_star;
        }

        public void setGuard_star(GuardStarBean guard_star) {
            this.guard_star = guard_star;
        }

        /**
         * Same fields as GuardStarEntity, plus is_stealth.
         */
        public static class GuardStarBean {
            private int count;
            private String guard_pic;
            /**
             * An int flag kept as received; nothing here reads its values.
             */
            private int is_stealth;
            private String link;
            private String portrait;
            private int uid;

            public int getCount() {
                return this.count;
            }

            public String getGuard_pic() {
                return this.guard_pic;
            }

            public int getIs_stealth() {
                return this.is_stealth;
            }

            public String getLink() {
                return this.link;
            }

            public String getPortrait() {
                return this.portrait;
            }

            public int getUid() {
                return this.uid;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setGuard_pic(String guard_pic) {
                this.guard_pic = guard_pic;
            }

            public void setIs_stealth(int is_stealth) {
                this.is_stealth = is_stealth;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
