/*
 * Delays building the entry-effect view. The constructor creates only a Space placeholder with a
 * generated id and a minimum height chosen by mode. The first addEnterRoomEvents call builds the
 * real view for that mode, gives it the same id, swaps it in for the placeholder through
 * ViewHelper.changeView, and passes it the event. release() clears that view and drops the
 * reference, so the next event builds a fresh one.
 */
package com.cyvozo.gift.enterroom;

import android.content.Context;
import android.view.View;
import android.widget.Space;

import com.cyvozo.gift.delegate.event.EnterRoomEvent;
import com.cyvozo.gift.util.ViewHelper;
import com.pelvonia.amino.base.utils.DisplayUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LazyEnterRoomEffects {

    /**
     * 在页面销毁后，需要清空并且重新装载数据
     */
    private EnterRoomEffectsView mEnterRoomEffectsView;
    private final Context context;
    /**
     * The stub and every effects view built later share this id, so getEnterRoomEffectsId matches
     * whichever of them is in place.
     */
    private final int id;
    private final View stub;
    private final String liveId;
    private final int mode;

    /** 常规模式 */
    public static final int MODE_NORMAL = 0;
    /** 大字体模式 */
    public static final int MODE_LARGE_FONT = 1;
    /** 主播信息模块 */
    public static final int MODE_CREATOR = 2;

    /**
     * Source-only marker for int parameters that take one of the MODE constants; it carries no
     * IntDef, so it does not limit the values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * An unknown mode throws AssertionError here, because newStubView calls getStubViewSize.
     */
    public LazyEnterRoomEffects(Context context, String liveId, @Mode final int mode) {
        this.context = context;
        this.liveId = liveId;
        this.mode = mode;
        id = ViewHelper.generateViewId();
        stub = newStubView(context, id);
    }

    private View newStubView(Context context, int id) {
        final Space space = new Space(context);
        space.setId(id);
        space.setMinimumHeight(DisplayUtil.dip2px(context, getStubViewSize()));
        return space;
    }

    /**
     * Heights are in dp, converted to px by DisplayUtil.dip2px: 200 for normal and creator modes,
     * 150 for large-font mode.
     */
    private int getStubViewSize() {
        switch (mode) {
            case MODE_NORMAL:
                return 200;
            case MODE_LARGE_FONT:
                return 150;
            case MODE_CREATOR:
                return 200;
        }
        throw new AssertionError("impossible");
    }

    public View getStubView() {
        return stub;
    }


    /**
     * 页面onDestroyView方法中，清空数据、解除绑定，否则会造成内存泄漏；
     * 同时也方面复用
     */
    public void release() {
        // A second call finds the field already null and does nothing.
        if (mEnterRoomEffectsView != null) {
            //清空数据
            mEnterRoomEffectsView.releaseData();
            mEnterRoomEffectsView.removeAllViews();
            mEnterRoomEffectsView = null;
        }
    }


    /**
     * 获取到具体的入场效果显示View
     * 每个内存加载
     * 销毁后重新懒加载
     *
     * @return
     */
    private EnterRoomEffectsView getEnterRoomEffectView() {
        EnterRoomEffectsView view;
        switch (mode) {
            case MODE_NORMAL: {
                view = new EnterRoomEffectsView(context);
                break;
            }
            case MODE_LARGE_FONT: {
                view = new LargeFontEnterRoomEffectsView(context);
                break;
            }
            case MODE_CREATOR: {
                view = new CreatorEnterRoomEffectsView(context, liveId);
                break;
            }
            default:
                throw new AssertionError("impossible");
        }
        // Takes the stub's id, so the replacement keeps the id that getEnterRoomEffectsId returns.
        view.setId(id);
        return view;
    }

    /**
     * 不同的View使用不同的Id，方面获取
     *
     * @return
     */
    public int getEnterRoomEffectsId() {
        return id;
    }


    /**
     * 需要加入入场效果，必须懒加载，否则会直接进行数据处理
     *
     * @param eventModel
     */
    public void addEnterRoomEvents(EnterRoomEvent eventModel) {

        // The first event after construction or after release() builds and swaps in the view;
        // later events reuse it.
        if (mEnterRoomEffectsView == null) {
            EnterRoomEffectsView enterRoomEffectsView = getEnterRoomEffectView();
            ViewHelper.changeView(stub, enterRoomEffectsView);
            mEnterRoomEffectsView = enterRoomEffectsView;
        }
        mEnterRoomEffectsView.addEnterRoomEvents(eventModel);
    }
}
