/*
 * Defines two integer code sets for gender, one for a user's own profile and one for the
 * nearby-user filter, and converts the first into the second.
 */
package com.quavatro.cyvozo.common.plugin.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Gender {

    /**
     * 女
     */
    public static final int FEMALE = 0;

    /**
     * 男
     */
    public static final int MALE = 1;

    /**
     * 未选择或未登录
     */
    public static final int DEFAULT = 3;

    /**
     * 默认, 显示全部的用户
     */
    public static final int NEARBY_DEFAULT = 0;

    /**
     * 女
     */
    public static final int NEARBY_FEMALE = 1;

    /**
     * 男
     */
    public static final int NEARBY_MALE = 2;

    /**
     * Turns a profile code into a filter code: 0 (FEMALE) gives 1 and 1 (MALE) gives 2. 3
     * (DEFAULT), or any other value, gives 0, which shows all users. Both sets use 0, so a raw 0
     * means female in one set and everyone in the other.
     */
    public static int getInterestParam(int gender) {
        switch (gender) {
            case FEMALE:
                return NEARBY_FEMALE;
            case MALE:
                return NEARBY_MALE;
            default:
                return NEARBY_DEFAULT;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Genders {

    }

}
