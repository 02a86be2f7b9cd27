/*
 * Show or dismiss request carried on the view controller's dialog LiveData; mType selects the kind
 * of dialog and the Intent holds its data.
 */
package com.pelvonia.amino.base.arch;

import android.content.Intent;

public class DialogMessage extends IViewController.BaseViewControllerData {

  /**
   * BaseViewModelActivity.showDialog handles only TOAST itself and ignores the other types.
   */
  public static final int LOADING = 1;
  public static final int LEVEL_UPGRADE = 2;
  public static final int TOAST = 3;
  public static final int VOICE_KICK_TOAST = 4;
  public static final int LOW_LEVEL_TO_JOIN_VOICE_ROOM = 5;
  public static final int GUESS_GAME_RESULT = 6;
  public static final int LIVE_ALERT_MSG = 7;
  public static final int MONEY_IS_NOT_ENOUGH = 8;
  public static final int EDIT_EXPAND_COLUMN = 9;

  public boolean isShow;

  /**
   * Marks int parameters as a dialog type but lists no allowed values, so nothing is checked.
   */
  public @interface DialogType {

  }

  /**
   * Defaults to a show request with no data.
   */
  public DialogMessage(@DialogType int messageType) {
    this(messageType, true, null);
  }

  public DialogMessage(@DialogType int messageType, boolean isShow) {
    this(messageType, isShow, null);
  }

  public DialogMessage(@DialogType int messageType, boolean isShow, Intent intent) {
    super(messageType, intent);
    this.isShow = isShow;
  }
}
