/*
 * Builds the notes feed request and turns the wrapped HTTP response into the bare model.
 * requestNotesContent copies its six arguments into a NotesContentParam, whose class annotation
 * supplies the URL key, the URL builder and retry. It then maps each response to its result
 * entity.
 */
package com.pelvonia.amino.star.notes;

import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public class HomeContentNetManager {

    /**
     * The URL key, the builder and the retry flag come from this annotation, not from the fields
     * below.
     */
    @URLBuilder.Path(isRetry = true, urlKey = "GET_HOME_NOTES_LIST", builder = InkeDefaultURLBuilder.class)
    private static class NotesContentParam extends ParamEntity
    {
        int count;//拉取弹幕条数
        int tag_id;//菜单ID
        int view_id;//页面ID 必传(1=首页弹幕,2=二级页-元气弹幕)
        long sync_key_pull;//弹幕同步key
        long sync_key_poll;//弹游同步key
        int no_new_time;//拉拽数据-无新数据次数（无次数用于分页拉取弹幕key）
    }

    //拉取弹幕数据
    public static Observable<HomeNotesContentModel> requestNotesContent(long sync_key_pull, long sync_key_poll, int no_new_time,int count/*拉取数量*/, int tagId, int viewId) {
        NotesContentParam param = new NotesContentParam();
        param.sync_key_pull = sync_key_pull;
        param.sync_key_poll = sync_key_poll;
        param.no_new_time = no_new_time;
        param.count = count;
        param.tag_id = tagId;
        param.view_id = viewId;
        // A null response maps to a null model, so subscribers must handle null as well as real
        // data.
        return HttpWorkerWrapper.get(param, new RspInkeDefault<>(HomeNotesContentModel.class), null, (byte) 0)
                .map(rid -> {
            if (rid == null) {
                return null;
            }
            return rid.getResultEntity();
        });
    }

}
