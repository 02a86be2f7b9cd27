/*
 * Runs an album screen's photo operations through AlbumModelImpl: load, add, replace and delete.
 * It reports each outcome to the AlbumCallback given at construction. Each model observable is
 * subscribed with one Action1 that checks isSuccess, unwraps the entity and calls the matching
 * view method, or shows a toast on failure. Adding and replacing first upload the local file with
 * ImageUploadHelper and read an image URL from the returned JSON. Only then do they ask the model
 * to record that URL. The loaded flag is the only state kept across calls.
 */
package app.album.presenter;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.model.AlbumModelImpl;
import com.quavatro.cyvozo.business.user.album.model.result.AddPhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.DeletePhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult;
import com.quavatro.cyvozo.business.user.album.model.result.ReplacePhotoResult;

import app.album.AlbumCallback;
import app.network2.FileUploader;
import app.network2.ImageUploadHelper;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.util2.StringUtils;
import app.http.result.ApiResult;
import app.base.AppContext;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class AlbumPresenter {
    /**
     * Read when each response arrives, not when the request starts, so assigning a new view
     * redirects results of requests still pending.
     */
    public AlbumCallback view;
    public AlbumModelImpl model = new AlbumModelImpl();
    /**
     * Becomes true after the first album response that carries an entity and is never reset here;
     * failed or entity-less responses leave it unchanged.
     */
    public boolean loaded;

    public AlbumPresenter(AlbumCallback view) {
        this.view = view;
    }

    /**
     * On success with an entity, the view only learns that a deletion happened, not which id or
     * type was removed.
     */
    public void deletePhoto(final int id, int type) {
        model.deletePhoto(id, type)
                .subscribe(new Action1<ApiResult<DeletePhotoResult>>() {
                    @Override
                    public void call(ApiResult<DeletePhotoResult> result) {
                        if (result.isSuccess) {
                            handleDeletePhotoResult(result);
                        } else {
                            showNetworkError();
                        }
                    }

                    public final void showNetworkError() {
                        ToastUtils.show("网络不稳定，请重试");
                    }

                    public final void handleDeletePhotoResult(ApiResult<DeletePhotoResult> result) {
                        // A successful response without an entity is dropped silently: neither the
                        // view nor a toast is told.
                        if (result == null || result.getResultEntity() == null) {
                            return;
                        }

                        DeletePhotoResult photoResult = result.getResultEntity();
                        view.onPhotoDeleted();
                    }
                });
    }

    public void loadAlbum(final int targetId, final boolean isSelf) {
        model.getAlbum(targetId)
                .subscribe(new Action1<ApiResult<GetAlbumResult>>() {
                    @Override
                    public void call(ApiResult<GetAlbumResult> result) {
                        if (result.isSuccess) {
                            handleAlbumResult(result);
                        } else {
                            showNetworkError();
                        }
                    }

                    public final void showNetworkError() {
                        ToastUtils.show("网络不稳定，请重试");
                    }

                    public final void handleAlbumResult(ApiResult<GetAlbumResult> result) {
                        if (result == null || result.getResultEntity() == null) {
                            return;
                        }

                        // Set before filtering, so it turns true even when the album holds no
                        // visible photos.
                        loaded = true;
                        GetAlbumResult albumResult = result.getResultEntity();
                        ArrayList<AlbumItem> result2 = new ArrayList<>();
                        ArrayList<String> images = new ArrayList<>();
                        if (albumResult.pics != null) {
                            // state 1 is always shown; state 0 only in one's own album
                            for (AlbumItem p : albumResult.pics) {
                                // Example: photos with states 1, 0 and 2 give only the first in
                                // another user's album and the first two in one's own; any other
                                // state is always dropped.
                                if (p.state == 1 || (isSelf && p.state == 0)) {
                                    result2.add(p);
                                    images.add(p.pic);
                                }
                            }
                        }

                        // Receives an empty list, not null, when pics is null or nothing passes
                        // the filter.
                        view.onAlbumLoaded(result2);
                    }
                });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Uploads the local file, then registers its URL as a new photo for userId with the given
     * type. An upload error or bad JSON shows the R.string.aq toast, and a failed register call
     * shows a separate upload-failed toast. An empty URL ends the flow with no message.
     */
    public void addPhoto(final int userId, String sdcardLocalUri, final int type) {

        ImageUploadHelper.uploadImage(sdcardLocalUri, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(int statusCode, String responseContent) {
                JSONObject result = null;
                try {
                    result = new JSONObject(responseContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optInt yields 0 when dm_error is absent, so a response lacking that key counts
                // as success; unparseable JSON leaves result null and takes the error branch.
                if (result != null && result.optInt("dm_error") == 0) {
                    //成功
                    try {
                        // optString yields an empty string for a missing url, which the isEmpty
                        // check turns into a silent stop.
                        final String imageUrl = result.optString("url");
                        if (!StringUtils.isEmpty(imageUrl)) {
                            // imageUrl is final so the inner callback can hand the uploaded URL,
                            // not the local path, to the view.
                            model.addPhoto(userId, imageUrl, type)
                                    .subscribe(new Action1<ApiResult<AddPhotoResult>>() {
                                        @Override
                                        public void call(ApiResult<AddPhotoResult> result2) {
                                            if (result2.isSuccess) {
                                                handleAddResult(result2);
                                            } else {
                                                showUploadError();
                                            }
                                        }

                                        public final void showUploadError() {
                                            ToastUtils.show("上传失败");
                                        }

                                        public final void handleAddResult(ApiResult<AddPhotoResult> result) {
                                            if (result == null || result.getResultEntity() == null) {
                                                return;
                                            }

                                            AddPhotoResult photoResult = result.getResultEntity();
                                            // The returned state reaches the view as its
                                            // auditStatus argument.
                                            view.onPhotoAdded(imageUrl, photoResult.state);
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        // Any exception from starting the model call is only printed; the user
                        // sees no message.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(AppContext.getString(R.string.aq));
                }
            }

            @Override
            public void onError(int statusCode, String message, Throwable error) {
                // A transport failure shows the same toast as a bad upload response.
                ToastUtils.show(AppContext.getString(R.string.aq));
            }


        });
    }

    /**
     * Same two-stage flow and failure cases as addPhoto, except the model replaces the photo and
     * the view gets onPhotoReplaced.
     */
    public void replacePhoto(final int userId, String sdcardLocalUri, final int type) {

        ImageUploadHelper.uploadImage(sdcardLocalUri, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(int statusCode, String responseContent) {
                JSONObject result = null;
                try {
                    result = new JSONObject(responseContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result != null && result.optInt("dm_error") == 0) {
                    //成功
                    try {
                        final String imageUrl = result.optString("url");
                        if (!StringUtils.isEmpty(imageUrl)) {
                            model.replacePhoto(userId, imageUrl, type)
                                    .subscribe(new Action1<ApiResult<ReplacePhotoResult>>() {
                                        @Override
                                        public void call(ApiResult<ReplacePhotoResult> result2) {
                                            if (result2.isSuccess) {
                                                handleReplaceResult(result2);
                                            } else {
                                                showUploadError();
                                            }
                                        }

                                        public final void showUploadError() {
                                            ToastUtils.show("上传失败");
                                        }

                                        public final void handleReplaceResult(ApiResult<ReplacePhotoResult> result) {
                                            if (result == null || result.getResultEntity() == null) {
                                                return;
                                            }

                                            ReplacePhotoResult photoResult = result.getResultEntity();
                                            view.onPhotoReplaced(imageUrl, photoResult.state);
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(AppContext.getString(R.string.aq));
                }
            }

            @Override
            public void onError(int statusCode, String message, Throwable error) {
                ToastUtils.show(AppContext.getString(R.string.aq));
            }


        });
    }

}
