/*
 * FrameLayout base for pages hosted by an activity. It carries a ViewParam, a parent link and
 * lifecycle hooks (onResumed, onPaused, onViewLoaded, onViewDestroy, dispatchActivityResult) that
 * host activities call; the defaults do nothing. createRefreshHelper builds a LoadingView wired to
 * refreshListener, whose onRefresh sets refreshed.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.common.widget.ViewParam;

import app.util2.DeviceUtil;
import app.base.debug.DebugFlags;
import app.ui.swipeback.RefreshListener;
import app.ui.common.LoadingView;

public class CyvoZoBaseView extends FrameLayout {

    public ViewParam	                viewParam;
    
    /**
     * Nothing in this class sets it to true; onPaused clears it.
     */
    public boolean		                active			= false;
    
    public LayoutInflater		    inflater;
    
    public String		                pageName		= "";
    
    public CyvoZoBaseView            parentView;

    public LoadingView refreshHelper;

    public boolean refreshed;

    public void markRefreshed() {
        refreshed = true;
    }

    /**
     * Each call replaces the previous helper, and every helper shares the same refreshListener.
     */
    public LoadingView createRefreshHelper(ViewGroup viewGroup) {
        refreshHelper = new LoadingView(getContext(), viewGroup, refreshListener);
        return refreshHelper;
    }

    /**
     * It only marks the view as refreshed; subclasses that need to reload must override it or
     * supply their own listener.
     */
    public RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onRefresh() {
            markRefreshed();
        }
    };
    
    /**
     * OnePageSwipebackActivity forwards its results here; the default ignores them.
     */
    public void dispatchActivityResult(Activity context, int requestCode, int resultCode, Intent data){
    }
    
    public CyvoZoBaseView getParentView() {
        return parentView;
    }
    
    public ViewParam getViewParam() {
        return viewParam;
    }
    
    @SuppressLint("NewApi")
    public CyvoZoBaseView(Context context) {
        super(context);
        init();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onResumed(){
    }
    
    public void onViewLoaded(){
    }
    
    public void onViewDestroy(){
    }
    
    public void onViewHidden(){
    }
    
    public void setPageName(String pageName){
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onPaused() {
        if(active)
            active = false;
    }

    public void setContentView(int layoutResID) {
        // Inflates the layout and attaches it as children of this view. An OutOfMemoryError is
        // printed and swallowed, which can leave the view empty or partly built.
        inflater = LayoutInflater.from(getContext());
        try{
            inflater.inflate(layoutResID, this, true);
        }
        catch(OutOfMemoryError e){
            e.printStackTrace();
        }
    }
    
    public void setParentView(CyvoZoBaseView parentView) {
        this.parentView = parentView;
    }
    
    public void setViewParam(ViewParam viewParam) {
        // Only the reference is swapped; nothing is notified or re-laid out.
        if(this.viewParam != viewParam){
            this.viewParam = viewParam;
        }
    }

    /**
     * Every constructor calls it, so an override runs before subclass fields are initialized.
     * viewParam is always null at construction, so a default is created. Being clickable makes
     * this view consume touches instead of passing them to views beneath.
     */
    public void init() {
        if (viewParam == null) {
            viewParam = new ViewParam();
        }
        setClickable(true);
        
        // A failure in the device check or in the UI flag change is printed and ignored, so
        // construction still completes.
        try {
            // hide the navigation bar on matching devices
            if (DeviceUtil.isMeizuMx() && DebugFlags.enableLowProfile) {
                setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
