/*
 * Thin network facade: each of its four methods passes its arguments, in order, to one static
 * IMChatNetManager call and returns that call's ApiResult observable unchanged. No scheduler,
 * caching or error handling is added here.
 */
package app.chat.model2;

import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import app.http.result.ApiResult;
import rx.Observable;

public class ChatNetCalls {


    public Observable<ApiResult<BaseModel>> fetchContactInfo(int  contact_id ){
         return   IMChatNetManager.deleteContactList(contact_id);
    }
    public Observable<ApiResult<UserConfigEntity>> fetchUserConfig(){
      return   IMChatNetManager.getUserConfig();
    }
    /**
     * uid and flag are forwarded as given to setReceiveRemind, with no range check on flag.
     */
    public Observable<ApiResult<BaseModel>> updateContactFlag(int uid, int flag ){
         return IMChatNetManager.setReceiveRemind(uid, flag);
    }
    public Observable<ApiResult<BaseModel>> updateContactStatus(int contact_id, int status){
       return IMChatNetManager.setReceiveRange(contact_id, status);

    }
}
