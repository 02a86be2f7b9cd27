package com.pelvonia.amino.login.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;

/**
 * 
 * @类名 SmsCodeModel
 * 获取短信验证码接口response能用到的字段
 */
public class SmsCodeModel extends BaseModel implements ProguardKeep {
	/** 短信验证码id */
	public String sms_id;
}
