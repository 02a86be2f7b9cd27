/*
 * Loading request whose isShow flag tells the activity's loading observer whether to show or hide.
 */
package com.pelvonia.amino.base.arch;

/**
 * Loading显示/隐藏消息，mType区分不同的Loading类型
 */
public class LoadingMessage extends IViewController.BaseViewControllerData {

  public static final int NORMAL = 0;
  public static final int ADD_LINK_VIDEO = 1;
  /**
   * Read directly by BaseViewModelActivity in the same package.
   */
  protected boolean isShow;

  public LoadingMessage(int messageType, boolean isShow) {
    super(messageType, null);
    this.isShow = isShow;
  }

  public LoadingMessage(boolean isShow) {
    this(NORMAL, isShow);
  }
}
