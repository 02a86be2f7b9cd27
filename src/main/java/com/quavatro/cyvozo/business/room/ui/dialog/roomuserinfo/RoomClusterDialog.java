/*
 * A bottom-sheet menu for one user in a live room, with report, blacklist and cancel entries. The
 * constructor stores the user and room and records whether the user is the room's creator.
 * initViews binds the three text views and sends their clicks to onClick. Report opens a report
 * dialog, and blacklist calls toggleBlacklist, which sends one of two requests through the located
 * ShareActionHandler. The two HttpCallback fields turn the responses into RangeHolder events on
 * the EventBus, and each handled click ends by dismissing the sheet.
 */
package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.room.ui.dialog.InkeBaseBottomSheetDialog;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.user.following.manager.FollowingRepository;
import app.room.report.ReportReasonManager;
import app.room.model.RangeHolder;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.shareaction.ShareActionHandler;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import de.greenrobot.event.EventBus;

public class RoomClusterDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {

    public TextView reportView;
    public TextView blackView;
    public TextView cancelView;
    /**
     * Set through setBlacklisted and read on each blacklist click to choose which request
     * toggleBlacklist sends.
     */
    public boolean isBlacklisted;
    public boolean isCreator;


    public UserModel user;
    public LiveModel liveModel;
    public Activity activity;

    public RoomClusterDialog(Activity context, UserModel user, LiveModel liveModel) {
        super(context);
        this.activity = context;
        this.user = user;
        this.liveModel = liveModel;
        // Compares ids, so liveModel and its creator must be non-null when the dialog is built;
        // the result is passed to the report dialog and also chooses its reason list.
        isCreator = user.id == liveModel.creator.id;
    }

    /**
     * Must run before setBlacklisted, which writes a label into blackView.
     */
    @Override
    public void initViews() {
        reportView = findViewById(R.id.txt_report);
        reportView.setOnClickListener(this);
        blackView = findViewById(R.id.txt_black);
        blackView.setOnClickListener(this);
        cancelView = findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.el;
    }


    /**
     * 黑名单
     */
    public final void toggleBlacklist(boolean blacklisted) {
        // A true flag sends the feed request, answered through reportCallback; false sends the
        // share request with the room id (null without a room model), answered through
        // blackCallback.
        if (blacklisted) {
            ShareActionHandler shareHandler = ServiceLocator.get(ShareActionHandler.class);
            shareHandler.sendFeed(getContext(), user.id, reportCallback);
        } else {
            ShareActionHandler shareHandler = ServiceLocator.get(ShareActionHandler.class);
            shareHandler.sendShare(getContext(), user.id, liveModel == null ? null : liveModel.id, blackCallback, "1284");
        }
    }

    /**
     * Only updates the flag and the label; no request is sent until the entry is clicked.
     */
    public void setBlacklisted(boolean isBlacklisted) {
        this.isBlacklisted = isBlacklisted;
        if (isBlacklisted) {
            blackView.setText(R.string.dh);
        } else {
            blackView.setText(R.string.dc);
        }
    }

    /**
     * Handles the share request; only a result whose data has dm_error 0 counts as success, and a
     * null result or null data posts nothing.
     */
    public HttpCallback<ApiResult<BaseModel>> blackCallback = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> baseModelApiResult) {
            if (baseModelApiResult == null) {
                return;
            }
            BaseModel model = baseModelApiResult.getData();
            if (model != null && model.dm_error == 0) {
                // The event post and the removal from the following list run on the IO executor,
                // not on the callback's thread.
                RxExecutors.Io.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            EventBus.getDefault().post(new RangeHolder(0, user.id));
                            FollowingRepository.getInstance().removeFollowing(user.id);
                        }
                    }
                });

            }
        }

        @Override
        public void onFail(int code, String msg) {
            // A failure posts code 1 for the same user, so listeners hear of it without a result
            // body.
            EventBus.getDefault().post(new RangeHolder(1, user.id));
        }
    };

    /**
     * Handles the feed request: a zero dm_error posts code 3, a failure posts code 4, and a null
     * result or null data posts nothing.
     */
    public HttpCallback<ApiResult<BaseModel>> reportCallback = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> baseModelApiResult) {
            if (baseModelApiResult == null) {
                return;
            }
            BaseModel model = baseModelApiResult.getData();
            if (model != null) {
                if (model.dm_error == 0) {
                    EventBus.getDefault().post(new RangeHolder(3, user.id));
                }
            }
        }

        @Override
        public void onFail(int code, String msg) {
            EventBus.getDefault().post(new RangeHolder(4, user.id));
        }
    };

    @Override
    public void onClick(final View v) {
        // A rapid repeat click returns before dismiss, so the sheet stays open.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.txt_report:
                // The reason list depends on isCreator, so a creator and a viewer are offered
                // different choices.
                DMGT.showReportDialog(activity,
                        isCreator,
                        user.id,
                        liveModel.id,
                        ReportReasonManager.getInstance().getReasons(isCreator), null
                        , "room");
                break;
            case R.id.txt_black:
                toggleBlacklist(isBlacklisted);

                break;
            case R.id.txt_cancel:
                break;
        }

        // Reached for all three entries, including cancel, whose case does nothing else.
        dismiss();
    }
}
