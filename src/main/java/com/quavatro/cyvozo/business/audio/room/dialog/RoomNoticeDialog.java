/*
 * Bottom sheet that shows a live room's announcement. The constructor inflates the layout, makes
 * the text scrollable and at once requests the announcement through LiveDataManager. The request
 * uses the room id, live types and creator id from the given LiveModel. The response is delivered
 * on the main thread and written into the notice text only when the call succeeded with no
 * dm_error.
 */
package com.quavatro.cyvozo.business.audio.room.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;
import com.quavatro.cyvozo.business.audio.room.LiveDataManager;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RoomNoticeDialog extends CustomBottomSheetDialog {

    private LiveModel mLiveModel;
    private TextView tv_notice;

    public RoomNoticeDialog(Context context, LiveModel model) {
        super(context, R.style.Room_User_BottomShowDialog);
        // Set this before initData, which reads the id, types and creator from it. The creator
        // must be non-null.
        mLiveModel = model;

        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        initView();
        initData();
    }

    private void initView() {
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_notice.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void initData() {
        LiveDataManager.getInstance().getLiveAnnouncement(mLiveModel.id, mLiveModel.live_type, mLiveModel
                        .sub_live_type,
                mLiveModel.creator.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RspInkeDefault<LiveAnnouncementModel>>() {
            @Override
            public void onCompleted() {
            }

            // Errors are ignored, which leaves the layout's default notice text in place.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RspInkeDefault<LiveAnnouncementModel> model) {
                // A failed response, a missing entity or a nonzero dm_error leaves the text
                // unchanged.
                if (model == null || !model.isSuccess() || model.getResultEntity() == null || model.getResultEntity().dm_error != 0) {
                    return;
                }

                LiveAnnouncementModel result = model.getResultEntity();
                if (result == null ) {
                    return;
                }
                String announcement = result.announcement;
                // An empty or null announcement is replaced by a fixed placeholder message.
                tv_notice.setText(TextUtils.isEmpty(announcement) ? "房主太懒了，还没设置玩法呢~" : announcement);
            }
        });
    }

    private int getLayoutId() {
        return R.layout.layout_dialog_room_notice_new;
    }
}
