/*
 * Receives MessageBeans posted by upload tasks and turns each one into listener callbacks on the
 * handler's thread. handleMessage writes the bean's state into its UploadInfo, then dispatches
 * first to the optional handler-wide listener and then to the listener stored on that info.
 * dispatch picks callbacks by state: onStart for 0 to 2, onStart then onError for 4, and onStart
 * then onSuccess for 3 when data is present.
 */
package com.pelvonia.amino.network.upload;

import android.os.Handler;
import android.os.Message;

public class UploadUIHandler  extends Handler{

    private UploadListener listener;

    public  void setListener(UploadListener listener)  {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageBean messageBean = (MessageBean) msg.obj;
        if (messageBean != null) {
            UploadInfo info = messageBean.info;

            if (info != null) {
                // This write must come first because dispatch switches on info.getState(), so the
                // message's state, not a later one, decides the callbacks.
                info.setState(messageBean.state);
            }

            String e =  messageBean.message;
            Exception exception = messageBean.exception;

            Object data =   messageBean.data;

            if (listener != null && info != null) {
                dispatch(listener, info,data,e,exception);
            }
            if (info!=null){
                UploadListener listener =info.getListener();
                if (listener !=null) {
                    dispatch(listener,info,data,e,exception);
                }
            }

        }
    }


    private void dispatch(UploadListener listener, UploadInfo info,Object data,String e, Exception ex){

        switch (info.getState()) {
            case 4: // error
                listener.onStart(info);
                listener.onError(info,e,ex);
                break;
            case 3: // finished
                listener.onStart(info);
                if (data!=null) {
                    listener.onSuccess(data);
                }
                break;
            case 0: // none
            case 1: // waiting
            case 2: // uploading
                listener.onStart(info);
                break;
            default:
                break;
        }
    }
    public static class MessageBean<T> {
        public UploadInfo info;
        public int state;
        public String message;
        public Exception exception;
        public T data;
    }
}
