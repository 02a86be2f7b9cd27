/*
 * Starts room creation for a view and routes the outcome back to it. checkAndCreate stops if the
 * user is not logged in or if an audio-state check fails. Otherwise it shows loading and hands the
 * request to the presenter, passing its own listener. The listener forwards each outcome to the
 * view and skips it when the view field is null. Real-name and phone-binding failures open confirm
 * dialogs whose right button goes to the matching flow.
 */
package app.room.create;

import android.content.Context;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.audio.club.link.ClubRoomManager;
import app.base.AppContext;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.login.UserSessionManager;
import app.ui.dialog.DialogHelper;

public class CreateRoomController {
    /**
     * Public and not final, so it can be set to null; every listener method checks for null before
     * touching it.
     */
    public CreateRoomView view;
    public FromEntity entity;
    public CreateRoomPresenter presenter;

    public CreateRoomController(CreateRoomView view, FromEntity entity) {
        // The presenter is always the built-in implementation; it cannot be injected through the
        // constructor.
        this.presenter = new CreateRoomPresenterImpl();
        this.view = view;
        this.entity = entity;
    }

    /**
     * 开播前的检查
     */
    public void checkAndCreate() {
        // Stops silently when checkLogin reports no logged-in user.
        if (!UserSessionManager.getInstance().checkLogin(AppContext.getAppContext())) {
            return;
        }
        // Creation proceeds if audio is allowed, or the speaker is muted, or the entity equals the
        // configured share entity; only when all three fail does it return without feedback.
        if (!ClubRoomManager.getInstance().isAudioAllowed()
                && !ClubRoomManager.getInstance().isSpeakerMuted()
                && !entity.equals(FromEntityConfig.instance.getShare())) {
            return;
        }
        // Loading is shown before the request; the presenter calls hideLoading on each of its
        // completion paths.
        listener.showLoading();
        presenter.createRoom(listener, entity);
    }


    /**
     * Field initialisers run before the constructor body, so this listener exists before
     * checkAndCreate can be called.
     */
    public final CreateRoomPresenterImpl.CreateRoomListener listener = new CreateRoomPresenterImpl.CreateRoomListener() {
        @Override
        public void showToast(String msg) {
            if (view != null) {
                view.showToast(msg);
            }
        }

        @Override
        public void onNeedRealName() {
            // Both the view and its context are checked because the dialog needs a live Context;
            // if either is missing the prompt is silently skipped.
            if (view == null) {
                return;
            }
            Context context = view.getContext();
            if (context == null) {
                return;
            }
            DialogHelper.showColoredAlert(context, "提示", "实名认证后才能开房间哦",
                    "取消", "立即认证", -1,
                    context.getResources().getColor(R.color.h_),
                    new InkeAlertDialog.OnAlertButtonClickListener() {
                        @Override
                        public void onRightClick(InkeAlertDialog dialog) {
                            // The right button opens the real-name certification flow, and the
                            // dialog is dismissed after the flow is started.
                            DMGT.openRealNameCertificate(context);
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftClick(InkeAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }


        @Override
        public void onNeedPhoneBind() {
            if (view == null) {
                return;
            }
            Context context = view.getContext();
            if (context == null) {
                return;
            }
            DialogHelper.showColoredAlert(context, "提示", "绑定手机后才能开房间哦",
                    "取消", "绑定", -1,
                    context.getResources().getColor(R.color.h_),
                    new InkeAlertDialog.OnAlertButtonClickListener() {
                        @Override
                        public void onRightClick(InkeAlertDialog dialog) {
                            // The bind flow is reached through the LoginCallback service found by
                            // ServiceLocator, with a fixed source tag naming this entry point.
                            ServiceLocator.get(LoginCallback.class)
                                    .onAccountBound(context, "CREATE_ROOM_PHONE_BIND");
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftClick(InkeAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }

        @Override
        public void showLoading() {
            if (view != null) {
                view.showLoading();
            }
        }

        @Override
        public void hideLoading() {
            if (view != null) {
                view.hideLoading();
            }

        }

        @Override
        public void onRoomCreated(LiveModel liveModel, FromEntity entity) {
            if (view != null) {
                view.onRoomCreated(liveModel, entity);
            }
        }


        @Override
        public void onCreateFail(int code, String msg) {
            if (view != null) {
                view.onCreateFail(code, msg);
            }
        }

    };
}
