/*
 * Keeps the current user's admin and kick flags, plus a cached list of room admins and their
 * quota, and sends the add, remove and list requests behind them. setAdmin and delAdmin post a
 * request and, on success, call adminList. adminList reloads the list and quota from the server
 * and posts a RoomAdminChangeEvent, so listeners can re-read getAdminList. userIsAdmin and
 * getAdminLimitNum only read that cache, so they reflect the last successful adminList response.
 * One instance exists, created lazily through the nested holder class.
 */
package com.quavatro.cyvozo.business.audio.user.manager.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.util.DialogUtil;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.user.manager.entity.AdminListModel;
import com.quavatro.cyvozo.business.audio.user.manager.event.RoomAdminChangeEvent;
import com.quavatro.cyvozo.business.audio.user.manager.model.manager.AdminManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AdminManagerImpl implements AdminManager {

    private static final String TAG = AdminManagerImpl.class.getSimpleName();

    /**
     * Both flags change only through their setters; nothing in this class derives them from the
     * admin list.
     */
    private boolean isManager = false;
    private boolean canKickPerson = false;

    /**
     * getAdminList returns this reference itself. A caller's list therefore empties when adminList
     * clears it, but goes stale when adminList replaces it with a new server list.
     */
    private ArrayList<UserModel> adminArrays = new ArrayList<>();

    /**
     * Quota from the last list response; it stays 0 until the first success and returns to 0 when
     * the response body is null.
     */
    private int limitOut = 0;

    /**
     * Reading HolderClass.INSTANCE here is what triggers that class's initialization, so the
     * instance is built on the first call and never before.
     */
    public static AdminManagerImpl getImpl() {
        return HolderClass.INSTANCE;
    }

    ///////////////////////////////////////////// 当前用户是否为管理员 /////////////////////////////
    @Override
    public boolean getIsManager() {
        return isManager;
    }

    @Override
    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    ////////////////////////////////////////////////// 管理员配额 相关  ////////////////////////////////////
    @Override
    public int getAdminLimitNum() {
        return limitOut;
    }

    ////////////////////////// 获取管理员列表 //////////////////////////////////
    @Override
    public ArrayList<UserModel> getAdminList() {
        return adminArrays;
    }

    @Override
    public void setAdmin(Context context, int userid, String liveid) {
        // The context must be an Activity, or this cast throws before any request is sent; the
        // Activity is kept for the tip dialog in onFail.
        final Activity activity = (Activity) context;
        RequestSetAdminParam param = new RequestSetAdminParam();
        // The user id goes out as a decimal string, e.g. 1234 becomes "1234".
        param.id = String.valueOf(userid);
        param.live_id = liveid;
        HttpWorkerWrapper.post(param, new RspInkeDefault<>(BaseModel.class), new NetworkCallback<RspInkeDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<BaseModel> result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // A successful envelope whose body carries a nonzero dm_error is a silent
                    // no-op: no toast and no list refresh.
                    if (result.getResultEntity().dm_error != 0) {
                        return;
                    }
                    HqToastUtils.showToast(GlobalContext.getString(R.string.inke_room_roomuser_setmanage_success));
                    // Reloading the list updates the cache and fires RoomAdminChangeEvent, so open
                    // admin views pick up the new entry.
                    adminList();
                }
            }

            @Override
            public void onFail(int status, String msg) {
                // 管理员数量已达上限
                if (1201 == status) {
                    // Only status 1201 produces feedback; every other failure is dropped without a
                    // message.
                    DialogUtil.showTipDialogOneButton(activity, "管理员已满", new InkeDialogOneButton.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("add manager error."));
    }

    @Override
    public void delAdmin(int userid, String liveid) {
        // Unlike setAdmin, this needs no context and does not check dm_error: a successful
        // envelope alone shows the toast and refreshes.
        RequestDelAdminParam param = new RequestDelAdminParam();
        param.id = String.valueOf(userid);
        param.live_id = liveid;
        HttpWorkerWrapper.post(param, new RspInkeDefault<>(BaseModel.class), new NetworkCallback<RspInkeDefault<BaseModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<BaseModel> result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    HqToastUtils.showToast(GlobalContext.getString(R.string.inke_room_roomuser_delmanage_success));
                    adminList();
                }
            }

            @Override
            public void onFail(int status, String msg) {

            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("delete manager error."));
    }


    @Override
    public void adminList() {
        // RequestAdminListParam declares no fields, unlike the add and delete requests, which send
        // id and live_id.
        HttpWorkerWrapper.post(new RequestAdminListParam(), new RspInkeDefault<>(AdminListModel.class), new NetworkCallback<RspInkeDefault<AdminListModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<AdminListModel> result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    AdminListModel admin = result.getResultEntity();
                    if (admin != null) {
                        // Both fields are written before the event is posted, so subscribers that
                        // read getAdminList or getAdminLimitNum see the new values.
                        limitOut = admin.limit_count;
                        adminArrays = admin.manager;
                        EventBus.getDefault().post(new RoomAdminChangeEvent());
                    } else {
                        limitOut = 0;
                        // With a null body the old list is cleared in place rather than replaced,
                        // so references handed out earlier also become empty.
                        adminArrays.clear();
                        EventBus.getDefault().post(new RoomAdminChangeEvent());
                    }
                }
            }

            @Override
            public void onFail(int status, String msg) {

            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("request manager error."));
    }

    @Override
    public boolean userIsAdmin(int userId) {
        // Linear scan by id over the cached list, skipping null entries. For example, [null, {id
        // 7}] with userId 7 returns true, while an empty list returns false.
        if (!CollectionUtils.isEmpty(adminArrays)) {
            for (UserModel model : adminArrays) {
                if (model != null && model.id == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setCanKickPerson(boolean canKickPerson) {
        this.canKickPerson = canKickPerson;
    }

    @Override
    public void report(int userId) {
    }

    @Override
    public boolean getCanKickPerson() {
        return this.canKickPerson;
    }

    /**
     * Class initialization runs once, so INSTANCE is created once, on the first getImpl call.
     */
    private static final class HolderClass {
        private static final AdminManagerImpl INSTANCE = new AdminManagerImpl();
    }

    /**
     * Each request class is bound by its annotation to a urlKey for InkeDefaultURLBuilder:
     * MANAGER_ADD here, and MANAGER_DEL and MANAGER_LIST below.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "MANAGER_ADD")
    static class RequestSetAdminParam extends ParamEntity {
        public String id;
        public String live_id;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "MANAGER_DEL")
    static class RequestDelAdminParam extends ParamEntity {
        public String id;
        public String live_id;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "MANAGER_LIST")
    static class RequestAdminListParam extends ParamEntity {

    }
}
