package app.chat.model2;

import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import app.network.response.ApiResult;
import q.e_2;

public class ChatNetCalls {


    public e_2<ApiResult<BaseModel>> fetchContactInfo(int  contact_id ){
         return   IMChatNetManager.deleteContactList(contact_id);
    }
    public e_2<ApiResult<UserConfigEntity>> fetchUserConfig(){
      return   IMChatNetManager.getUserConfig();
    }
    public e_2<ApiResult<BaseModel>> updateContactFlag(int uid, int flag ){
         return IMChatNetManager.setReceiveRemind(uid, flag);
    }
    public e_2<ApiResult<BaseModel>> updateContactStatus(int contact_id, int status){
       return IMChatNetManager.setReceiveRange(contact_id, status);

    }
}
