/*
 * Backs a thread detail screen. Each request method subscribes a StarRepository call into
 * mDisposable and publishes its result through one of the public LiveData fields, which the screen
 * observes. Separately, bindData stores the displayed thread and an entry time, and the tracking
 * methods build analytics events from that stored state, each keyed by getEventKey. bindData must
 * run before the tracking calls, because every tracker sends nothing while mThreadDetailBean is
 * null. An entry event is sent on bindData and a leave event when the ViewModel is cleared.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.starInsideModel.ThreadLikeUserListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.util.track.Model.TrackGoOutThreadDetail;
import com.pelvonia.amino.util.track.Model.TrackGotoThreadDetail;
import com.pelvonia.amino.util.track.Model.TrackScrollFullScreenPic;
import com.pelvonia.amino.util.track.Model.TrackScrollScreenPic;
import com.pelvonia.amino.util.track.Model.TrackThreadDetailPicClick;
import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ThreadDetailViewModel extends BaseViewModel {

    /**
     * Set only when getThreadsDetail is called with notThreadDetailData true.
     */
    public MutableLiveData<StarThreadsDetailModel> threadDetailBean = new MutableLiveData<>();
    public MutableLiveData<StarThreadsCommentListModel> commentListBean = new MutableLiveData<>();
    public MutableLiveData<ThreadLikeUserListModel> threadlikeuserlistModel = new MutableLiveData<>();
    /**
     * True after a successful follow and false after a failed one; it is written with setValue on
     * the main thread.
     */
    public MutableLiveData<Boolean> isFollowedSuccess = new MutableLiveData<>();
    public MutableLiveData<BaseModel> deleteComment = new MutableLiveData<>();
    public MutableLiveData<ExpModel> likeExpModel = new MutableLiveData<>();
    /**
     * True after setLegendary succeeds and false after cancleLegendary succeeds; nothing is
     * written on failure.
     */
    public MutableLiveData<Boolean> isLegendary =new MutableLiveData<>();
    // 点赞分为两种，评论点赞、点赞点赞
    public boolean isLikeComment;
    public ThreadDetailViewModel(Application application, IViewController controller) {
        super(application, controller);
    }

    /**
     * The response reaches threadDetailBean only when notThreadDetailData is true; with false the
     * request still runs but its result is dropped here. postValue is used because this chain has
     * no observeOn, so the callback thread is not fixed.
     */
    public void getThreadsDetail(int type, int threadid, String loginToken, boolean notThreadDetailData) {
        mDisposable.add(StarRepository.getInstance()
                .getThreadDetail(type, threadid, loginToken, notThreadDetailData)
                .subscribeWith(new StarDisposableCallBack<StarThreadsDetailModel>() {
                    @Override
                    protected void onSafeSuccess(StarThreadsDetailModel data) {
                        if(notThreadDetailData){
                            threadDetailBean.postValue(data);
                        }
                    }
                }));
    }


    /**
     * Requests a page of 20 comments starting at cursor; each page replaces the previous value of
     * commentListBean, so joining pages is left to the observer.
     */
    public void getThreadsCommentList(int threadid, int cursor) {
        mDisposable.add(StarRepository.getInstance()
                .getThreadsCommentList(threadid, cursor, 20)
                .subscribeWith(new StarDisposableCallBack<StarThreadsCommentListModel>() {
                    @Override
                    protected void onSafeSuccess(StarThreadsCommentListModel data) {
                        commentListBean.postValue(data);
                    }
                }));
    }


    /**
     * Always passes the fixed arguments 0 and 9, so every call asks for the same slice of the like
     * list rather than a further page.
     */
    public void getThreadLikeUserList(int threadid) {
        mDisposable.add(StarRepository.getInstance()
                .threadLikeUserList(threadid, 0, 9)
                .subscribeWith(new StarDisposableCallBack<ThreadLikeUserListModel>() {
                    @Override
                    protected void onSafeSuccess(ThreadLikeUserListModel data) {
                        threadlikeuserlistModel.postValue(data);
                    }
                }));
    }

    /**
     * 关注
     */
    public void follow(int type, int uid, String token) {
        mDisposable.add(
                StarRepository.getInstance()
                        .relationsFollow(type, uid, token)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                            @Override
                            protected void onSafeSuccess(BaseModel data) {
                                isFollowedSuccess.setValue(true);
                                HqToastUtils.showToast("关注成功ヾ(≧O≦)〃");
                            }

                            @Override
                            protected void onSafeFailed(int failCode, String errorMessage) {
                                // Keeps the base failure handling before reporting false to
                                // observers.
                                super.onSafeFailed(failCode, errorMessage);
                                isFollowedSuccess.setValue(false);
                            }
                        })
        );
    }

    /**
     * Only a success reaches deleteComment; a failure leaves its last value untouched.
     */
    public void deleteCommentThreads(int threadId, int commentId) {
        mDisposable.add(
                StarRepository.getInstance().deleteCommentThreads(
                        threadId, commentId
                ).subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel data) {
                        deleteComment.postValue(data);
                    }
                })
        );
    }

    /*
     * @Description comment/点赞
     **/
    public void likeThreadOrComment(int type, int id,int amount, String token,boolean mIsLikeComment) {
        // Stored before the request goes out so an observer of likeExpModel can tell whether the
        // reply belongs to a comment like or a thread like; a second call before the first reply
        // arrives overwrites it.
        isLikeComment=mIsLikeComment;
        // The flag becomes the kind code sent to the server: 2 for a comment, 1 for a thread.
        mDisposable.add(
                StarRepository.getInstance().likeThread(
                        type, id,
                        mIsLikeComment?2:1,
                        amount, token
                ).subscribeWith(new StarDisposableCallBack<ExpModel>() {
                    @Override
                    protected void onSafeSuccess(ExpModel expModel) {
                        likeExpModel.postValue(expModel);
                    }
                })
        );
    }
    /**
     * 设置传奇
     */
    public void setLegendary(int threadId, int commentId){
        mDisposable.add(StarRepository.getInstance().setLegendary(threadId,commentId)
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel data) {
                        isLegendary.postValue(true);
                    }
                }));
    }
    /**
     * 取消传奇
     */
    public void cancleLegendary(int threadId, int commentId){
        mDisposable.add(StarRepository.getInstance().cancleLegendary(threadId,commentId)
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel data) {
                        isLegendary.postValue(false);
                    }
                }));
    }

    /**
     * Thread shown on screen, set by bindData; every tracking method reads it and sends nothing
     * while it is null.
     */
    private StarThreadsDetailModel mThreadDetailBean;
    /**
     * Time passed to bindData; it is the last argument of the event key, so every event after one
     * bindData carries the same time in its key.
     */
    private long mCurrentTime;

    /**
     * Both fields are assigned before the task is submitted, so the background entry event sees
     * this thread and time; a later bindData replaces them for all further events.
     */
    public void bindData(StarThreadsDetailModel pThreadDetailBean, long pCurrentTime) {
        mThreadDetailBean = pThreadDetailBean;
        mCurrentTime = pCurrentTime;
        ThreadPoolManager.submit(() ->gotoThreadDetailSendTrack());
    }

    /**
     * pImgPos is used as the caller gives it; total_img_count counts only content entries of type
     * image and is 0 when there are none.
     */
    public void scrollFullScreenBigPicTrack(int pImgPos) {
        if (mThreadDetailBean != null) {
            TrackScrollFullScreenPic trackScrollFullScreenPic = new TrackScrollFullScreenPic();
            trackScrollFullScreenPic.event_key = getEventKey();
            trackScrollFullScreenPic.token = mThreadDetailBean.recommendToken;
            trackScrollFullScreenPic.thread_type = mThreadDetailBean.type;
            trackScrollFullScreenPic.thread_id = mThreadDetailBean.threadId;
            trackScrollFullScreenPic.thread_uid = mThreadDetailBean.uid;
            trackScrollFullScreenPic.img_pos = pImgPos;
            trackScrollFullScreenPic.total_img_count = CollectionUtils.isEmpty(getImageBeans())?0:getImageBeans().size();
            Trackers.sendTrackData(trackScrollFullScreenPic);
        }
    }

    /**
     * URLs already reported by scrollScreenPicTrack, in order; only the last entry is compared, to
     * drop repeated reports of the same picture.
     */
    private List<String> sendPositions = new ArrayList<>();

    /**
     * Finds the picture by matching its url against the value of each image entry and reports that
     * index. A report is skipped only when the url equals the last one sent: scrolling A, A, B, A
     * sends A, B, A. If one url occurs twice in the thread, the first match is sent and the second
     * is skipped, because it is by then the last sent.
     */
    public void scrollScreenPicTrack(ImageBean pImageBean) {
        if (pImageBean == null) {
            return;
        }
        List<StarThreadsDetailModel.ContentBean> imageBeans = getImageBeans();
        if(CollectionUtils.isEmpty(imageBeans)){
            return;
        }
        for (int i = 0; i < imageBeans.size(); i++) {
            if (imageBeans.get(i).value.equals(pImageBean.url)) {
                if (sendPositions.size() > 0) {
                    if (sendPositions.get(sendPositions.size() - 1).equals(pImageBean.url)) {
                        continue;
                    }
                }
                sendPositions.add(pImageBean.url);
                sendScrollScreenPicTrack(i, imageBeans.size());
            }
        }
    }


    /**
     * Fills the same fields as the full-screen scroll event, for a tap on a picture in the detail
     * view.
     */
    public void clickThreadDetailPicTrack(int pImgPos) {
        if (mThreadDetailBean != null) {
            TrackThreadDetailPicClick trackThreadDetailPicClick = new TrackThreadDetailPicClick();
            trackThreadDetailPicClick.event_key = getEventKey();
            trackThreadDetailPicClick.token = mThreadDetailBean.recommendToken;
            trackThreadDetailPicClick.thread_type = mThreadDetailBean.type;
            trackThreadDetailPicClick.thread_id = mThreadDetailBean.threadId;
            trackThreadDetailPicClick.thread_uid = mThreadDetailBean.uid;
            trackThreadDetailPicClick.img_pos = pImgPos;
            trackThreadDetailPicClick.total_img_count = CollectionUtils.isEmpty(getImageBeans())?0:getImageBeans().size();
            Trackers.sendTrackData(trackThreadDetailPicClick);
        }
    }

    /**
     * Runs in the ThreadPoolManager task submitted by bindData, off the calling thread.
     */
    private void gotoThreadDetailSendTrack() {
        if (mThreadDetailBean != null) {
            TrackGotoThreadDetail trackGotoThreadDetail = new TrackGotoThreadDetail();
            trackGotoThreadDetail.event_key = getEventKey();
            trackGotoThreadDetail.token = mThreadDetailBean.recommendToken;
            trackGotoThreadDetail.thread_type = mThreadDetailBean.type;
            trackGotoThreadDetail.thread_id = mThreadDetailBean.threadId;
            trackGotoThreadDetail.thread_uid = mThreadDetailBean.uid;
            Trackers.sendTrackData(trackGotoThreadDetail);
        }
    }

    /**
     * Called from onCleared on that caller's thread, so the leave event is sent synchronously,
     * unlike the entry event.
     */
    private void goOutThreadDetailSendTrack() {
        if (mThreadDetailBean != null) {
            TrackGoOutThreadDetail trackGoOutThreadDetail = new TrackGoOutThreadDetail();
            trackGoOutThreadDetail.event_key = getEventKey();
            trackGoOutThreadDetail.token = mThreadDetailBean.recommendToken;
            trackGoOutThreadDetail.thread_type = mThreadDetailBean.type;
            trackGoOutThreadDetail.thread_id = mThreadDetailBean.threadId;
            trackGoOutThreadDetail.thread_uid = mThreadDetailBean.uid;
            trackGoOutThreadDetail.total_img_count = CollectionUtils.isEmpty(getImageBeans())?0:getImageBeans().size();
            Trackers.sendTrackData(trackGoOutThreadDetail);
        }

    }

    /**
     * Takes the index and total from scrollScreenPicTrack instead of recounting the images.
     */
    private void sendScrollScreenPicTrack(int pImgPos, int pTotalImgCount) {
        if (mThreadDetailBean != null) {
            TrackScrollScreenPic trackScrollScreenPic = new TrackScrollScreenPic();
            trackScrollScreenPic.event_key = getEventKey();
            trackScrollScreenPic.token = mThreadDetailBean.recommendToken;
            trackScrollScreenPic.thread_type = mThreadDetailBean.type;
            trackScrollScreenPic.thread_id = mThreadDetailBean.threadId;
            trackScrollScreenPic.thread_uid = mThreadDetailBean.uid;
            trackScrollScreenPic.img_pos = pImgPos;
            trackScrollScreenPic.total_img_count = pTotalImgCount;
            Trackers.sendTrackData(trackScrollScreenPic);
        }
    }

    /**
     * Builds a new list on every call, keeping content entries whose type is exactly "image" in
     * their original order. It returns null, not an empty list, when no thread is bound or its
     * content is empty, which is why callers test it with CollectionUtils.isEmpty before taking
     * its size.
     */
    private List<StarThreadsDetailModel.ContentBean> getImageBeans(){
        if(mThreadDetailBean != null && !CollectionUtils.isEmpty(mThreadDetailBean.content)){
            List<StarThreadsDetailModel.ContentBean> contentBeans = mThreadDetailBean.content;
            List<StarThreadsDetailModel.ContentBean> imageBeans = new ArrayList<>();
            for(StarThreadsDetailModel.ContentBean contentBean: contentBeans){
                if(TextUtils.equals(contentBean.type, "image")){
                    imageBeans.add(contentBean);
                }
            }
            return imageBeans;
        }else {
            return null;
        }

    }

    /**
     * Formats the thread_detail_track string with the uid when logged in or the vid otherwise,
     * then 1 for logged in or 2 for not, then the thread id or 0 when none is bound, then the
     * bindData time.
     */
    private String getEventKey() {
        return getString(R.string.thread_detail_track,
                UserManager.ins().isUserLoggedIn() ? UserManager.ins().getUid() : UserManager.ins().getVid(),
                UserManager.ins().isUserLoggedIn() ? 1 : 2,
                mThreadDetailBean != null ? mThreadDetailBean.threadId : 0, mCurrentTime);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Sends the leave event while the ViewModel is being cleared, using the thread and time
        // from the last bindData.
        goOutThreadDetailSendTrack();
    }
}
