/*
 * A two-row action sheet for a room: row 0 opens the report dialog and row 1 sends one of two
 * relation requests for roomId through ShareActionHandler, with labels chosen once in the
 * constructor from isBlacklisted. The request callbacks post a RangeHolder code over EventBus, and
 * this view's onEventMainThread turns that code back into isBlacklisted, which decides what the
 * next tap on row 1 sends. Registration happens in initView and ends when the view is detached
 * from the window.
 */
package com.quavatro.cyvozo.business.room.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.room.report.ReportReasonManager;
import app.room.ui.adapter.ReportReasonAdapter;
import app.user.following.manager.FollowingRepository;
import user.profile.edit.avatar.PhotoSelectListener;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.room.model.RangeHolder;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.shareaction.ShareActionHandler;
import app.login.UserSessionManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class MoreView extends CustomBaseViewLinear implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ListView listView;
    public Button cancelButton;
    /**
     * Optional; if null, row taps still perform their action and cancel taps do nothing.
     */
    public MoreActionListener actionListener;
    public boolean isOwnerRoom;
    public int roomId;

    public Activity activity;

    /**
     * Picks the row-1 labels once at construction and, at each tap, which request row 1 sends;
     * later flips from onEventMainThread do not refresh the labels.
     */
    public boolean isBlacklisted;

    public boolean blocked;

    public String targetId;

    public List<String> reasons;

    public ReportReasonAdapter adapter;

    /**
     * Labels "report" and "unblock", used when the target is already blacklisted; blockLabels uses
     * "report" and "block".
     */
    public static final String[] unblockLabels = new String[]{"举报", "解除拉黑"};
    public static final String[] blockLabels = new String[]{"举报", "拉黑"};

    public MoreView(Activity context, boolean isOwnerRoom, boolean isBlacklisted, int roomId, String reportSource, String targetId) {
        super(context);
        this.isOwnerRoom = isOwnerRoom;
        this.roomId = roomId;
        this.activity = context;
        this.isBlacklisted = isBlacklisted;
        this.targetId = targetId;
        if (isBlacklisted) {
            reasons = Arrays.asList(unblockLabels);
        } else {
            reasons = Arrays.asList(blockLabels);
        }
        adapter = new ReportReasonAdapter((Activity) getContext());
        adapter.setData(reasons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        // The guard avoids a second registration on a repeated initView, which greenrobot EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = (ListView) findViewById(R.id.list_view);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setTextColor(getResources().getColor(R.color.mk));
        cancelButton.getPaint().setFakeBoldText(true);
        cancelButton.setOnClickListener(this);

    }

    /**
     * Reasons from ReportReasonManager for owner or viewer rooms; may be null, and is passed on to
     * the report dialog as is.
     */
    @Nullable
    public List<String> getReasonList(boolean isOwnerRoom) {
        return ReportReasonManager.getInstance().getReasons(isOwnerRoom);
    }

    /**
     * Success needs a non-null result whose data has dm_error 0; it then sets blocked and, on the
     * Io executor, posts CLICK_BLACK_SUCC and removes roomId from the following list.
     */
    public HttpCallback blockCallback = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> resultModelResultModel) {
            if (resultModelResultModel == null) {
                return;
            }
            BaseModel model = resultModelResultModel.getData();
            if (model != null && model.dm_error == 0) {
                IKLog.d("lahei-拉黑操作", UserSessionManager.getInstance().getUid() + " 拉黑 " + roomId);
                blocked = true;
                // The subscriber still runs on the main thread, because onEventMainThread is
                // delivered there regardless of the posting thread.
                RxExecutors.Io.execute(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RangeHolder(CLICK_BLACK_SUCC));
                        FollowingRepository.getInstance().removeFollowing(roomId);
                    }
                });
            }
        }

        @Override
        public void onFail(int i, String s) {
            // A transport failure posts the fail code, which onEventMainThread ignores; a reply
            // with a nonzero dm_error posts nothing at all.
            EventBus.getDefault().post(new RangeHolder(CLICK_BLACK_FAIL));
        }
    };

    /**
     * Same checks as blockCallback, but success only logs and posts CLICK_UNBLACK_SUCC, with no Io
     * hop and no following-list change.
     */
    public HttpCallback unblockCallback = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> resultModelResultModel) {
            if (resultModelResultModel == null) {
                return;
            }
            BaseModel model = resultModelResultModel.getData();
            if (model != null && model.dm_error == 0) {
                IKLog.d("lahei-取消拉黑操作", UserSessionManager.getInstance().getUid() + " 取消拉黑 " + roomId);
                EventBus.getDefault().post(new RangeHolder(CLICK_UNBLACK_SUCC));
            }
        }

        @Override
        public void onFail(int i, String s) {
            EventBus.getDefault().post(new RangeHolder(CLICK_UNBLACK_FAIL));
        }
    };

    /**
     * Sends through sendFeed with unblockCallback, so success here clears isBlacklisted; row 1
     * calls this when isBlacklisted is true.
     */
    public final void blockUser() {
        ServiceLocator.get(ShareActionHandler.class).sendFeed(getContext(), roomId, unblockCallback);
    }

    /**
     * Sends through sendReport with the CMD_BLOCK command string and blockCallback, so success
     * sets isBlacklisted and blocked; row 1 calls this when isBlacklisted is false.
     */
    public final void unblockUser() {
        ServiceLocator.get(ShareActionHandler.class).sendReport(getContext(), roomId, blockCallback, CMD_BLOCK);
    }

    /**
     * Codes carried in RangeHolder.first that tell onEventMainThread which request finished and
     * how.
     */
    private static final int CLICK_BLACK_SUCC = 0;
    private static final int CLICK_UNBLACK_SUCC = 3;
    private static final int CLICK_BLACK_FAIL = 1;
    private static final int CLICK_UNBLACK_FAIL = 4;
    private static final String CMD_BLOCK = "2031";

    public final void showReportDialog(Activity context, boolean isOwnerRoom, int roomId, String reportSource) {

        // The target id is fixed as "0" here, and the dismiss listener only closes the dialog.
        DMGT.showReportDialog(context, isOwnerRoom, roomId, "0", getReasonList(isOwnerRoom),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                },
                reportSource);

    }

    @Override
    public int getLayoutId() {
        return R.layout.d9;
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

    }

    /**
     * EventBus delivers by event type, so this receives every RangeHolder posted while registered,
     * not only those from this view's callbacks.
     */
    public void onEventMainThread(RangeHolder action) {
        if (action == null)
            return;
        // Example: a block success posts 0, setting isBlacklisted true, so the next tap on row 1
        // calls blockUser.
        switch (action.first) {
            case CLICK_BLACK_SUCC:
                isBlacklisted = true;
                break;
            case CLICK_BLACK_FAIL:
                break;
            case CLICK_UNBLACK_FAIL:
                break;
            case CLICK_UNBLACK_SUCC:
                isBlacklisted = false;
                break;

        }

    }

    /**
     * The listener hears the position first, then the row acts: 0 shows the report dialog, 1 sends
     * the request chosen by isBlacklisted, and other positions do nothing more.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (actionListener != null) {
            actionListener.onItemSelected(position);
        }
        String item = (String) parent.getAdapter().getItem(position);
        if (position == 0) {
            showReportDialog(activity, isOwnerRoom, roomId, targetId);
        } else if (position == 1) {
            if (isBlacklisted) {
                blockUser();
            } else {
                unblockUser();
            }
        }
    }

    public void setOnItemClickListener(MoreActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface MoreActionListener {

        void onItemSelected(int position);

        void onCancel();
    }

    public void setOnRelationChangedListener(PhotoSelectListener onRelationChangedListener) {

    }
}
