/*
 * Shared control ids and String keys. The int ids are pairwise distinct, and each String
 * constant's value is its own name in lowercase.
 */
package com.cyvozo.gift.util;

public class BizControlConstants {

  // 业务管控开关
  public static final int BUSINESS_GIFT_RECORD = 3002;
  public static final int BUSINESS_CONTROL_FRAME_GAP = 5001;
  public static final int BUSINESS_CONTROL_VIDEO_TASK = 6001;
  public static final int BUSINESS_CONTROL_PACKAGE = 1005;
  public static final int BUSINESS_CONTROL_EXCHANGE = 1004;

  public static final int BUSINESS_CONTROL_VIP = 7001;
  public static final int PRIVILEGE_CONTROL = 7002;
  public static final int ROOM_GAME_CONTROL = 8001;
  public static final int FAST_PRINOLIA = 3003;
  public static final int ROOM_FLOATTING_WINDOW = 9001;
  public static final int VASSONIC_CONTROL = 9003;
  public static final int FUNC_MYGIFTPACKAGE = 1007;
  public static final int GIFT_LOG_UPLOAD = 9002;
  public static final int FANS_ENTER_SWITCH = 4002;
  // 首页红点心跳控制
  public static final int ACCOUNT_RED_DOT = 1001;
  // 任务中心红点心跳控制
  public static final int GAIN_RED_DOT = 1002;
  // 充值红点
  public static final String CHARGE_REDDOT_VERSION = "charge_reddot_version";
  // 充过值，去设置过红点
  public static final String IS_CLICK_EXCHANGEREDDOT = "is_click_exchangereddot";

  /**
   * These follow the same pattern as the two keys above: each value is the lowercased name.
   */
  public static final String DOT_VERSION = "dot_version";
  public static final String IS_CLICK_DOT = "is_click_dot";
  /**
   * Small type codes 2 and 1, kept apart from the four-digit ids above.
   */
  public static final int GAME_TYPE = 2;
  public static final int FLOAT_TYPE = 1;
}
