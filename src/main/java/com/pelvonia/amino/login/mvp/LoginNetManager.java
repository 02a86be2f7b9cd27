/*
 * Builds the login and account network requests. Each static method fills a private ParamEntity
 * subclass whose Path annotation names the endpoint, then passes it to
 * HttpUtil.executeDefaultAsync with a RspDefault holding the expected data class and the caller's
 * callback. The Observable returned is what LoginPresenter subscribes to, and the callback
 * receives the result.
 */
package com.pelvonia.amino.login.mvp;

import com.pelvonia.amino.mine.model.UserInfoOutModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;

import rx.Observable;

/**
 * @类名：LoginNetManager
 * 登录页相关网络请求
 */
public class LoginNetManager {

    /**
     * 获取短信验证码
     * 接口"发送手机验证码"
     * @param phone 手机号码
     * @param area_code 国家码
     * @param sign 签名值
     * @param ctime 当前调用API的UNIX时间戳
     * @param callBack 请求回调
     * @return
     */
    public static Observable<RspDefault<BaseModel>> sendSmsCode(String phone, String area_code, String sign, String ctime, NetworkCallback<RspDefault<BaseModel>> callBack) {
        // Declared as ParamEntity, so each field assignment below casts back to the concrete
        // params class.
        ParamEntity paramEntity = new GetSmsCodeParams();
        ((GetSmsCodeParams)paramEntity).phone = phone;
        ((GetSmsCodeParams)paramEntity).area_code = area_code;
        ((GetSmsCodeParams)paramEntity).s = sign;
        ((GetSmsCodeParams)paramEntity).ctime = ctime;
        // BaseModel.class is the expected data type here and in bindPhone, while the three login
        // calls pass UserInfoOutModel.class.
        Observable<RspDefault<BaseModel>> observable = HttpUtil.executeDefaultAsync(paramEntity,new RspDefault<>(BaseModel.class),callBack,(byte) 0);
        return observable;
    }

    /**
     * 短信验证码登录/注册
     * @param phone 手机号码
     * @param login_token 端内只需要传给后端
     * @param captcha 短信验证码
     * @param type 登录类型
     * @param callBack
     * @return
     */
    public static Observable<RspDefault<UserInfoOutModel>> loginWithPhone(String phone, String login_token, int captcha, int type, NetworkCallback<RspDefault<UserInfoOutModel>> callBack) {
        // captcha and type are ints, so a code typed with leading zeros such as 0123 is held as
        // 123.
        ParamEntity paramEntity = new PhoneLoginRegisterParams();
        ((PhoneLoginRegisterParams)paramEntity).phone = phone;
        ((PhoneLoginRegisterParams)paramEntity).login_token = login_token;
        ((PhoneLoginRegisterParams)paramEntity).captcha = captcha;
        ((PhoneLoginRegisterParams)paramEntity).type = type;
        // Both the phone and third-party logins expect a UserInfoOutModel in the response.
        Observable<RspDefault<UserInfoOutModel>> observable = HttpUtil.executeDefaultAsync(paramEntity,new RspDefault<>(UserInfoOutModel.class),callBack,(byte) 0);
        return observable;
    }

    /**
     * 微信登录
     * @param code 微信 code
     * @param callBack
     * @return
     */
    public static Observable<RspDefault<UserInfoOutModel>> loginWithWechat(String code, NetworkCallback<RspDefault<UserInfoOutModel>> callBack) {
        // Sends only the code, with no phone or type.
        ParamEntity paramEntity = new WechatLoginParams();
        ((WechatLoginParams)paramEntity).code = code;
        Observable<RspDefault<UserInfoOutModel>> observable = HttpUtil.executeDefaultAsync(paramEntity,new RspDefault<>(UserInfoOutModel.class),callBack,(byte) 0);
        return observable;
    }

    /**
     * QQ登录
     * @param access_token QQ accesstoken
     * @param callBack
     * @return
     */
    public static Observable<RspDefault<UserInfoOutModel>> loginWithQq(String access_token, NetworkCallback<RspDefault<UserInfoOutModel>> callBack) {
        // Sends only the access token.
        ParamEntity paramEntity = new QQLoginParams();
        ((QQLoginParams)paramEntity).access_token = access_token;
        Observable<RspDefault<UserInfoOutModel>> observable = HttpUtil.executeDefaultAsync(paramEntity,new RspDefault<>(UserInfoOutModel.class),callBack,(byte) 0);
        return observable;
    }

    /**
     * 绑定手机号
     * @param phone
     * @param captcha
     * @param callBack
     * @return
     */
    public static Observable<RspDefault<BaseModel>> bindPhone(String phone, int captcha, NetworkCallback<RspDefault<BaseModel>> callBack) {
        // The phone and captcha are sent together; no area code is set here.
        ParamEntity paramEntity = new BindPhoneParams();
        ((BindPhoneParams)paramEntity).phone = phone;
        ((BindPhoneParams)paramEntity).captcha = captcha;
        Observable<RspDefault<BaseModel>> observable = HttpUtil.executeDefaultAsync(paramEntity,new RspDefault<>(BaseModel.class),callBack,(byte) 0);
        return observable;
    }

    /**
     * Each params class below pairs its public fields with the endpoint in its Path annotation.
     * All five set retry and name AminoDefaultURLBuilder as builderClass.
     */
    @URLBuilder.Path(value = " https://service.example/api/v1/account/bind_phone", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class BindPhoneParams extends ParamEntity {
        public String phone;
        public int captcha;
    }
    @URLBuilder.Path(value = " https://service.example/api/v1/account/login_with_qq", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class QQLoginParams extends ParamEntity {
        public String access_token;
    }
    @URLBuilder.Path(value = " https://service.example/api/v1/account/login_with_wechat", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class WechatLoginParams extends ParamEntity {
        public String code;
    }
    @URLBuilder.Path(value = " https://service.example/api/v1/account/login_with_phone", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class PhoneLoginRegisterParams extends ParamEntity {
        public String phone;
        public String login_token;
        public int captcha;
        public int type;
    }
    /**
     * s carries the sign argument and ctime the timestamp string passed to sendSmsCode.
     */
    @URLBuilder.Path(value = " https://service.example/api/v1/account/send_captcha", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class GetSmsCodeParams extends ParamEntity {
        public String phone;
        public String area_code;
        public String s;
        public String ctime;
    }
}
