/*
 * Bottom-sheet dialog that shows the announcement for one live room. The constructor inflates the
 * layout, makes the notice text scrollable, and then requests the announcement for the given live
 * model. The reply is written into the text view on the main thread.
 */
package com.quavatro.cyvozo.room.notice.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import app.room.announce.AnnouncementRepository;
import app.http.result.ApiResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RoomNoticeDialog extends CustomBottomSheetDialog {

    /**
     * Stored as passed in. loadAnnouncement reads its id, live_type, sub_live_type and creator.id
     * directly, so it needs a model that has a creator.
     */
    public LiveModel liveModel;
    public TextView noticeText;

    public RoomNoticeDialog(@NonNull Context context, LiveModel liveModel) {
        super(context, R.style.ig);
        if (liveModel != null) {
            this.liveModel = liveModel;
        }

        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // setContentView must run before initViews, because findViewById searches the content view
        // set here.
        setContentView(view);
        initViews();
        loadAnnouncement();
    }

    public final int getLayoutId() {
        return R.layout.nh;
    }

    public final void initViews() {
        noticeText = findViewById(R.id.tv_notice);
        // With a scrolling movement method, a long announcement scrolls inside the text view
        // instead of being cut off.
        noticeText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    //房间公告文本不为空就展示公告，为空就展示默认文本
    public void loadAnnouncement() {
        // The reply is moved to the main thread because onNext writes to noticeText. Errors and
        // completion are ignored, so a failed request leaves the text as it was.
        AnnouncementRepository.getInstance()
            .fetchAnnouncement(liveModel.id, liveModel.live_type, liveModel.sub_live_type, liveModel.creator.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ApiResult<LiveAnnouncementModel>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ApiResult<LiveAnnouncementModel> liveAnnouncementModelApiResult) {
                    // Text is set only when the call succeeded, data is present and dm_error is 0.
                    // In every other case the view keeps whatever it already showed.
                    if (liveAnnouncementModelApiResult != null && liveAnnouncementModelApiResult.isSuccess() && liveAnnouncementModelApiResult.getData() != null &&
                        liveAnnouncementModelApiResult.getData().dm_error == 0) {
                        LiveAnnouncementModel announcementModel = liveAnnouncementModelApiResult.getData();
                        if (announcementModel == null) {
                            return;
                        }
                        String announcementModelAnnouncement = announcementModel.announcement;
                        noticeText.setText(TextUtils.isEmpty(announcementModelAnnouncement)?"房主太懒了，还没设置玩法呢~":announcementModelAnnouncement);
                    }
                }
            });
    }

}
