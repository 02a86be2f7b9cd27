/*
 * Hosts one bottom panel at a time, chosen by viewType 1 to 4 and pinned to the bottom edge.
 * showView stores the type and LiveModel, clears the children and calls showCurrentView. That
 * method reuses a cached instance for the type or creates and caches one, gives it the model and a
 * callback, attaches it and calls show(). Every panel is driven through LinkSeatView, and its
 * completion goes to whichever callBack is set at that moment. The cache lasts until the view
 * leaves the window.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavatro.cyvozo.business.audio.audience.ui.dialog.RoomSettingView;
import com.quavatro.cyvozo.business.audio.lock.ui.AudioRoomLockView;
import com.quavatro.cyvozo.business.audio.playlist.ui.MusicOperView;
import com.quavatro.cyvozo.business.audio.share.ShareToHallView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;

import app.live.svga.LinkSeatView;
import app.live.svga.SvgaCallback;

public class AudioRoomWithBottomView extends RelativeLayout {
    public LiveModel liveModel;
    public SvgaCallback callBack;
    public int viewType = 1;
    public View currentView = null;

    public final void showCurrentView() throws IllegalAccessException{
        // A cached panel keeps its state between calls; only a cache miss creates a new one.
        currentView = viewCache.get(viewType);
        if(currentView == null){
            switch (viewType){
                case 1:
                    currentView = new ShareToHallView(getContext());
                    break;
                case 2:
                    currentView = new RoomSettingView(getContext());
                    break;
                case 3:
                    currentView = new MusicOperView(getContext());
                    break;
                case 4:
                    currentView = new AudioRoomLockView(getContext());
                    break;
                default:
                    // Any other type throws here; showView catches it and only logs the message,
                    // which leaves the layout empty.
                    throw new IllegalAccessException("Wrong view type is set:" + viewType);
            }
            viewCache.put(viewType, currentView);
        }

        ((LinkSeatView)currentView).setLiveModel(liveModel);
        ((LinkSeatView)currentView).setCallBack(new SvgaCallback() {
            @Override
            public void onComplete() {
                if (getCallBack(AudioRoomWithBottomView.this) != null) {
                    getCallBack(AudioRoomWithBottomView.this).onComplete();
                }
            }
        });

        // A cached panel may still sit in another parent, and addView would throw
        // IllegalStateException if it were not removed first.
        if (currentView.getParent() != null) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(currentView, lp);

        ((LinkSeatView) currentView).show();
    }

    /**
     * Hides the last shown panel without detaching it; does nothing before the first showView.
     */
    public void pauseCurrentView(){
        if(currentView != null){
            ((LinkSeatView) currentView).hide();
        }
    }

    //caches created views for later reuse
    public SparseArray<View> viewCache = new SparseArray<>();

    public AudioRoomWithBottomView(Context context) {
        super(context);
    }

    public AudioRoomWithBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRoomWithBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static SvgaCallback getCallBack(AudioRoomWithBottomView audioRoomWithBottomView) {
        return audioRoomWithBottomView.callBack;
    }

    public void showView(int viewType, LiveModel liveModel){
        //keep a copy of liveModel
        this.viewType = viewType;
        this.liveModel = liveModel;

        try{
            this.removeAllViews();
        }
        catch (Exception e){
            IKLog.d(e.getMessage());
        }

        try{
            showCurrentView();
        }
        catch (Exception e){
            IKLog.d(e.getMessage());
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // With the cache cleared, the next showView after reattaching builds fresh panels.
        viewCache.clear();
        super.onDetachedFromWindow();
    }

    public void setCallBack(SvgaCallback callBack) {
        this.callBack = callBack;
    }
}
