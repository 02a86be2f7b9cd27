/*
 * Builds the album requests for a user's profile pictures. Each public method fills a param object
 * and hands it to RequestHelper.sendList. The class annotation on that param object picks the URL
 * builder and the endpoint key. The ApiResult passed alongside is typed to the matching result
 * class. Add, delete and replace address one slot by position, while get fetches the whole list by
 * user id. The class has no fields, so calls share no state here.
 */
package com.quavatro.cyvozo.business.user.album.model;

import com.quavatro.cyvozo.business.user.album.model.result.AddPhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.DeletePhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult;
import com.quavatro.cyvozo.business.user.album.model.result.ReplacePhotoResult;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.network2.RequestHelper;

import rx.Observable;

public class AlbumModelImpl {


    /**
     * The uid, pic and pos fields carry the request values for the add_pic endpoint named in the
     * annotation.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/profile/add_pic")
    public static final class AddPhotoParam extends ParamEntity {
        public int uid;//用户id
        public String pic;//图片链接
        public int pos;
    }

    /**
     * position picks the album slot that receives the new link. null and (byte) 0 go unchanged as
     * sendList's last two arguments, as in every request method here.
     */
    public Observable<ApiResult<AddPhotoResult>> addPhoto(int userId, String link, int position) {
        AddPhotoParam param = new AddPhotoParam();
        param.uid = userId;
        param.pic = link;
        param.pos = position;
        return RequestHelper.sendList(param, new ApiResult<>(AddPhotoResult.class), null, (byte) 0);
    }

    /**
     * Unlike add and replace, a delete sends no picture, only the owner and the slot.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/profile/del_pic")
    public static final class DeletePhotoParam extends ParamEntity {
        public int uid;
        public int pos;
    }

    public Observable<ApiResult<DeletePhotoResult>> deletePhoto(int uid, int pos) {
        DeletePhotoParam param = new DeletePhotoParam();
        param.uid = uid;
        param.pos = pos;
        return RequestHelper.sendList(param, new ApiResult<>(DeletePhotoResult.class), null, (byte) 0);
    }

    /**
     * This param names its user field userid, not uid as the others do. Its private constructor
     * still lets AlbumModelImpl create it, since it is a nested class.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/profile/get_pics")
    public static class GetAlbumParam extends ParamEntity {
        public int userid;

        private GetAlbumParam() {}
    }

    /**
     * The result carries the pics list that the banner and grid widgets display.
     */
    public Observable<ApiResult<GetAlbumResult>> getAlbum(int uid) {
        GetAlbumParam param = new GetAlbumParam();
        param.userid = uid;
        return RequestHelper.sendList(param, new ApiResult<>(GetAlbumResult.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/profile/update_pic")
    public static final class ReplacePhotoParam extends ParamEntity {
        public int uid;
        public String pic;
        public int pos;
    }

    /**
     * Replace sends the same three fields as add, but to update_pic, so the photo keeps its slot
     * position.
     */
    public Observable<ApiResult<ReplacePhotoResult>> replacePhoto(int uid, String pic, int position) {
        ReplacePhotoParam param = new ReplacePhotoParam();
        param.uid = uid;
        param.pic = pic;
        param.pos = position;
        return RequestHelper.sendList(param, new ApiResult<>(ReplacePhotoResult.class), null, (byte) 0);
    }

}
