package com.quavatro.cyvozo.business.user.account.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 语音验证码请求结果: request_id is sent back with the code the user types.
 */
public class PhoneVoiceCodeModel extends BaseModel {
    public String request_id;
}
