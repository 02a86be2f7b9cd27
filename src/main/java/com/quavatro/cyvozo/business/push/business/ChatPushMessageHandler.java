/*
 * Singleton entry point for pass-through push models: a null model is ignored, and otherwise the
 * model's type is written to the debug log.
 */
package com.quavatro.cyvozo.business.push.business;

import com.quavatro.cyvozo.business.push.base.passthrough.MessagePushModel;
import com.quavatro.cyvozo.logger.IKLog;

public class ChatPushMessageHandler {
    private static final ChatPushMessageHandler instance = new ChatPushMessageHandler();
    private ChatPushMessageHandler(){}

    public static ChatPushMessageHandler ins(){
        return instance;
    }

    public void receive(MessagePushModel model){
        if(model == null){
            return ;
        }
        IKLog.d("收到推送==%s",model.type);
        "msg".equals(model.type);
    }
}
