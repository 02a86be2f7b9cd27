/*
 * Builds the two accompaniment HTTP requests: a GET for one list page and a POST that adds or
 * deletes tracks. The URLBuilder.Path annotation on each parameter class binds it to a URL key
 * with retry enabled. Each static method wraps its parameters with an RspInkeDefault parser for
 * the expected model and returns the Observable from HttpWorkerWrapper.
 */
package com.quavatro.cyvozo.business.audio.room.acco.model.manager;

import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoListModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public class AccoNetManager {

    /**
     * TYPE values go in the list request's type and OP_TYPE values in the upload's optype, so the
     * shared value 1 means something different in each.
     */
    public static final int TYPE_RECOMMEND = 0;     //推荐列表
    public static final int TYPE_MY = 1;            //我的伴唱列表
    public static final int OP_TYPE_ADD = 1;        //上传我的伴唱 新增伴唱
    public static final int OP_TYPE_DELETE = 2;     //删除我的伴唱 删除伴唱
    public static final int OP_TYPE_ADD_SILENT = 3; //上传伴唱 新增伴唱 无提示 APP内部使用 包括：播放、下载的伴唱
    /**
     * Page sizes that callers pass as limit; neither request method enforces them.
     */
    public static final int RECOMMEND_PAGE_LIMIT = 50; //推荐伴唱列表 单页数量
    public static final int MY_PAGE_LIMIT = 100;        //伴唱列表 单页数量


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, isRetry = true, urlKey = "LIVE_GET_MUSIC")
    private static class GetAccoRequestParam extends ParamEntity {
        int type;    // 0推荐列表
        String pg_key;    // 翻页，选传
        int limit;

        public GetAccoRequestParam(int type, String pg_key, int limit) {
            this.type = type;
            this.pg_key = pg_key;
            this.limit = limit;
        }
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, isRetry = true, urlKey = "LIVE_UPLOAD_MUSIC")
    private static class UploadAccoRequestParam extends ParamEntity {
        int optype; // 1-添加新伴唱（后台添加新伴唱时添加该伴唱的 TrackEntity，已存在则覆盖） 2-删除伴唱（后台将该伴唱的 user_id 和 track_id删除 ） 3-添加新伴唱（后台添加新伴唱时添加该伴唱的 TrackEntity，而后再将该伴唱 track_id 关联 user_id，已存在则覆盖）
        int[] track_ids;  //伴奏ID

        public UploadAccoRequestParam(int optype, int[] track_ids) {
            this.optype = optype;
            this.track_ids = track_ids;
        }
    }

    /**
     * Package-private and reached through AccoDataManager, which is the entry point for callers.
     */
    static Observable<RspInkeDefault<AccoListModel>> getAcco(int type, String pg_key, int limit) {

        GetAccoRequestParam param = new GetAccoRequestParam(type, pg_key, limit);

        Observable<RspInkeDefault<AccoListModel>> observable =
                HttpWorkerWrapper.get(param, new RspInkeDefault<AccoListModel>(AccoListModel.class), null, (byte) 0);

        return observable;
    }

    /**
     * The ids go into track_ids unchanged, including any 0 that AccoModelImpl.getTrackIds leaves
     * for entries without a track.
     */
    static Observable<RspInkeDefault<BaseModel>> uploadAcco(int optype, int[] ids) {

        UploadAccoRequestParam param = new UploadAccoRequestParam(optype, ids);

        Observable<RspInkeDefault<BaseModel>> observable =
                HttpWorkerWrapper.post(param, new RspInkeDefault<BaseModel>(BaseModel.class), null, (byte) 0);

        return observable;
    }

}
