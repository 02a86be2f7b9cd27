/*
 * Holds the payload of a room-entry message. It carries the entering user's profile, extended with
 * noble and club levels, plus a string tag t. The entire object is public state with no
 * validation.
 */
package com.quavatro.cyvozo.entity;

import com.pelvonia.amino.mine.model.UserInfoModel;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class EnterRoomMessage implements ProguardKeep{
    
    /**
     * This is a non-static inner class, so each instance needs an enclosing EnterRoomMessage to be
     * constructed. The int constant is still allowed here because it is a compile-time constant.
     */
    public class EnterRoomUserInfoModelEx extends UserInfoModel {
        
        /**
         * 用户不是贵族
         */
        public static final int TYPE_USER_NOT_NOBLE = 0;

        private int noble_level;
        private String noble_icon;
        private int club_level;

        
        public int getNoble_level() {
            return noble_level;
        }

        
        public void setNoble_level(int noble_level) {
            this.noble_level = noble_level;
        }

        
        public String getNoble_icon() {
            return noble_icon;
        }

        
        public void setNoble_icon(String noble_icon) {
            this.noble_icon = noble_icon;
        }

        
        public int getClub_level() {
            return club_level;
        }

        
        public void setClub_level(int club_level) {
            this.club_level = club_level;
        }
        
        /**
         * Any positive noble_level counts as noble. The value 0, which equals TYPE_USER_NOT_NOBLE,
         * and any negative value do not.
         */
        public boolean isNoble(){
            return noble_level > 0;
        }
    }
    
    public EnterRoomUserInfoModelEx user;
    public String t; // 标识
}
