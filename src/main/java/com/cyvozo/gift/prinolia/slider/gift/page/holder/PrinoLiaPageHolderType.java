/*
 * Integer codes that pick a gift wall page holder, plus the dyna values PrinoLiaPageUtil maps onto
 * them.
 */
package com.cyvozo.gift.prinolia.slider.gift.page.holder;

public class PrinoLiaPageHolderType {
    /**
     * 普通礼物
     */
    public static final int HOLDER_TYPE_COMMON = 1;
    /**
     * 升级礼物
     */
    public static final int HOLDER_TYPE_UPGRADE = 2;
    /**
     * 背包礼物
     */
    public static final int HOLDER_TYPE_PACKAGE = 3;
    /**
     * 用户等级限制礼物
     */
    public static final int HOLDER_TYPE_USER_LEVEL = 4;
    /**
     * 红包礼物
     */
    public static final int HOLDER_TYPE_RED_PACKAGE = 5;


    /**
     * Values of the gift's dyna field; only 1 and 2 change the holder type, and 0 keeps the common
     * holder.
     */
    public static class DynamicType {
        /**
         * 普通礼物
         */
        public static final int DYNAMIC_TYPE_COMMON = 0;
        /**
         * 升级礼物
         */
        public static final int DYNAMIC_TYPE_UPGRADE = 1;
        /**
         * 等级限制礼物
         */
        public static final int DYNAMIC_TYPE_USERLEVEL = 2;
    }
}
