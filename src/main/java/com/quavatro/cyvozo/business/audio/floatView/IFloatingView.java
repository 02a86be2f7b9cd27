package com.quavatro.cyvozo.business.audio.floatView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 描述:浮动窗口接口
 */
public interface IFloatingView {
    /**
     * 移除无窗口
     * @return this
     */
    FloatingViewManager remove();

    /**
     * 添加
     * @return this
     */
    FloatingViewManager add();

    /*
     * 从OnResume中attach
     * @param activity
     * @return this
     */
    FloatingViewManager onResume(Activity activity);

    /**
     * 添加到Activity
     * @param activity
     * @return this
     */
    FloatingViewManager attach(Activity activity);

    /**
     * 添加到指定容器
     * @param container
     * @return this
     */
    FloatingViewManager attach(FrameLayout container);

    /**
     * 从Activity移除
     * @param activity
     * @return this
     */
    FloatingViewManager detach(Activity activity);

    /**
     * 从指定容器移除
     * @param container
     * @return this
     */
    FloatingViewManager detach(FrameLayout container);

    /**
     * 获取View
     * @return View
     */
    View getView();

    /**
     * 设置 LayoutParams
     * @param layoutParams
     * @return this
     */
    FloatingViewManager layoutParams(ViewGroup.LayoutParams layoutParams);
}
