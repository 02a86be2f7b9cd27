/*
 * Bundles the settings for showing an H5 dialog: size, gravity, corners and outside-touch
 * dismissal, title bar and right-hand tip, close buttons and delayed display. It is a plain
 * mutable holder with no validation. Every boolean starts false and rightTip starts null, so a
 * caller only sets what differs from those defaults.
 */
package com.quavatro.cyvozo.h5container.api;

import android.view.Gravity;

public class InKeH5DialogParams extends InKeH5Params{
    /**
     * Nothing here initializes height or width, so both stay 0 until set. What 0 means is decided
     * by the code that reads them.
     */
    private int height;
    private int width;
    /**
     * Dialogs anchor to the bottom of the screen unless setGravity replaces this Gravity constant.
     */
    private int gravity = Gravity.BOTTOM;
    /**
     * Because this defaults to false, touches outside the dialog do not cancel it until the flag
     * is set.
     */
    private boolean canceledOnTouchOutside;
    private boolean showTitleBar = false;
    private String  rightTip;
    private boolean isAllCorner = false;
    
    
    //显示关闭跳转
    private boolean showCloseBtn = false;
    /**
     * This flag is independent of showCloseBtn, so each one has to be set on its own.
     */
    private boolean showFullCloseBtn = false;
    
    private boolean hqClosw = false;
    
    private boolean vasSonicControl = false;
    

    private boolean isDelayShow = false;
    
    public boolean isDelayShow() {
        return isDelayShow;
    }
    
    public void setDelayShow(boolean isDelayShow) {
        this.isDelayShow = isDelayShow;
    }
    
    public boolean isAllCorner() {
        return isAllCorner;
    }


    
    public void setAllCorner(boolean isAllCorner) {
        this.isAllCorner = isAllCorner;
    }


    public int getHeight() {
        return height;
    }
    
    public void setHeight(int height) {
        this.height = height;
    }
    
    public int getWidth() {
        return width;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
    public int getGravity() {
        return gravity;
    }
    
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
    
    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }
    
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
    
    public boolean isShowTitleBar() {
        return showTitleBar;
    }
    
    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }
    
    public String getRightTip() {
        return rightTip;
    }
    
    public void setRightTip(String rightTip) {
        this.rightTip = rightTip;
    }

    
    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }
    
    /**
     * 是否展示全局跳转Action的关闭按钮.
     */
    public boolean isShowFullCloseBtn() {
        return showFullCloseBtn;
    }
    
    /**
     * 是否展示全局跳转Action的关闭按钮.
     */
    public void setShowFullCloseBtn(boolean showFullCloseBtn) {
        this.showFullCloseBtn = showFullCloseBtn;
    }

    
    
    
    /**
     * This setter belongs to showCloseBtn, even though it sits below the showFullCloseBtn pair.
     */
    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public boolean isHqClosw() {
        return hqClosw;
    }

    public void setHqClosw(boolean hqClosw) {
        this.hqClosw = hqClosw;
    }




    
    
    public boolean isVasSonicControl() {
        return vasSonicControl;
    }

    
    /**
     * This writes the flag read by isVasSonicControl(), despite the extra "Is" in its name.
     */
    public void setIsVasSonicControl(boolean vasSonicControl) {
        this.vasSonicControl = vasSonicControl;
    }
    
    
}
