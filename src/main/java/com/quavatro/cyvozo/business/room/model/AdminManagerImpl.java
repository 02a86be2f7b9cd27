/*
 * Holds one process-wide record of room admin state: the current user's role flags, the manager
 * and super-manager lists, the manager limit, and listener sets. Add, delete and tag-change
 * requests are sent with RequestHelper, and a success usually triggers a refetch of the matching
 * list. showAdminError refetches the manager list and loadSuperAdmins refetches the super-manager
 * list. Each refetch replaces the stored list and then calls onComplete on the callbacks
 * registered for that list type. loadAdminTags sends fetched tags to the AdminTagListener set.
 * Because all fields are public and mutable on the single instance, every caller reads and writes
 * the same state.
 */
package com.quavatro.cyvozo.business.room.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.room.RoomAdminRepository;
import com.quavatro.cyvozo.business.room.entity.AdminDutyListModel;
import com.quavatro.cyvozo.business.room.entity.AdminListModel;
import com.quavatro.cyvozo.business.room.entity.ManagerTagModel;
import com.quavatro.cyvozo.business.room.entity.RoomAdminModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.room.chat.RoomAdminView;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.network2.JsonModelParser;
import app.network2.RequestHelper;
import app.ui.dialog.DialogHelper;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AdminManagerImpl implements RoomAdminView {


    /**
     * Every caller gets the same instance, so flags and lists set by one screen are visible to the
     * others.
     */
    public static AdminManagerImpl getInstance() {
        return InstanceHolder.get();
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, for example by the first getInstance
         * call.
         */
        public static final AdminManagerImpl INSTANCE = new AdminManagerImpl();

        public static AdminManagerImpl get() {
            return INSTANCE;
        }
    }


    /**
     * Written only by setAdminVisible and returned by isAdminListLoaded.
     */
    public boolean superAdmin = false;
    /**
     * Written by setAdminMode and returned by isSilenced.
     */
    public boolean adminOn = false;
    /**
     * Written by setSilenced and returned by hasAdminPermission.
     */
    public boolean chatForbidden = false;
    /**
     * The current user's own role in the room, mirrored from the club permission.
     */
    public boolean manager = false;
    public boolean superManager = false;
    /**
     * Has a setter here but no getter, so nothing in this class reads it.
     */
    public boolean normalManager = false;

    //管理员
    public ArrayList<RoomAdminModel> managers = new ArrayList<>();
    /**
     * Replaced or cleared by loadSuperAdmins, and read by isMuted and getAdminList.
     */
    public ArrayList<RoomAdminModel> superManagers = new ArrayList<>();
    /**
     * Set only by showAdminError, so a super-manager refresh leaves it unchanged.
     */
    public int limitCount = 0;
    /**
     * These are HashSets, so a callback registered twice is notified once, and the notification
     * order is not defined.
     */
    public HashSet<AdminCallback> superManagerListeners = new HashSet<>();
    public HashSet<AdminCallback> managerListeners = new HashSet<>();
    public HashSet<AdminTagListener> tagListeners = new HashSet<>();

    @Override
    public void setManager(boolean manager) {
        this.manager = manager;
    }

    @Override
    public void setSuperManager(boolean superManager) {
        this.superManager = superManager;
    }

    @Override
    public void setNormalManager(boolean normalManager) {
        this.normalManager = normalManager;
    }

    @Override
    public boolean isManager() {
        return manager;
    }

    @Override
    public boolean isSuperManager() {
        return superManager;
    }

    @Override
    public void setAdminVisible(boolean show) {
        this.superAdmin = show;
    }

    @Override
    public boolean isAdminListLoaded() {
        return superAdmin;
    }

    /**
     * Request body for the manager-list fetch in showAdminError.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/manager/list")
    public static class RequestAdminListParam extends ParamEntity {
        public String live_id;
    }

    @Override
    public void setAdminMode(boolean mode) {

        this.adminOn = mode;
    }

    @Override
    public boolean isSilenced() {
        return adminOn;
    }

    @Override
    public void setSilenced(boolean silence) {

        this.chatForbidden = silence;
    }


    /**
     * 是否是管理人员
     *
     * @param id 用户id
     */
    @Override
    public boolean isAdmin(int id) {

        // Scans linearly and skips null entries. For example, with [null, id 7], isAdmin(7)
        // returns true at the second entry, and an empty list gives false.
        if (!ListUtils.isEmpty(managers)) {
            for (UserModel model : managers) {
                if (model == null) {
                    continue;
                } else if (model.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasAdminPermission() {

        return chatForbidden;
    }


    /**
     * 是否在超级管理员列表
     *
     * @param id 用户id
     */

    @Override
    public boolean isMuted(int id) {

        // Same scan as isAdmin, but over superManagers, so the result reflects the last successful
        // loadSuperAdmins.
        if (!ListUtils.isEmpty(superManagers)) {
            for (UserModel model : superManagers) {
                if (model == null) {
                    continue;
                } else if (model.id == id) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 删除管理员
     */
    @Override
    public void setAdminNote(int userId, final String nickname) {

        // Sends a manager-delete request for userId.
        RequestDelAdminParam param = new RequestDelAdminParam();

        param.id = String.valueOf(userId);

        // The second argument is sent as live_id and is reused to refetch the manager list after
        // deletion.
        param.live_id = nickname;

        RequestHelper.sendWithRetry(param, new ApiResult<>(BaseModel.class), new HttpCallback<ApiResult<BaseModel>>() {
            @Override
            public void onSuccess(ApiResult<BaseModel> t) {
                // On success it shows a toast and refetches the managers, which in turn notifies
                // the manager listeners.
                if (t != null && t.isSuccess()) {
                    ToastUtils.show(AppContext.getString(R.string.oh));
                    showAdminError(nickname);
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Failure code 1203 also shows the server message and refetches. Any other failure
                // code is dropped silently.
                if (i == 1203) {
                    ToastUtils.show(s);
                    showAdminError(nickname);
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("delete manager error."));
    }


    /**
     * 获取超级管理员列表
     */
    @Override
    public ArrayList<RoomAdminModel> getAdminList() {

        return superManagers;
    }


    /**
     * 添加超级管理员
     */
    @Override
    public void addAdmin(Context context, final int id, final String name) {
        // The context must be an Activity, or this cast throws ClassCastException before any
        // request is sent.
        final Activity activity = (Activity) context;
        RequestSetSuperAdminParam param = new RequestSetSuperAdminParam();

        param.id = String.valueOf(id);
        param.live_id = name;

        RequestHelper.sendWithRetry(param, new ApiResult<>(BaseModel.class), new HttpCallback<ApiResult<BaseModel>>() {
            @Override
            public void onSuccess(ApiResult<BaseModel> t) {
                if (t != null && t.isSuccess()) {
                    // A nonzero dm_error in the payload shows nothing and skips the reload. Only
                    // dm_error 0 toasts and reloads the super-manager list.
                    if (t.getData().dm_error != 0) {
                    } else {
                        ToastUtils.show(AppContext.getString(R.string.oi));
                        loadSuperAdmins(name);
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Code 1211 shows a one-button dialog that closes on confirm, code 1214 toasts the
                // server message, and any other code is ignored.
                if (1211 == i) {
                    DialogHelper.showOneButtonListener(activity, AppContext.getString(R.string.a9n), new InkeDialogOneButton.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
                } else if (1214 == i) {
                    ToastUtils.show(s);
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("add super manager error."));
    }


    /**
     * 修改管理员标签
     */

    @Override
    public void removeAdmin(final int userId, final String sessionId, final int tagId) {
        // Asks the repository to change userId's tag to tagId. A result goes to handleTagUpdate
        // with sessionId as the live_id to refresh, and errors are only logged.
        RoomAdminRepository.INSTANCE.alterAdminTag(userId, sessionId, tagId).subscribe(result -> handleTagUpdate(sessionId, result), throwable -> {
            IKLog.d("AdminManagerImpl.updateAdminTag", throwable.toString());
        });
    }

    /**
     * 删除超级管理员
     */
    @Override
    public void kickUser(int userId, final String name) {
        // Sends a super-manager delete. On success it toasts and reloads the super-manager list
        // for the same live_id.
        RequestDelSuperAdminParam param = new RequestDelSuperAdminParam();

        param.id = String.valueOf(userId);
        param.live_id = name;

        RequestHelper.sendWithRetry(param, new ApiResult<>(BaseModel.class), new HttpCallback<ApiResult<BaseModel>>() {
            @Override
            public void onSuccess(ApiResult<BaseModel> t) {
                if (t != null && t.isSuccess()) {
                    ToastUtils.show(AppContext.getString(R.string.oh));
                    loadSuperAdmins(name);
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Failures show nothing and leave superManagers unchanged.
                return;
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("delete manager error."));
    }


    /**
     * 获取管理员名单
     */

    @Override
    public ArrayList<RoomAdminModel> getBlockedList() {

        // Returns the live manager list itself, so callers see any later in-place clear but not a
        // later replacement by showAdminError.
        return managers;
    }


    /**
     * 添加管理员
     */
    @Override
    public void reportUser(Context context, int id, final String name, int tag_id) {
        // Same Activity precondition as addAdmin, because the failure dialog needs an Activity.
        final Activity activity = (Activity) context;
        RequestSetAdminParam param = new RequestSetAdminParam();

        param.id = String.valueOf(id);
        param.live_id = name;
        // tag_id is sent with the add request so the new manager is created with that tag.
        param.tag_id = tag_id;

        RequestHelper.sendWithRetry(param, new ApiResult<>(BaseModel.class), new HttpCallback<ApiResult<BaseModel>>() {
            @Override
            public void onSuccess(ApiResult<BaseModel> t) {
                if (t != null && t.isSuccess()) {
                    if (t.getData().dm_error != 0) {
                    } else {
                        ToastUtils.show(AppContext.getString(R.string.oi));
                        // After a successful add, the manager list is refetched so isAdmin and the
                        // listeners see the new entry.
                        showAdminError(name);
                    }
                }
            }


            @Override
            public void onFail(int i, String s) {
                // Code 1201 shows a fixed-text dialog, 1204 toasts the server message, and 1202
                // toasts the message and then refetches. Other codes are ignored.
                if (1201 == i) {
                    DialogHelper.showOneButtonListener(activity, "管理员已满", new InkeDialogOneButton.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
                } else if (1204 == i) {
                    ToastUtils.show(s);
                } else if (1202 == i) {
                    ToastUtils.show(s);
                    showAdminError(name);
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("add manager error."));
    }


    /**
     * 请求管理员名单，成功后通知监听者
     */
    @Override
    public void showAdminError(String live_id) {
        // Shared refresh path for the manager list, used after deletes, adds and tag changes with
        // the same live_id.
        RequestAdminListParam param = new RequestAdminListParam();
        param.live_id = live_id;
        RequestHelper.sendList(param, new ApiResult<>(AdminListModel.class), new HttpCallback<ApiResult<AdminListModel>>() {
            @Override
            public void onSuccess(ApiResult<AdminListModel> t) {
                if (t != null && t.isSuccess()) {
                    AdminListModel model = t.getData();
                    if (model != null) {
                        // Parses limit_count as a decimal string. For example, "5" gives 5, and a
                        // null or empty value gives 0.
                        limitCount = (!TextUtils.isEmpty(model.limit_count)) ? Integer.parseInt(model.limit_count) : 0;
                        // Keeps the response's list object itself rather than copying its entries.
                        managers = model.manager;
                    } else {
                        limitCount = 0;
                        // With no payload, the existing list is emptied in place, so references
                        // already handed out by getBlockedList see it empty too.
                        managers.clear();
                    }

                    // Listeners are notified only after a successful response. onFail leaves the
                    // state and the listeners untouched.
                    for (AdminCallback c : managerListeners) {
                        c.onComplete();
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                return;
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("request manager error."));
    }

    public void addTagListener(AdminTagListener l) {
        tagListeners.add(l);
    }

    public void removeTagListener(AdminTagListener l) {
        tagListeners.remove(l);
    }

    /**
     * Type 0 registers for manager-list refreshes and type 1 for super-manager refreshes. Any
     * other type is ignored.
     */
    public void addListener(int type, AdminCallback adminCallback) {
        if (type == 0) {
            managerListeners.add(adminCallback);
        } else if (type == 1) {
            superManagerListeners.add(adminCallback);
        }
    }

    /**
     * Uses the same type mapping as addListener, so a callback must be removed with the type it
     * was added under.
     */
    public void removeListener(int type, AdminCallback adminCallback) {
        if (type == 0) {
            managerListeners.remove(adminCallback);
        } else if (type == 1) {
            superManagerListeners.remove(adminCallback);
        }
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/manager/del")
    public static class RequestDelAdminParam extends ParamEntity {
        public String id;
        public String live_id;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/manager/add")
    public static class RequestSetAdminParam extends ParamEntity {
        public String id;
        public String live_id;
        public int tag_id;
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/super_manager/list")
    public static class RequestSuperAdminListParam extends ParamEntity {
        public String live_id;
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/super_manager/del")
    public static class RequestDelSuperAdminParam extends ParamEntity {
        public String id;
        public String live_id;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/super_manager/add")
    public static class RequestSetSuperAdminParam extends ParamEntity {
        public String id;
        public String live_id;
    }

    /**
     * Refreshes superManagers for live_id and then notifies superManagerListeners. limitCount is
     * not touched.
     */
    public void loadSuperAdmins(String live_id) {
        RequestSuperAdminListParam param = new RequestSuperAdminListParam();
        param.live_id = live_id;
        RequestHelper.sendList(param, new ApiResult<>(AdminListModel.class), new HttpCallback<ApiResult<AdminListModel>>() {
            @Override
            public void onSuccess(ApiResult<AdminListModel> t) {
                if (t != null && t.isSuccess()) {
                    AdminListModel model = t.getData();
                    if (model != null) {
                        // Stores the response's list reference, as showAdminError does for
                        // managers.
                        superManagers = model.manager;
                    } else {
                        // An empty payload clears the current list in place, so getAdminList
                        // callers holding it see it emptied.
                        superManagers.clear();
                    }
                    for (AdminCallback c : superManagerListeners) {
                        c.onComplete();
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                return;
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("request super manager error."));
    }

    public interface AdminTagListener {
        void onTagsChanged(@Nullable List<ManagerTagModel> listManagerTags);
    }

    public void loadAdminTags() {
        // Subscription is requested on the Android main thread. Parsed results go to
        // handleAdminTags, and errors are only logged.
        RoomAdminRepository.INSTANCE.fetchAdminTags().subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(parser -> handleAdminTags(parser), throwable -> {
            IKLog.d("AdminManagerImpl.getAdminTags", throwable.toString());
        });
    }

    private void handleAdminTags(JsonModelParser<AdminDutyListModel> jsonModelParser) {
        // All of a non-null parser, a success flag and a model are needed before any listener is
        // called. Each listener receives getTagList(), which may be null.
        if (jsonModelParser != null && jsonModelParser.success && jsonModelParser.getModel() != null) {
            for (AdminTagListener l : tagListeners) {
                l.onTagsChanged(jsonModelParser.getModel().getTagList());
            }
        } else {
            // On failure the parser's errorMsg is toasted, or an empty string when the parser
            // itself is null, and no listener is called.
            ToastUtils.show(jsonModelParser != null ? jsonModelParser.errorMsg : "");
        }
    }

    private void handleTagUpdate(String liveId, ApiResult result) {

        // A successful tag change toasts and then refetches the manager list for liveId, so the
        // manager listeners see the new tag.
        if (result != null && result.success) {
            ToastUtils.show("修改成功");
            showAdminError(liveId);
        } else {
            // On failure the result's message is toasted, or an empty string for a null result,
            // and no refresh happens.
            ToastUtils.show(result != null ? result.getMessage() : "");
        }
    }
}
