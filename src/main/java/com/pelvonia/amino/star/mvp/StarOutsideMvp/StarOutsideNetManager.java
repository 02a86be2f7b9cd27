/*
 * Builds and sends the star listing, detail, category, creation and article requests. Each public
 * static method fills one private ParamEntity subclass and passes it to HttpUtil, together with an
 * RspDefault built for the expected model class. The endpoint comes from the @URLBuilder.Path
 * annotation on that params class, not from the method. Reads go through
 * executeDefaultWithCallback and the two writes through executeDefaultAsync. Each method returns
 * an Observable, which StarOutsidePresenter subscribes to.
 */
package com.pelvonia.amino.star.mvp.StarOutsideMvp;

import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;
import com.pelvonia.amino.star.model.StarsListCategoriesModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.starMainPartModel.CreatStarModel;

import rx.Observable;

public class StarOutsideNetManager {
    public static Observable<RspDefault<StarsListModel>> getStarsList(int category, int after, int count,
                                                                                   NetworkCallback<RspDefault<StarsListModel>> callback) {
        // category is not sent with this request
        GetStarsListParams params = new GetStarsListParams();
        // Only after and count are set, because these are the only two fields that
        // GetStarsListParams declares.
        params.after = after;
        params.count = count;
        // The RspDefault is given the model class it wraps. Every request in this class is built
        // the same way and passes the same trailing byte 0.
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<StarsListModel>(StarsListModel.class), callback, (byte) 0);
    }

    //查看star的信息

    public static Observable<RspDefault<StarDetailModel>> getStarDetail(int starId,
                                                                        NetworkCallback<RspDefault<StarDetailModel>> callback) {
        StarDetailParams params = new StarDetailParams();
        // The caller's starId goes into the field named star.
        params.star = starId;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<StarDetailModel>(StarDetailModel.class), callback, (byte) 0);
    }

    public static Observable<RspDefault<StarsListCategoriesModel>> getStarsListCategories(NetworkCallback<RspDefault<StarsListCategoriesModel>> callback) {
        return HttpUtil.executeDefaultWithCallback(new GetStarsListCategoriesParams(), new RspDefault<StarsListCategoriesModel>(StarsListCategoriesModel.class), callback, (byte) 0);
    }

    /**
     * Star creation is a write, so it uses executeDefaultAsync below rather than the callback
     * variant used by the reads.
     */
    public static Observable<RspDefault<CreatStarModel>> createStar(int uid, String name, String introduction, int category,
                                                                    NetworkCallback<RspDefault<CreatStarModel>> callback) {
        CreatStarParams params = new CreatStarParams();
        params.uid = uid;
        params.name = name;
        // The introduction argument goes into the field named intro.
        params.intro = introduction;
        params.category = category;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<CreatStarModel>(CreatStarModel.class), callback, (byte) 0);
    }

    public static Observable<RspDefault<StarsHomePageListModel>> getStarsHomePageList(int tab, int after, int count,
                                                                                   NetworkCallback<RspDefault<StarsHomePageListModel>> callback) {
        GetStarsHomePageListParams params = new GetStarsHomePageListParams();
        params.tab = tab;
        params.after = after;
        params.count = count;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<StarsHomePageListModel>(StarsHomePageListModel.class), callback, (byte) 0);
    }

    /**
     * The content argument is typed Object and is stored in the params without conversion.
     */
    public static Observable<RspDefault<BaseModel>> sendArticle(int star_id, String title, Object content,
                                                                                   NetworkCallback<RspDefault<BaseModel>> callback) {
        SendArticleParams params = new SendArticleParams();
        params.star_id = star_id;
        params.title = title;
        params.content = content;
        return HttpUtil.executeDefaultAsync(params, new RspDefault<BaseModel>(BaseModel.class), callback, (byte) 0);
    }
    /**
     * The request carries no fields of its own, so the endpoint alone determines what is returned.
     */
    public static Observable<RspDefault<StarsHomeTabCategoriesModel>> getStarsHomeTabCategories(NetworkCallback<RspDefault<StarsHomeTabCategoriesModel>> callback) {
        return HttpUtil.executeDefaultWithCallback(new GetStarsHomeTabCategoriesParams(), new RspDefault<StarsHomeTabCategoriesModel>(StarsHomeTabCategoriesModel.class), callback, (byte) 0);
        }
    /**
     * Each params class below gets its endpoint, AminoDefaultURLBuilder and retry = true from this
     * annotation. Its public fields hold the values that the methods above assign.
     */
    @URLBuilder.Path(value = " https://api.example/api/v1/star/stars", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class GetStarsListParams extends ParamEntity {
        public int after;
        public int count;
    }

    @URLBuilder.Path(value = " https://api.example/api/v1/star/detail", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class StarDetailParams extends ParamEntity {
        public int star;
    }

    @URLBuilder.Path(value = " https://api.example/api/v1/star/categories", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class GetStarsListCategoriesParams extends ParamEntity {
    }

    @URLBuilder.Path(value = " https://api.example/api/v1/star/create", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class CreatStarParams extends ParamEntity {
        public int uid;
        public String name;
        public String intro;
        public int category;
    }

    /**
     * The home-page list uses an index path rather than a star path, and it adds tab to the after
     * and count paging fields.
     */
    @URLBuilder.Path(value = " https://api.example/api/v1/index/stars", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class GetStarsHomePageListParams extends ParamEntity {
        public int after;
        public int count;
        public int tab;
    }
    /**
     * Articles are posted under the threads path, keyed by star_id.
     */
    @URLBuilder.Path(value = " https://api.example/api/v1/threads/add", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class SendArticleParams extends ParamEntity {
        public int star_id;
        public String title;
        public Object content;
    }
    @URLBuilder.Path(value = " https://api.example/api/v1/index/tabs", builderClass = AminoDefaultURLBuilder.class, retry = true)
    private static class GetStarsHomeTabCategoriesParams extends ParamEntity {
    }
}
