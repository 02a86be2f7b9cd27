/*
 * Keeps one process-wide set of named native handlers that web pages call through
 * WVJBWebViewClient bridges, and relays native messages back to those pages. Handlers go into one
 * of three tables (window, global and layout), and the register methods check each name against
 * the constants in InKeJsApiContants and keep global names from being shadowed. When a client is
 * handed over through one of the three *RegisterH5Handler methods, the matching tables are copied
 * onto it, so handlers must be stored before that call to reach that client. The stored clients
 * are the targets of the send methods until they are released.
 */
package com.quavatro.cyvozo.h5container.impl;

import android.text.TextUtils;

import com.quavatro.cyvozo.h5container.api.InKeH5Service.InKeJsNativeRespCallback;
import com.quavatro.cyvozo.h5container.api.InKeH5Service.InKeJsResponseCallback;
import com.quavatro.cyvozo.h5container.api.InKeH5Service.InKeNativeJsRespCallback;
import com.quavatro.cyvozo.h5container.api.InKeJsApiContants;
import com.quavatro.cyvozo.h5container.api.InKeJsException;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * js api 调用者类
 * 由于js api 是全局的因此，需要维护所有实例的 js paltform webviewclient 层
 * 每个webview 都有一个实例的 registerhandle方法
 */

public class InKeJsApiManager {

    private final String TAG = InKeJsApiManager.class.getSimpleName();
    /**
     * Marked volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile InKeJsApiManager sInstance;

    /**
     * 页面顶级的 native and js callback
     */
    private ConcurrentHashMap<String, InKeJsNativeRespCallback> mWindowJsCallbacks;
    /**
     * 页面全局 native and js callback
     */
    private ConcurrentHashMap<String, InKeJsNativeRespCallback> mGlobalJsCallbacks;
    /**
     * 页面 overlay js callback
     */
    private ConcurrentHashMap<String, InKeJsNativeRespCallback> mViewInLayoutJsCallbacks;

    /**
     * Holds the latest client passed to activityRegisterH5Handler; each call replaces the last
     * one, so only one client per kind is reachable by the send methods.
     */
    private WVJBWebViewClient mActivityWebViewClient;

    private WVJBWebViewClient mDialogWebViewClient;

    private WVJBWebViewClient mLayoutWebViewClient;

    private InKeJsApiManager() {
        mWindowJsCallbacks = new ConcurrentHashMap<>();
        mGlobalJsCallbacks = new ConcurrentHashMap<>();
        mViewInLayoutJsCallbacks = new ConcurrentHashMap<>();
    }

    public static InKeJsApiManager getInstance() {
        if (null == sInstance) {
            synchronized (InKeJsApiManager.class) {
                if (null == sInstance) {
                    sInstance = new InKeJsApiManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保证 global 和 window 的 api 注册使用的是同一个实体
     */
    public void activityRegisterH5Handler(WVJBWebViewClient wvjbWebViewClient) {
        // A null client is ignored, which leaves the previously stored activity client in place.
        if (null == wvjbWebViewClient) {
            return;
        }
        mActivityWebViewClient = wvjbWebViewClient;
        // Global goes first, then window; because the register methods never leave a name in both
        // tables, no name is registered twice on this client.
        registerCallback(mGlobalJsCallbacks, wvjbWebViewClient);
        registerCallback(mWindowJsCallbacks, wvjbWebViewClient);
    }

    public void dialogRegisterH5Handler(WVJBWebViewClient wvjbWebViewClient) {
        if (null == wvjbWebViewClient) {
            return;
        }
        mDialogWebViewClient = wvjbWebViewClient;
        registerCallback(mGlobalJsCallbacks, wvjbWebViewClient);
        registerCallback(mWindowJsCallbacks, wvjbWebViewClient);
    }

    public void layoutRegisterH5Handler(WVJBWebViewClient wvjbWebViewClient) {
        if (null == wvjbWebViewClient) {
            return;
        }
        mLayoutWebViewClient = wvjbWebViewClient;
        // Layout clients get the global and layout tables but never the window table.
        registerCallback(mGlobalJsCallbacks, wvjbWebViewClient);
        registerCallback(mViewInLayoutJsCallbacks, wvjbWebViewClient);
    }

    /**
     * Registration is a snapshot: each entry present now becomes a WVJBHandler on the client, and
     * handlers stored later are not pushed to clients already set up. Each wrapper captures the
     * callback object itself, so replacing a table entry afterwards does not change what this
     * client calls.
     */
    private void registerCallback(final Map<String, InKeJsNativeRespCallback> callbacks, WVJBWebViewClient mWebViewClient) {
        for (Map.Entry<String, InKeJsNativeRespCallback> entry : callbacks.entrySet()) {
            final String key = entry.getKey();
            final InKeJsNativeRespCallback inKeJsNativeRespCallback = entry.getValue();
            mWebViewClient.registerHandler(key, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, InKeJsResponseCallback responseCallback) {
                    if (null != inKeJsNativeRespCallback) {
                        inKeJsNativeRespCallback.response(data, responseCallback);
                    }

                }
            });
        }
    }


    /**
     * Only drops the reference; handlers already registered on that client stay there, and the
     * send methods skip this kind from then on.
     */
    public void releaseActivityWebViewClient() {
        if (null != mActivityWebViewClient) {
            mActivityWebViewClient = null;
        }
    }

    public void releaseDialogWebViewClient() {
        if (null != mDialogWebViewClient) {
            mDialogWebViewClient = null;
        }
    }

    public void releaseLayoutWebViewClient() {
        if (null != mLayoutWebViewClient) {
            mLayoutWebViewClient = null;
        }
    }


    /**
     * Empties only the window table; global and layout entries, and handlers already copied onto
     * clients, are kept.
     */
    public void releaseAllHandlers() {
        if (null != mWindowJsCallbacks) {
            for (String key : mWindowJsCallbacks.keySet()) {
                mWindowJsCallbacks.remove(key);
            }
            mWindowJsCallbacks.clear();
        }
    }


    /**
     * 注册 native and jsphone 返回处理
     */
    public void registerH5Handler(final String nativeHandler, final InKeJsNativeRespCallback inKeJsNativeRespCallback) throws InKeJsException {
        registerOtherHandler(nativeHandler, inKeJsNativeRespCallback, mWindowJsCallbacks);
    }

    /**
     * 注册全局 native and jsphone 返回处理
     * 1. 当前的js api 会根据当前register的方法覆盖window下的方法，根据mGlobalJsCallbacks 注册的时候，注册到两个window 对象中
     *
     * @throws InKeJsException
     */
    void registerGlobalH5Handler(final String nativeHandler, final InKeJsNativeRespCallback inKeJsNativeRespCallback) throws InKeJsException {
        // A valid name has three outcomes. If "x" is in the window table, it moves to the global
        // table and an exception is thrown. If "x" is already global, it is overwritten and an
        // exception is thrown. Otherwise it is stored silently. In both throwing cases the new
        // callback is already stored when the exception leaves, and the layout table is not
        // checked.
        if (!testParam(nativeHandler)) {
            throw new InKeJsException("action : " + nativeHandler + " not in InKeJsApiConstants.java!");
        }
        //这种情况下 需要reg一个 global 方法覆盖 window的方法
        if (mWindowJsCallbacks.containsKey(nativeHandler)) {
            mWindowJsCallbacks.remove(nativeHandler);
            mGlobalJsCallbacks.put(nativeHandler, inKeJsNativeRespCallback);
            throw new InKeJsException("action : " + nativeHandler + " has been replaced by global handler!");
        }
        if (mGlobalJsCallbacks.containsKey(nativeHandler)) {
            mGlobalJsCallbacks.remove(nativeHandler);
            mGlobalJsCallbacks.put(nativeHandler, inKeJsNativeRespCallback);
            throw new InKeJsException("action : " + nativeHandler + " has already registered, override the last one!");
        }
        mGlobalJsCallbacks.put(nativeHandler, inKeJsNativeRespCallback);

    }

    /**
     * 注册非window的回调接口
     *
     * @throws InKeJsException
     */
    void registerLayoutH5Handler(final String nativeHandler, final InKeJsNativeRespCallback inKeJsNativeRespCallback) throws InKeJsException {
        registerOtherHandler(nativeHandler, inKeJsNativeRespCallback, mViewInLayoutJsCallbacks);
    }


    /**
     * 注册到指定的回调表中，已注册为全局的不可覆盖，已注册的覆盖后抛出异常
     *
     * @throws InKeJsException
     */
    private void registerOtherHandler(final String nativeHandler, final InKeJsNativeRespCallback inKeJsNativeRespCallback, final Map<String, InKeJsNativeRespCallback> destCallbacks) throws InKeJsException {
        if (!testParam(nativeHandler)) {
            throw new InKeJsException("action : " + nativeHandler + " not in InKeJsApiConstants.java!");
        }
        // A global name blocks window and layout registration without storing anything.
        if (mGlobalJsCallbacks.containsKey(nativeHandler)) {
            throw new InKeJsException("action : " + nativeHandler + " has already registered global, can not override!");
        }
        // An existing entry in the destination table is replaced first, then the exception reports
        // the replacement.
        if (destCallbacks.containsKey(nativeHandler)) {
            destCallbacks.remove(nativeHandler);
            destCallbacks.put(nativeHandler, inKeJsNativeRespCallback);
            throw new InKeJsException("action : " + nativeHandler + " has already registered, override the last one!");
        }
        // ConcurrentHashMap rejects null keys and values, so a null callback fails here with
        // NullPointerException.
        destCallbacks.put(nativeHandler, inKeJsNativeRespCallback);
    }


    /**
     * unRegister H5 Handler
     */
    void unRegisterH5Handler(String param) throws InKeJsException {
        unRegisterOtherHandler(param, mWindowJsCallbacks);
    }

    /**
     * @param param           注册的名称
     * @param destJsCallbacks 处理的数据结构
     * @throws InKeJsException
     */
    private void unRegisterOtherHandler(String param, ConcurrentHashMap<String, InKeJsNativeRespCallback> destJsCallbacks) throws InKeJsException {
        // Unknown names throw instead of being ignored; removal does not unregister handlers
        // already copied onto a client.
        if (!destJsCallbacks.containsKey(param)) {
            throw new InKeJsException("action has not register!");
        }
        destJsCallbacks.remove(param);
    }

    /**
     * 解注册browser层下的接口
     *
     * @throws InKeJsException
     */
    void unRegisterLayoutH5Handler(String param) throws InKeJsException {
        unRegisterOtherHandler(param, mViewInLayoutJsCallbacks);
    }

    /**
     * 解注册global果下
     *
     * @throws InKeJsException
     */
    void unRegisterGlobalH5Handler(String param) throws InKeJsException {
        unRegisterOtherHandler(param, mGlobalJsCallbacks);
    }

    /**
     * 通知 js 来 通知状态
     */
    public void senMessageToJs(Object data) {
        // Only activity and dialog clients receive this; the layout client never does.
        if (null != mActivityWebViewClient) {
            mActivityWebViewClient.send(data);
        }

        if (null != mDialogWebViewClient) {
            mDialogWebViewClient.send(data);
        }
    }

    /**
     * The callback fires at most once: the first client to answer clears this call's reference,
     * so later answers are dropped. It reports the sent object, not the reply data.
     */
    public void sendMessageToJs(final Object object, final InKeNativeJsRespCallback nativeJsRespCallback) {
        final AtomicReference<InKeNativeJsRespCallback> callbackRef = new AtomicReference<>(nativeJsRespCallback);
        if (null != mActivityWebViewClient) {
            mActivityWebViewClient.send(object, new InKeJsResponseCallback() {
                @Override
                public void callback(Object data) {
                    InKeNativeJsRespCallback cb = callbackRef.getAndSet(null);
                    if (null != cb) {
                        cb.response(object);
                    }
                }
            });
        }
        if (null != mDialogWebViewClient) {
            mDialogWebViewClient.send(object, new InKeJsResponseCallback() {
                @Override
                public void callback(Object data) {
                    InKeNativeJsRespCallback cb = callbackRef.getAndSet(null);
                    if (null != cb) {
                        cb.response(object);
                    }
                }
            });
        }
    }

    /**
     * 通知 js 来 action
     */
    public void sendMessageToJs(final String action, final Object data, final InKeNativeJsRespCallback nativeJsRespCallback) {
        // Follows the same first-reply-wins rule as the two-argument overload, but across all
        // three clients. The callback receives the JavaScript reply because the inner parameter
        // data hides the outer one. If no client is set, the callback is never called.
        final AtomicReference<InKeNativeJsRespCallback> callbackRef = new AtomicReference<>(nativeJsRespCallback);
        if (null != mActivityWebViewClient) {
            mActivityWebViewClient.callHandler(action, data, new InKeJsResponseCallback() {
                @Override
                public void callback(Object data) {
                    InKeNativeJsRespCallback cb = callbackRef.getAndSet(null);
                    if (null != cb) {
                        cb.response(data);
                    }
                }
            });
        }
        if (null != mDialogWebViewClient) {
            mDialogWebViewClient.callHandler(action, data, new InKeJsResponseCallback() {
                @Override
                public void callback(Object data) {
                    InKeNativeJsRespCallback cb = callbackRef.getAndSet(null);
                    if (null != cb) {
                        cb.response(data);
                    }
                }
            });
        }
        if (null != mLayoutWebViewClient) {
            mLayoutWebViewClient.callHandler(action, data, new InKeJsResponseCallback() {
                @Override
                public void callback(Object data) {
                    InKeNativeJsRespCallback cb = callbackRef.getAndSet(null);
                    if (null != cb) {
                        cb.response(data);
                    }
                }
            });
        }
    }

    // checks whether the action is one of the values declared in InKeJsApiContants
    private boolean testParam(String nativeHandler) {
        // Each declared field is read with a null receiver, as for static constants, and compared
        // as text, so an action matches if it equals the string form of any constant. The scan
        // runs on every register call.
        Field fields[] = InKeJsApiContants.class.getDeclaredFields();

        for (Field f : fields) {
            f.setAccessible(true);
            try {
                Object oj = f.get(null);
                String node = String.valueOf(oj);
                if (TextUtils.equals(nativeHandler, node)) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                // An unreadable field is skipped and the scan goes on to the next one.
                e.printStackTrace();
            }


        }
        return false;
    }

}
