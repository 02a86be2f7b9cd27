/*
 * Declares the entry points of the H5 container. It can show pages as dialogs through five
 * overloads, open them in an activity, and register or remove handlers for named JavaScript
 * commands at three scopes: page, global and layout. A page's call reaches
 * InKeJsNativeRespCallback, which gets the call's payload together with an InKeJsResponseCallback
 * used to send a result back.
 */
package com.quavatro.cyvozo.h5container.api;

import android.content.Context;
import android.content.DialogInterface;

import com.quavatro.cyvozo.h5container.ui.InKeH5Dialog;

public abstract class InKeH5Service {

    public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params);
    
    /**
     * 显示InKeH5Dialog
     * @param context
     * @param params
     * @param sytle
     * @return
     */
    public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, int sytle);
    
    /**
     * 显示InKeH5Dialog
     * @param context
     * @param params
     * @param sytle
     * @param animRes  自定义Dialog动画样式
     * @return
     */
    public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, int sytle, int animRes);
    
    public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, DialogInterface.OnShowListener mOnShowListener);
    
    /**
     * This is the fullest overload. On top of the show listener, it takes listeners for the page
     * closing itself through JavaScript, for the close button and for the back key.
     */
    public abstract InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, DialogInterface.OnShowListener mOnShowListener, InKeH5Dialog.OnJSCloseCalled onJSCloseCalled, InKeH5Dialog.OnCloseBtnClickListener onCloseBtnClickListener, InKeH5Dialog.OnBackPressedListener onBackPressedListener);
        
    public abstract void startInKeH5Activity(Context context, InKeH5ActivityParams params);
    
    /**
     * Binds callback to a command name, such as one of the InKeJsApiContants command constants. A
     * failure is reported as the checked InKeJsException, which every caller must handle.
     */
    public abstract void registerH5Handler(String command, InKeJsNativeRespCallback callback) throws InKeJsException;
    
    public abstract void unRegisterH5Handler(String command) throws InKeJsException;
    
    public abstract void registerGlobalH5Handler(String command, InKeJsNativeRespCallback callback) throws InKeJsException;
    
    public abstract void unRegisterGlobalH5Handler(String command) throws InKeJsException;
    
    public abstract void registerLayoutH5Handler(String command, InKeJsNativeRespCallback callback) throws InKeJsException;
    
    public abstract void unRegisterLayoutHandler(String command) throws InKeJsException;
    
    
    /**
     * The callback receives the payload of a call from the page. Its reply goes through the given
     * InKeJsResponseCallback rather than through a return value.
     */
    public interface InKeJsNativeRespCallback{
        void response(Object object, InKeJsResponseCallback callback);
    }
    
    public interface InKeJsResponseCallback{
                
        void callback(Object object);
    }
    
    
    
    /**
     * A one-argument callback with no reply channel, unlike InKeJsNativeRespCallback.
     */
    public interface InKeNativeJsRespCallback{
        
        void response(Object object);
    }
    

    
}
