/*
 * Builds the profile, account, thread and block requests for the mine screens as static methods
 * with no shared state. Each public method creates a fresh instance of its own private ParamEntity
 * subclass and copies its arguments into the fields. That class's URLBuilder.Path annotation
 * supplies the endpoint, AminoDefaultURLBuilder and retry = true. The params are paired with a new
 * RspDefault created from the expected model class, and both go to HttpUtil with the caller's
 * callback. The resulting Observable is returned as is, and the presenters in this package
 * subscribe to it at once. getUserInfo and getUserThreads go through executeDefaultWithCallback,
 * the rest through executeDefaultAsync.
 */
package com.pelvonia.amino.mine.mvp;

import com.pelvonia.amino.login.model.RefreshTokenModel;
import com.pelvonia.amino.mine.model.UserInfoOutModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;

import rx.Observable;

public class MineNetManager {

	/**
	 * Sends the given code as the request's only field. The RspDefault gets
	 * RefreshTokenModel.class because generic types are erased at runtime, so the class object is
	 * the only way it can carry the model type.
	 */
	public static Observable<RspDefault<RefreshTokenModel>> refreshToken(String code, NetworkCallback<RspDefault<RefreshTokenModel>> cb) {
        RefreshTokenParams params = new RefreshTokenParams();
        params.code = code;
        RspDefault<RefreshTokenModel> rsp = new RspDefault<>(RefreshTokenModel.class);
        return HttpUtil.executeDefaultAsync(params, rsp, cb, (byte) 0);
    }

    /**
     * The params classes hold request values only. The endpoint and retry behaviour come from this
     * annotation, so pointing a request elsewhere means editing the annotation, not the method.
     */
    @URLBuilder.Path(value = " https://api.backend.example/api/v1/account/refresh_token", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class RefreshTokenParams extends ParamEntity {
        public String code;
    }

    /**
     * Copies all six arguments one to one, with bgImage going into bg_image, and adds source,
     * which callers cannot set. Nothing is checked, so null strings are passed on as they are.
     */
    public static Observable<RspDefault<UserInfoOutModel>> setUserInfo(int gender, String nickname, String avatar,
                                                                      String bgImage, String birthday, String signature,
                                                                      NetworkCallback<RspDefault<UserInfoOutModel>> callback) {
        SetUserInfoParams params = new SetUserInfoParams();
        params.gender = gender;
        params.nickname = nickname;
        params.avatar = avatar;
        params.bg_image = bgImage;
        params.birthday = birthday;
        params.signature = signature;
        params.source = 0;
        RspDefault<UserInfoOutModel> rsp = new RspDefault<>(UserInfoOutModel.class);
        return HttpUtil.executeDefaultAsync(params, rsp, callback, (byte) 0);
    }

    @URLBuilder.Path(value = " https://api.backend.example/api/v1/users/set_profile", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class SetUserInfoParams extends ParamEntity {
        /**
         * These fields are private yet assigned from setUserInfo, which Java permits because the
         * nested class is a member of MineNetManager.
         */
        private int gender;
        private String nickname;
        private String avatar;
        private String bg_image;
        private String birthday;
        private String signature;
        private int source;
    }

    /**
     * Uses executeDefaultWithCallback instead of executeDefaultAsync. puid is forwarded as given,
     * and UserInfoPresenter always passes 0.
     */
    public static Observable<RspDefault<UserInfoOutModel>> getUserInfo(int puid,
                                                                      NetworkCallback<RspDefault<UserInfoOutModel>> callback) {
        GetUserInfoParams params = new GetUserInfoParams();
        params.puid = puid;
        RspDefault<UserInfoOutModel> rsp = new RspDefault<>(UserInfoOutModel.class);
        return HttpUtil.executeDefaultWithCallback(params, rsp, callback, (byte) 0);
    }


    @URLBuilder.Path(value = " https://api.backend.example/api/v1/users/profile", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class GetUserInfoParams extends ParamEntity {
        public int puid;
    }

    /**
     * The params object has no fields, so the request is defined solely by the annotated endpoint
     * on ExitAppParams.
     */
    public static Observable<RspDefault<BaseModel>> exitApp(NetworkCallback<RspDefault<BaseModel>> callback) {
        ExitAppParams params = new ExitAppParams();
        RspDefault<BaseModel> rsp = new RspDefault<>(BaseModel.class);
        return HttpUtil.executeDefaultAsync(params, rsp, callback, (byte) 0);
    }

    @URLBuilder.Path(value = " https://api.backend.example/api/v1/account/logout", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class ExitAppParams extends ParamEntity {

    }

    /**
     * after and count are copied unchanged into UserPostStarParams with no range check, so a zero
     * or negative count reaches HttpUtil as is.
     */
    public static Observable<RspDefault<StarThreadsModel>> getUserThreads(int targetUid, int after, int count,
                                                                         NetworkCallback<RspDefault<StarThreadsModel>> callback) {
        UserPostStarParams params = new UserPostStarParams();
        params.target_uid = targetUid;
        params.after = after;
        params.count = count;
        RspDefault<StarThreadsModel> rsp = new RspDefault<>(StarThreadsModel.class);
        return HttpUtil.executeDefaultWithCallback(params, rsp, callback, (byte) 0);
    }

    @URLBuilder.Path(value = " https://api.backend.example/api/v1/threads/user_threads", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class UserPostStarParams extends ParamEntity {
        private int target_uid;
        private int after;
        private int count;
    }

    /**
     * blockUser and unblockUser differ only in their params class and therefore endpoint. Both
     * send just target_uid and expect a bare BaseModel.
     */
    public static Observable<RspDefault<BaseModel>> blockUser(int target_uid,
                                                              NetworkCallback<RspDefault<BaseModel>> callback) {
        BlockUserParams params = new BlockUserParams();
        params.target_uid = target_uid;
        RspDefault<BaseModel> rsp = new RspDefault<>(BaseModel.class);
        return HttpUtil.executeDefaultAsync(params, rsp, callback, (byte) 0);
    }

    @URLBuilder.Path(value = " https://api.backend.example/api/v1/relations/block", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class BlockUserParams extends ParamEntity {
        public int target_uid;
    }

    public static Observable<RspDefault<BaseModel>> unblockUser(int target_uid,
                                                                NetworkCallback<RspDefault<BaseModel>> callback) {
        UnBlockUserParams params = new UnBlockUserParams();
        params.target_uid = target_uid;
        RspDefault<BaseModel> rsp = new RspDefault<>(BaseModel.class);
        return HttpUtil.executeDefaultAsync(params, rsp, callback, (byte) 0);
    }

    @URLBuilder.Path(value = " https://api.backend.example/api/v1/relations/unblock", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class UnBlockUserParams extends ParamEntity {
        public int target_uid;
    }
}
