package com.quavatro.cyvozo.base.ui.suit;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.live.shared.widget.ui.StatusBarUtils;

/**
 * Base fragment with keyboard and status bar padding helpers.
 */
public abstract class CyvoZoBaseFragment extends Fragment {

    /**
     * hide the soft input forcibly
     * @param activity             current activity
     * @param windowToken          windowToken of the view which is EditText
     */
    public void hideSoftInputForce(Activity activity, IBinder windowToken) {
        if (activity == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Pads the top of the given view by the status bar height.
     * */
    protected void setImmerseHeight(View immerse) {
        // 如果是MP1503 则不调整view的高度
        if ("MP1503".equals(android.os.Build.MODEL)) {
            return;
        }
        // KITKAT 敞开式UI(开头,如开启状态栏，导航栏)UI设置
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && immerse != null ){
            immerse.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()),0,0);
        }
    }
}
