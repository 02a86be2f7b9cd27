/*
 * Declares the charge-navigation contract together with its string constants for request type,
 * stage, entry point and payment platform. The annotation types limit the String parameters to the
 * listed constants.
 */
package com.pelvonia.amino.financial;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IChargeRouter {

    String CLICK_CHARGE = "click_charge";
    String NO_MONEY = "no_money";

    /**
     * With SOURCE retention these checks exist only for lint at build time, and any string passes
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            NO_MONEY,
            CLICK_CHARGE,
    })
    @interface ChargeType {
    }

    String STAGE_FIRST = "first";
    String STAGE_NEG = "neg";
    String STAGE_PUB = "pub";

    /**
     * uc/live/feed
     */
    String ENTER_TYPE_HOME = "uc";
    String ENTER_TYPE_ROOM = "live";
    String ENTER_TYPE_CITY = "city";
    String ENTER_TYPE_SHORT = "feed";
    String ENTER_TYPE_CP_GIFT = "cp_gift";
    String ENTER_TYPE_ROOM_GAME = "live_game";
    String ENTER_TYPE_ROOM_TABLE = "live_table";
    String ENTER_TYPE_ROOM_VOTE = "live_vote";
    String ENTER_TYPE_GAME = "game";
    String ENTER_TYPE_GAME_LAND = "game_landscape";
    String ENTER_TYPE_SOCIAL_GAME = "live_pk_game";
    String ENTER_TYPE_GAME_RECORD = "game_record";
    String ENTER_TYPE_GAME_RECORD_LAND = "game_record_landscape";
    String ENTER_TYPE_MLIVE = "mlive";
    String ENTER_TYPE_CHAT = "mess";  //聊天
    String ENTER_TYPE_RECORD_ROOM = "record";


    /**
     * Lists all sixteen ENTER_TYPE constants. A new constant must be added here as well, or lint
     * flags calls that pass it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            ENTER_TYPE_HOME,
            ENTER_TYPE_ROOM,
            ENTER_TYPE_CITY,
            ENTER_TYPE_SHORT,
            ENTER_TYPE_CP_GIFT,
            ENTER_TYPE_RECORD_ROOM,
            ENTER_TYPE_ROOM_GAME,
            ENTER_TYPE_ROOM_TABLE,
            ENTER_TYPE_SOCIAL_GAME,
            ENTER_TYPE_ROOM_VOTE,
            ENTER_TYPE_GAME,
            ENTER_TYPE_GAME_LAND,
            ENTER_TYPE_GAME_RECORD,
            ENTER_TYPE_GAME_RECORD_LAND,
            ENTER_TYPE_MLIVE,
            ENTER_TYPE_CHAT,
    })
    @interface EnterType {
    }

    String PLATFORM_ALIPAY = "alipay";
    String PLATFORM_WEIXIN = "weixin";
    String PLATFORM_JD = "jd";

    /**
     * ChargeRouter passes enterType, stage and type unchanged to ChargeActivity or ChargeDialog,
     * so the string values here are what those screens receive.
     */
    void gotoChargePage(Context context, @EnterType String enterType, @Nullable String stage);

    /**
     * ChargeRouter's three-argument overload calls this one with an empty type.
     */
    void gotoChargePage(Context context, @EnterType String enterType, @Nullable String stage, @ChargeType String type);

    void gotoChargeCard(Context context, @EnterType String enterType, @Nullable String stage);
}
