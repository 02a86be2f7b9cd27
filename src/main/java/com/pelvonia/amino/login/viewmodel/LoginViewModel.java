/*
 * Runs the login-related network calls and reports each outcome through its own LiveData field:
 * phone login or register, code- and token-based logins, phone binding, SMS code requests and
 * visitor id lookup. Every call goes through StarRepository, is observed on the main thread so
 * setValue is legal, and is tracked in mDisposable. Most failure handlers post null, or false for
 * binding, so an observer gets a value on both outcomes. getVisitorId also stores the returned vid
 * in UserManager before notifying.
 */
package com.pelvonia.amino.login.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.login.model.VisitorIdModel;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoginViewModel extends BaseViewModel {
    /**
     * Each field here is written by exactly one request method: mLoginView by phoneLoginRegister,
     * mWechatLogin by wechatLogin, mQqLogin by qqLogin, mBindPhone by bindPhone, mGetSmsCode by
     * getSmsCode and mGetVisitorId by getVisitorId.
     */
    public MutableLiveData<UserInfoModel> mLoginView = new MutableLiveData<>();
    public MutableLiveData<UserInfoModel> mWechatLogin = new MutableLiveData<>();
    public MutableLiveData<UserInfoModel> mQqLogin = new MutableLiveData<>();
    public MutableLiveData<Boolean> mBindPhone = new MutableLiveData<>();
    public MutableLiveData<BaseModel> mGetSmsCode = new MutableLiveData<>();
    public MutableLiveData<VisitorIdModel> mGetVisitorId = new MutableLiveData<>();

    public LoginViewModel(Application application, IViewController controller) {
        super(application, controller);
    }


    /**
     * All five arguments are forwarded unchanged. mLoginView receives the user info on success and
     * null on failure.
     */
    public void phoneLoginRegister( String phone, int captcha, String process_id, String accesscode,int type){
        mDisposable.add(StarRepository.getInstance().phoneLoginRegister(phone, captcha, process_id, accesscode,type)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
            @Override
            protected void onSafeSuccess(UserInfoModel userInfoModel) {
                mLoginView.setValue(userInfoModel);
            }

            @Override
            protected void onSafeFailed(int code, String message) {
                // Code 2060 skips the base failure handling and every other code gets it;
                // mLoginView receives null in both cases.
                if(code != 2060){
                    super.onSafeFailed(code, message);
                }
                mLoginView.setValue(null);
            }
        }));
    }

    /**
     *  weixin login
     */
    public void wechatLogin(String code){
        mDisposable.add(StarRepository.getInstance().wechatLogin(code)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
            @Override
            protected void onSafeSuccess(UserInfoModel userInfoModel) {
               mWechatLogin.setValue(userInfoModel);
            }

            @Override
            protected void onSafeFailed(int code, String message) {
                // The base handling runs first, then null is posted so observers still see the
                // attempt end.
                super.onSafeFailed(code, message);
                mWechatLogin.setValue(null);
            }
        }));
    }

    public void qqLogin(String token){
        mDisposable.add(StarRepository.getInstance().qqLogin(token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new StarDisposableCallBack<UserInfoModel>() {
                        @Override
                        protected void onSafeSuccess(UserInfoModel userInfoModel) {
                            mQqLogin.setValue(userInfoModel);
                        }

                        @Override
                        protected void onSafeFailed(int code, String message) {
                            super.onSafeFailed(code, message);
                            mQqLogin.setValue(null);
                        }
                    }));
    }

    public void bindPhone(String phone,int code,int type,String sessionInfo,String accesscode){
        // createLikeRequestBody wraps the arguments in a JSON request body, and sessionInfo is
        // sent under the process_id key.
        mDisposable.add(StarRepository.getInstance().bindPhone(createLikeRequestBody(phone,code,type,sessionInfo,accesscode))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new StarDisposableCallBack() {
            @Override
            protected void onSafeSuccess(Object o) {
                super.onSafeSuccess(o);
                mBindPhone.setValue(true);
            }
            @Override
            protected void onSafeFailed(int code, String message) {
                // This handler does not call super.onSafeFailed. The server message is shown only
                // when type is 0 and the message is non-empty, so for other types the only signal
                // is the false posted below.
                if(type == 0 && !TextUtils.isEmpty(message)){
                    HqToastUtils.showToast(message);
                }
                mBindPhone.setValue(false);
            }
        }));
    }

    /**
     * 创建绑定手机的请求体
     */
    private RequestBody createLikeRequestBody(String phone,final int code, int type, String process_id,String accesscode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone",phone);
            jsonObject.put("captcha", code);
            jsonObject.put("type", type);
            jsonObject.put("process_id", process_id);
            jsonObject.put("accesscode", accesscode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return StarRepository.createRequestBody(jsonObject);
    }


     /**
      * 获取验证码
      */
     public void getSmsCode(String area_code, String phone, String captcha_key, String type){
         // The four string arguments are forwarded as they are. Success posts the response model;
         // failure runs the base handling and then posts null.
         mDisposable.add(StarRepository.getInstance().getSmsCode(area_code,phone,captcha_key,type)
         .observeOn(AndroidSchedulers.mainThread())
         .subscribeWith(new StarDisposableCallBack<BaseModel>() {
             @Override
             protected void onSafeSuccess(BaseModel baseModel) {
                 mGetSmsCode.setValue(baseModel);
             }

             @Override
             protected void onSafeFailed(int code, String message) {
                 super.onSafeFailed(code, message);
                    mGetSmsCode.setValue(null);
             }
         }));
     }

    public void getVisitorId() {
        mDisposable.add(StarRepository.getInstance()
                .getVisitorId().observeOn(AndroidSchedulers.mainThread()).subscribeWith(new
                        StarDisposableCallBack<VisitorIdModel>() {
                    @Override
                    protected void onSafeSuccess(VisitorIdModel visitorIdModel) {
                        // The vid is stored in UserManager before the LiveData update, so an
                        // observer reacting to mGetVisitorId can already read it there.
                        UserManager.ins().setVid(visitorIdModel.vid);
                        mGetVisitorId.setValue(visitorIdModel);
                    }

                    @Override
                    protected void onSafeFailed(int code, String msg) {
                        // Failure skips the base handling and only posts null.
                        mGetVisitorId.setValue(null);
                    }
                }));
    }
}
