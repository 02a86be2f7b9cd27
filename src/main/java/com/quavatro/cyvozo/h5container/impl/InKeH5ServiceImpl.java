/*
 * Implements the container service by building and showing page dialogs, opening the page
 * activity, and passing every handler registration and removal straight to the InKeJsApiManager
 * singleton. Each dialog method creates a new InKeH5Dialog, configures it, calls show and returns
 * it, so callers get a dialog that is already visible. Handler methods come in three scopes:
 * plain, global and layout. Each lets any InKeJsException from the manager reach the caller.
 */
package com.quavatro.cyvozo.h5container.impl;

import android.content.Context;
import android.content.DialogInterface;

import com.quavatro.cyvozo.h5container.api.InKeH5ActivityParams;
import com.quavatro.cyvozo.h5container.api.InKeH5DialogParams;
import com.quavatro.cyvozo.h5container.api.InKeH5Service;
import com.quavatro.cyvozo.h5container.api.InKeJsException;
import com.quavatro.cyvozo.h5container.ui.InKeH5Activity;
import com.quavatro.cyvozo.h5container.ui.InKeH5Dialog;

/**
 * The web container service that InKeService hands out: opens the page screens and keeps the page
 * handlers in InKeJsApiManager.
 */
public class InKeH5ServiceImpl extends InKeH5Service {

    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params) {
        InKeH5Dialog dialog = new InKeH5Dialog(context, params);
        dialog.show();
        return dialog;
    }

    /**
     * Same as the two-argument form, but it passes the style value to the dialog's constructor.
     */
    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, int sytle) {
        InKeH5Dialog dialog = new InKeH5Dialog(context, params, sytle);
        dialog.show();
        return dialog;
    }

    /**
     * Also passes an animation resource to the dialog constructor along with the style.
     */
    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, int sytle, int animRes) {
        InKeH5Dialog dialog = new InKeH5Dialog(context, params, sytle, animRes);
        dialog.show();
        return dialog;
    }

    /**
     * Delegates to the six-argument form with null close, close-button and back-press listeners,
     * so only the show listener is set.
     */
    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, DialogInterface.OnShowListener mOnShowListener) {
        return showInKeH5Dialog(context, params, mOnShowListener, null, null, null);
    }

    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, DialogInterface.OnShowListener mOnShowListener, InKeH5Dialog.OnJSCloseCalled onJSCloseCalled, InKeH5Dialog.OnCloseBtnClickListener onCloseBtnClickListener, InKeH5Dialog.OnBackPressedListener onBackPressedListener) {
        // Listeners are set before show, so the show listener is in place when the dialog first
        // appears.
        InKeH5Dialog dialog = new InKeH5Dialog(context, params);
        dialog.setOnShowListener(mOnShowListener);
        dialog.setOnJSCloseCalled(onJSCloseCalled);
        dialog.setOnCloseBtnClickListener(onCloseBtnClickListener);
        dialog.setOnBackPressedListener(onBackPressedListener);
        dialog.show();
        return dialog;
    }

    @Override
    public void startInKeH5Activity(Context context, InKeH5ActivityParams params) {
        // Opening the page screen is left to InKeH5Activity.openLink, which receives the caller's
        // context and params unchanged.
        InKeH5Activity.openLink(context, params);
    }

    @Override
    public void registerH5Handler(String command, InKeJsNativeRespCallback callback) throws InKeJsException {
        InKeJsApiManager.getInstance().registerH5Handler(command, callback);
    }

    @Override
    public void unRegisterH5Handler(String command) throws InKeJsException {
        InKeJsApiManager.getInstance().unRegisterH5Handler(command);
    }

    @Override
    public void registerGlobalH5Handler(String command, InKeJsNativeRespCallback callback) throws InKeJsException {
        InKeJsApiManager.getInstance().registerGlobalH5Handler(command, callback);
    }

    @Override
    public void unRegisterGlobalH5Handler(String command) throws InKeJsException {
        InKeJsApiManager.getInstance().unRegisterGlobalH5Handler(command);
    }

    @Override
    public void registerLayoutH5Handler(String command, InKeJsNativeRespCallback callback) throws InKeJsException {
        InKeJsApiManager.getInstance().registerLayoutH5Handler(command, callback);
    }

    /**
     * Removes a layout-scoped handler and, like the other removals, may throw an InKeJsException
     * from the manager.
     */
    @Override
    public void unRegisterLayoutHandler(String command) throws InKeJsException {
        InKeJsApiManager.getInstance().unRegisterLayoutH5Handler(command);
    }
}
