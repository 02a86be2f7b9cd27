/*
 * Builds and drives the profile-editing screen: it inflates the layout, binds the avatar, public
 * album, private album, nickname, gender, description, hometown and constellation rows, and fills
 * them from a UserModel via setData. Setup runs in onViewHidden, which must come first because it
 * creates presenter and privateAlbumPresenter and binds the views that loadUserInfo and setData
 * then write into. Edits go out through the presenter's model or through dialogs, and results come
 * back through MessageDispatcher listeners, an EventBus event, album callbacks and the
 * activity-scoped PrivateAlbumViewModel observers, each of which redraws part of the screen. The
 * field user holds the last model shown and stays null until setData has run once, so most click
 * paths bail out while it is null.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.ui.audit.AvatarEditorView;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;
import com.quavatro.cyvozo.business.user.account.ui.dialog.EditGenderDialog;
import com.quavatro.cyvozo.business.user.account.ui.widget.date.DateDialog;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.widget.AlbumView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.dialog.InputDialog;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;
import com.quavatro.cyvozo.widget.selectcity.legacy.DistrictDialog;

import con.quavatro.cyvozo.user.album.model.PrivateAlbumItemModel;
import con.quavatro.cyvozo.user.album.model.PrivateAlbumModel;
import con.quavatro.cyvozo.user.album.view.PrivateAlbumEditDialog;
import con.quavatro.cyvozo.user.album.view.PrivateAlbumView;
import con.quavatro.cyvozo.user.album.viewmodel.PrivateAlbumViewModel;

import app.login.UserSessionManager;
import app.room.model.FlagWrapper;
import app.base.AppContext;
import user.profile.edit.ProfileDataView;
import app.album.AlbumCallback;
import app.album.empty.EmptyAlbumCallback;
import app.util2.StringUtils;
import app.util2.ProfileViewHelper;
import app.storage.AppPreferences;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.base.module.util.helper.TextHelper;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.ui.dialog.DialogHelper;
import app.core.common.photo.result.ActivityResults;
import app.network2.ImageUploadHelper;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.user.presenter.EditHomePagePresenter;
import user.profile.edit.avatar.AvatarUploadPresenter;
import app.zodiac.Zodiac;
import app.album.presenter.AlbumPresenter;
import citydata.task.ChinaCityTask;
import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class EditHomePageView extends CyvoZoBaseView implements View.OnClickListener, ProfileDataView {

    /**
     * Created in onViewHidden; its model carries the nickname, description and user-info requests.
     */
    public EditHomePagePresenter presenter;
    /**
     * Created in loadUserInfo, so uploadAvatar must not run before that.
     */
    public AvatarUploadPresenter avatarUploader; // 头像上传器

    //views
    public GlobalTitleBar titleBar;
    //avatar
    public AvatarEditorView avatarEditor;
    //public album
    public AlbumView albumView;
    /**
     * Feeds albumView through photoCallback; created in onViewHidden, with loadAlbum called from
     * setData and from the FlagWrapper event.
     */
    public AlbumPresenter privateAlbumPresenter;

    public PrivateAlbumView privateAlbumView;
    /**
     * Divider shown and hidden together with privateAlbumView by setPrivateAlbumVisible.
     */
    public View privateAlbumSplitView;

    // 私密相册ViewModel
    public PrivateAlbumViewModel privateAlbumViewModel;
    //nickname
    public View nicknameEdit;
    public TextView nicknameText;
    public View nicknameStatus;
    public View nicknameStatusLine;
    //gender
    public View genderEdit;
    public TextView genderText;
    //description
    public View descriptionEdit;
    public TextView descriptionText;
    public View descriptionStatus;
    //hometown
    public View hometownEdit;
    public TextView hometownText;
    //constellation
    public View constellationEdit;
    public TextView constellationText;

    /**
     * Static, so shared by every instance: set true in loadUserInfo and false when any instance
     * detaches.
     */
    public static boolean isActive;

    /**
     * Replaced with a new dialog on every hometown click; HometownSelectCallback fills whichever
     * instance is current when loading finishes.
     */
    public DistrictDialog districtDialog;
    public UserModel user = null;
    /**
     * Holds the user-info request from loadUserInfo so onViewDestroy can cancel it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * Hooks the private album observers at once; the layout itself is not inflated until
     * onViewHidden runs.
     */
    public EditHomePageView(Context context) {
        super(context);
        setupSubscribes(context);
    }

    /**
     * Opens the private album edit dialog for a tapped cell, passing the matching
     * PrivateAlbumItemModel, or null when the cell is not a data item or no item matches. Fast
     * repeated taps on the same view are ignored, and nothing happens unless the context is a
     * FragmentActivity, which is also the only case where privateAlbumViewModel exists. When the
     * dialog reports back, the album is reloaded.
     */
    private void showPrivateAlbumEditDialog(View view, int pos, boolean isDataItem) {
        if (view == null) {
            return;
        }
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        if (getContext() instanceof FragmentActivity) {

            PrivateAlbumItemModel model = null;
            if (privateAlbumViewModel.getAlbumData().getValue() != null) {
                ArrayList<PrivateAlbumItemModel> list = privateAlbumViewModel.getAlbumData().getValue().getList();
                if(isDataItem && !ListUtils.isEmpty(list)) {
                    // Unless the list has exactly 30 items, grid position 0 is not a data cell, so
                    // positions shift down one: with 12 items a tap on position 3 reads list index
                    // 2. At 30 items positions and indexes match.
                    if(list.size() != 30){//私密相册总数不足30，不足的地方发位置0，数据会跟着下移一位
                        pos--;
                    }
                    // A position past the end of the list leaves model null.
                    if(pos < list.size() && list.get(pos) != null){
                        model = list.get(pos);
                    }
                }
            }

            PrivateAlbumEditDialog.Companion.show(((FragmentActivity) getContext()).getSupportFragmentManager(), model, () -> reloadPrivateAlbum());
        }
    }

    /**
     * Returns Unit so it can serve as the body of the Kotlin callback given to
     * PrivateAlbumEditDialog; the reload goes through the view model, whose album observer then
     * redraws privateAlbumView.
     */
    private Unit reloadPrivateAlbum(){
        if(privateAlbumViewModel != null) {
            privateAlbumViewModel.loadAllAlbumArray();
        }
        return null;
    }

    /**
     * Invoked from the permission explanation dialog on the hometown row; asks for
     * AlertDialogUtils.locationPermissions with request code 100 and the R.string.bl text.
     */
    private Unit requestStoragePermission() {
        InkePermission.requestPermissions(getContext(), AppContext.getString(R.string.bl), 100, AlertDialogUtils.locationPermissions);
        return null;
    }


    /**
     * Driven by the view model's show flag; showing also triggers a full album load, while hiding
     * leaves the items already set in place.
     */
    private void setPrivateAlbumVisible(Boolean showEnter) {

        if (showEnter) {
            privateAlbumSplitView.setVisibility(View.VISIBLE);
            privateAlbumView.setVisibility(View.VISIBLE);
            privateAlbumViewModel.loadAllAlbumArray();
        }else{
            privateAlbumSplitView.setVisibility(View.GONE);
            privateAlbumView.setVisibility(View.GONE);
        }
    }

    private void updatePrivateAlbum(PrivateAlbumModel model) {
        privateAlbumView.setItems(model.getList());
    }

    /**
     * Splits on the literal text reg, not a regular expression, and keeps empty pieces: "A&B"
     * gives [A, B], "A&" gives [A, ""], and text without reg gives one element. Returns null if
     * either argument is null, otherwise at least one element.
     */
    public static String[] splitString(String sourceStr, String reg) {
        if (sourceStr == null || reg == null) {
            return null;
        }
        List<String> results = new ArrayList<>();

        int index;
        while ((index = sourceStr.indexOf(reg)) != -1) {

            results.add(sourceStr.substring(0, index));

            sourceStr = sourceStr.substring(index + reg.length());
        }

        results.add(sourceStr);

        return results.toArray(new String[0]);
    }

    /**
     * Loads the city data through execute(); onPostExecute then preselects the stored hometown in
     * districtDialog, but only if that dialog is still showing.
     */
    public class HometownSelectCallback extends ChinaCityTask {
        @Override
        public void onPostExecute(final ChinaModel china_model) {
            super.onPostExecute(china_model);
            if (china_model == null) {
                return;
            }
            String hometown = "";
            if (districtDialog != null && districtDialog.isShowing()) {

                // Reads the hometown from the session's current user, not from the field user.
                UserModel currentUserModel = UserSessionManager.getInstance().getCurrentUserModel();
                if (currentUserModel != null) {
                    hometown = currentUserModel.hometown;
                }
                if (TextUtils.isEmpty(hometown)) {
                    districtDialog.setDistrictData(china_model, "", "");
                    return;
                }

                // The stored hometown uses & between its two parts: "X&Y" preselects X and Y,
                // while "X" preselects only X.
                String[] strs = splitString(hometown, "&");
                if (strs.length <= 0) {
                    districtDialog.setDistrictData(china_model, "", "");
                    return;
                }
                if (strs.length <= 1) {
                    districtDialog.setDistrictData(china_model, strs[0], "");
                    return;
                }

                districtDialog.setDistrictData(china_model, strs[0], strs[1]);

            }
        }
    }

    /**
     * Only values 1 and 0 change the text; any other gender leaves the previous label in place.
     */
    private void setGender(int gender) {
        switch (gender) {
            case 1:
                genderText.setText(getResources().getString(R.string.xh));
                break;
            case 0:
                genderText.setText(getResources().getString(R.string.xf));
                break;
        }
    }

    private void setHome(String hometown) {

        // Strips every &, so a stored "X&Y" shows as "XY".
        String hometowntext = hometown.replace("&", "");

        hometownText.setText(hometowntext);

    }

    /**
     * Runs only when the context is a FragmentActivity. The view model is scoped to that activity,
     * so other users of the same activity share it, and both observers follow the activity's
     * lifecycle. With any other context privateAlbumViewModel stays null, which the later null
     * checks allow for.
     */
    private void setupSubscribes(Context context){
        if(context instanceof FragmentActivity){

            FragmentActivity fragmentActivity = (FragmentActivity) context;
            privateAlbumViewModel = new ViewModelProvider(fragmentActivity).get(PrivateAlbumViewModel.class);
            privateAlbumViewModel.getShowData().observe(fragmentActivity, showEnter -> {
                setPrivateAlbumVisible(showEnter);
            });

            privateAlbumViewModel.getAlbumData().observe(fragmentActivity, privateAlbumModel -> {

                updatePrivateAlbum(privateAlbumModel);
            });

        }


    }

    @Override
    public void onResumed() {
        super.onResumed();
    }


    /**
     * 编辑个人描述
     */
    public final void editDescription() {
        // Confirm dismisses the dialog and sends the text only if it differs from
        // user.description.
        InputDialog.OnEditListener onEditClickListener = new InputDialog.OnEditListener() {

            @Override
            public void onConfirm(String edit_str, Dialog dialog, int confirm_btn_id) {
                ProfileViewHelper.dismissSafely(dialog);
                if (edit_str.equals(user.description)) {
                    return;
                }
                presenter.getModel().updateUserDescription(edit_str);
            }
        };

        // The dialog starts from the pending text in verify_extra.desc_extra when there is one,
        // otherwise from the saved description.
        String description = user.description;
        UserModel.UserAuthExtra verify_extra = user.verify_extra;
        if (verify_extra != null && !TextHelper.isEmpty(verify_extra.desc_extra)) {
            description = user.verify_extra.desc_extra;
        }
        DialogHelper.showInputDialog(getContext(), AppContext.getString(R.string.ad3), 32, description, "", 5, onEditClickListener);

    }

    /**
     * 编辑昵称
     */
    public final void editNickname() {
        // On confirm, a non-empty entry whose trimmed form equals the session user's nick is
        // dropped without saving; anything else goes to saveNickname, which checks the length and
        // dismisses the dialog only when it sends the update.
        InputDialog.OnEditListener onEditClickListener = new InputDialog.OnEditListener() {

            @Override
            public void onConfirm(final String edit_str, Dialog dialog, int confirm_btn_id) {
                // 比较昵称是否相同
                if (UserSessionManager.getInstance().getCurrentUserModel() != null && !StringUtils.isEmpty(edit_str)) {
                    if (TextUtils.equals(UserSessionManager.getInstance().getCurrentUserModel().nick, edit_str.trim())) {
                        return;
                    }
                }

                saveNickname(edit_str, dialog, confirm_btn_id);
            }
        };

        // Prefilled from the trimmed text now shown, which may be the pending nick_extra rather
        // than the saved nick.
        DialogHelper.showCancelableInputDialog(getContext(), AppContext.getString(R.string.ad0), 16, nicknameText.getText().toString().trim(), "", 2, true, onEditClickListener);
    }

    public final void scrollToTarget() {
        // index carries the id of a view to scroll to, and -1 means no target. onViewHidden defers
        // this call with post() so layout can run before getTop() is read.
        int scrollId = getViewParam().index;
        if (scrollId != -1) {
            View scrollTarget = findViewById(scrollId);
            ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
            if (scrollTarget != null) {
                scrollView.smoothScrollTo(0, scrollTarget.getTop());
            }
        }
    }

    public final void loadUserInfo() {
        // Order matters: the uploader must exist before any avatar upload, listeners are
        // registered before data arrives, and the cached session user is shown at once while the
        // getUserInfo request is in flight.
        avatarUploader = new AvatarUploadPresenter(getContext(), false);
        isActive = true;
        registerEvents();
        setData(UserSessionManager.getInstance().getCurrentUserModel());
        Subscription subscription = presenter.getModel().getUserInfo().subscribe(new DefaultSubscriber("EditHomePageView getUserInfo()"));
        subscriptions.add(subscription);


        if (privateAlbumViewModel != null) {
            // The answer comes back through the getShowData observer, which shows or hides the
            // private album section.
            privateAlbumViewModel.getUserPrivateAlbumShow();
        }

    }


   public boolean isFirstEdit() {
        // True only on the first call ever under this preference key: the flag is cleared and
        // committed before returning, so later calls from any instance return false.
        boolean isFirst = AppPreferences.getInstance().getBoolean("FIRST_EDIT_USER_INFO", true);
        if (isFirst) {
            //第一次编辑选项
            AppPreferences.getInstance().putBoolean("FIRST_EDIT_USER_INFO", false);
            AppPreferences.getInstance().commit();
            return true;
        }
        return false;
    }


    public MessageListener userInfoListener = new MessageListener() {
        @Override
        public void handleMessage(int identify, int code, int msg, Object data) {
            // Code 1 shows a toast only the first time it arrives; every message redraws the
            // screen from the session user.
            if (code == 1 && isFirstEdit()) {
                ToastUtils.show(AppContext.getString(R.string.abc));
            }
            setData(UserSessionManager.getInstance().getCurrentUserModel());
        }
    };

    @Override
    public void onPhotoPicked(String imgPath) {
        // Shows the given path as the text of a one-button dialog.
        DialogHelper.showOneButtonDialog(getContext(), imgPath);
    }


    public final void showAvatarPicker() {
        // Used for the album's add cell: the first picked photo is added to albumView through
        // addPrivateAlbumPhoto, not uploaded as the avatar.
        PhotoActionChooseDialog actionChooseDialog = new PhotoActionChooseDialog((Activity) getContext());
        actionChooseDialog.setSelectOptions(true, true, 4);
        actionChooseDialog.setOnActionListener(new PhotoActionChooseDialog.PhotoSelectListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> photos) {
                IKLog.i("裁剪后图片 " + photos.get(0).path);
                addPrivateAlbumPhoto(photos.get(0).path);
            }
        });
        actionChooseDialog.show();
    }

    public void previewAvatar(String avatarUrl) {
        // Opens UserPortraitPreviewActivity with the one avatar URL; if it returns a non-empty
        // select_data list, the first photo's path is uploaded as the new avatar.
        Activity activity = (Activity) getContext();

        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(avatarUrl);

        Intent intent = UserPortraitPreviewActivity.createIntent(activity, imgList);
        ActivityResults.startForResult(activity, intent, new ActivityResults.ResultCallback() {
            @Override
            public void handleResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("select_data")) {
                    List<PhotoInfo> info = (List<PhotoInfo>) data.getSerializableExtra("select_data");
                    if (!ListUtils.isEmpty(info)) {
                        IKLog.i("裁剪后图片 " + info.get(0).path);
                        uploadAvatar(info.get(0).path);
                    }
                }
            }
        });
    }

    public void pickAvatarPhoto() {
        // Same picker options as showAvatarPicker, but the first chosen photo goes to
        // uploadAvatar.
        PhotoActionChooseDialog actionChooseDialog = new PhotoActionChooseDialog((Activity) getContext());
        actionChooseDialog.setSelectOptions(true, true, 4);
        actionChooseDialog.setOnActionListener(new PhotoActionChooseDialog.PhotoSelectListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> photos) {
                IKLog.i("裁剪后图片 " + photos.get(0).path);
                uploadAvatar(photos.get(0).path);
            }
        });
        actionChooseDialog.show();
    }

    public MessageListener albumListener = new MessageListener() {
        @Override
        public void handleMessage(int identify, int code, int msg, Object data) {
            // Code 1 removes the album item at index msg; code 2 replaces the item at msg with
            // data, which must then be an AlbumItem; other codes are ignored.
            if (code == 1) {
                albumView.removeItem(msg);
            } else if (code == 2) {
                albumView.setItem(msg, (AlbumItem) data);
            }
        }
    };

    /**
     * Receives privateAlbumPresenter's results: an added photo is inserted at its position with a
     * review toast, and a loaded album replaces all items.
     */
    public AlbumCallback photoCallback = new EmptyAlbumCallback() {
        @Override
        public void onPhotoAdded(String imgPath, int position) {
            ToastUtils.show("照片审核中，审核通过后他人可查看");
            albumView.addPhoto(imgPath, position);
        }

        @Override
        public void onAlbumLoaded(ArrayList<AlbumItem> albumItems) {
            addAlbumItems(albumItems);
        }
    };

    public final void registerEvents() {
        // 普通编辑信息监听
        MessageDispatcher.getInstance().register(50103, userInfoListener);
        // 个人相册监听
        MessageDispatcher.getInstance().register(2102, albumListener);

        // greenrobot EventBus rejects a second registration of the same subscriber, so the check
        // keeps repeated loadUserInfo calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called when the view detaches; undoes both dispatcher registrations and the EventBus one.
     */
    public final void unregisterEvents() {
        MessageDispatcher.getInstance().unregister(50103, userInfoListener);
        MessageDispatcher.getInstance().unregister(2102, albumListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.i2);

        presenter = new EditHomePagePresenter(this);
        privateAlbumPresenter = new AlbumPresenter(photoCallback);

        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getString(R.string.ac3));
        titleBar.setStyle(0);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((UserInfoEditActivity) getContext()).onBackPressed();
            }
        });

        avatarEditor = findViewById(R.id.avatarEditorView);
        avatarEditor.setOnActionListener(new AvatarEditorView.OnActionListener() {
            @Override
            public void onModifyClick() {
                pickAvatarPhoto();
            }

            @Override
            public void onPortraitClick(String portraitUrl) {
                previewAvatar(portraitUrl);
            }
        });

        albumView = findViewById(R.id.user_album_view);
        albumView.setOnItemClickListener(new AlbumView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isPhotoItem) {
                if (isPhotoItem) {
                    // Photo cells open the album preview at that position; the other cell opens
                    // the picker that adds a photo.
                    DMGT.openAlbumPreview(getContext(), albumView.getImgUrls(), position, "type_edit", user.id);
                } else {
                    showAvatarPicker();
                }
            }
        });

        privateAlbumSplitView = findViewById(R.id.private_album_split_view);
        privateAlbumView = findViewById(R.id.user_private_album_view);
        privateAlbumView.setOnItemClickListener((view, pos, isDataItem) -> {
            showPrivateAlbumEditDialog(view, pos, isDataItem);
        });

        nicknameEdit = findViewById(R.id.nickname_edit);
        nicknameEdit.setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        nicknameStatus = findViewById(R.id.txt_nickname_status);
        nicknameStatusLine = findViewById(R.id.txt_nickname_status_line);

        genderEdit = findViewById(R.id.gender_edit);
        genderText = (TextView) findViewById(R.id.txt_gender);
        genderEdit.setOnClickListener(this);

        descriptionEdit = findViewById(R.id.description_edit);
        descriptionEdit.setOnClickListener(this);
        descriptionText = (TextView) findViewById(R.id.txt_description);
        descriptionStatus = findViewById(R.id.txt_description_status);

        hometownEdit = findViewById(R.id.hometown_edit);
        hometownEdit.setOnClickListener(this);
        hometownText = (TextView) findViewById(R.id.txt_hometown);

        constellationEdit = findViewById(R.id.user_constellation);
        constellationEdit.setOnClickListener(this);
        constellationText = (TextView) findViewById(R.id.txt_constellation);

        loadUserInfo();
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTarget();
            }
        });

    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        // Cancels the user-info request so its subscriber does not outlive the view.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

    }

    @Override
    public void onClick(View view) {
        // The fast-click check is given this whole view rather than the tapped row.
        if (ClickUtils.isFastClick(this))
            return;

        switch (view.getId()) {
            case R.id.nickname_edit:
                if (user == null) {
                    return;
                }
                editNickname();
                break;
            case R.id.gender_edit:
                if (user == null) {
                    return;
                }

                // A per-user preference flag, keyed by uid plus update_gender, blocks the dialog
                // once set; when the flag is absent, the default false allows editing.
                boolean gender = AppPreferences.getInstance().getBoolean(UserSessionManager.getInstance().getUid() + "update_gender", false);
                if (gender) {
                    ToastUtils.show("您已经变更过一次性别");
                    return;
                }

                EditGenderDialog dialog = new EditGenderDialog(getContext(), user.gender);
                dialog.show();
                break;
            case R.id.description_edit:
                if (user == null) {
                    return;
                }
                editDescription();
                break;
            case R.id.hometown_edit:
                // A fresh dialog is created and shown on each click, and the city task fills it
                // when loading ends. The permission prompt appears on top only when location
                // permissions are missing.
                districtDialog = new DistrictDialog(getContext());
                new HometownSelectCallback().execute();//选择省
                districtDialog.show();
                if (!InkePermission.hasPermissions(AlertDialogUtils.locationPermissions)) {
                    PermissionHelper.showPermissionDialog(getContext(), PermissionHelper.getLocationTip(), () -> requestStoragePermission());
                }
                break;
            case R.id.user_constellation:
                if (user == null) {
                    return;
                }
                new DateDialog(getContext(), user).show();
                break;
            case R.id.back:
                ((CyvoZoBaseActivity) getContext()).onBackPressed();
                break;
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEvents();
        isActive = false;
    }

    /**
     * EventBus delivers this on the main thread because of its method name. A true flag loads the
     * album unless privateAlbumPresenter reports it already loaded; a false flag or a null user
     * does nothing.
     */
    public void onEventMainThread(FlagWrapper wrapper) {
        if (user == null) {
            return;
        }
        if (wrapper.isFlag()) {
            if (!privateAlbumPresenter.isLoaded()) {
                privateAlbumPresenter.loadAlbum(user.id, true);
            }
        }
    }

    public final void addAlbumItems(ArrayList<AlbumItem> items) {
        albumView.setAlbumItems(items);
    }

    public void updateDescription(String description, UserModel.UserAuthExtra verify_extra) {
        // Pending description text hides the value and shows the status marker instead.
        if (verify_extra != null && !TextUtils.isEmpty(verify_extra.desc_extra)) {
            descriptionText.setVisibility(GONE);
            descriptionStatus.setVisibility(VISIBLE);
        } else {
            descriptionText.setVisibility(VISIBLE);
            descriptionStatus.setVisibility(GONE);
            // Text of 16 or more characters shows its first 15 plus "...", so a 20-character text
            // shows 15 characters and the dots. Empty text shows the R.string.rh placeholder.
            if (description.length() >= 16) {
                String desc = description.substring(0, 15) + "...";
                descriptionText.setText(desc);
            } else if (TextUtils.isEmpty(description)) {
                descriptionText.setText(AppContext.getApplication().getString(R.string.rh));
            } else {
                descriptionText.setText(description);
            }
        }
    }

    public final void updateNickname(String nick, UserModel.UserAuthExtra verifyExtra) {
        // A pending nick_extra is shown instead of nick, along with the status marker and its
        // line.
        if (verifyExtra != null && !TextUtils.isEmpty(verifyExtra.nick_extra)) {
            nicknameText.setText(verifyExtra.nick_extra);
            nicknameStatusLine.setVisibility(VISIBLE);
            nicknameStatus.setVisibility(VISIBLE);
        } else {
            nicknameText.setText(nick);
            nicknameStatusLine.setVisibility(GONE);
            nicknameStatus.setVisibility(GONE);
        }
    }

    public final void updatePortrait(UserModel.UserAuthExtra verify_extra, String portrait) {
        // Only the portrait URL is used; verify_extra does not affect the avatar.
        avatarEditor.setAvatarUrl(portrait);
    }

    public final void saveNickname(String nickName, Dialog dialog, int i) {
        // Length is measured by ProfileViewHelper.getDisplayLength, not String.length. Above 16 or
        // below 1 an error dialog appears and the input dialog is not dismissed here. An unchanged
        // nick returns the same way; otherwise the dialog is closed and the update sent.
        int length = ProfileViewHelper.getDisplayLength(nickName);
        if (length > 16) {
            DialogHelper.showOneButtonDialog(getContext(), AppContext.getString(R.string.aci));
            return;
        }
        if (length < 1) {
            DialogHelper.showOneButtonDialog(getContext(), "昵称不能为空");
            return;
        }
        if (user != null && nickName.equals(user.nick)) {
            return;
        }
        ProfileViewHelper.dismissSafely(dialog);
        presenter.getModel().updateUserNickName(nickName);
    }


    public final void addPrivateAlbumPhoto(String imgPath) {
        // Targets position count - 1, clamped at 0: 3 cells give position 2, and 0 cells give 0
        // instead of -1.
        int position = albumView.getCount() - 1;
        privateAlbumPresenter.addPhoto(user.id, imgPath, position < 0 ? 0 : position);
    }

    public final void uploadAvatar(String path) {
        // A missing file shows an error toast and uploads nothing. The uploader gets the pending
        // path and its target, built from the current avatar and the view title, before the upload
        // starts.
        File f = new File(path);
        if (!f.exists()) {
            ToastUtils.show(AppContext.getString(R.string.acp));
            return;
        }
        avatarUploader.setPendingPath(path);
        avatarUploader.setUploadTarget(avatarEditor.getCurrent(), getViewParam().title);
        ImageUploadHelper.uploadImage(path, avatarUploader);
    }

    @Override
    public void setData(UserModel userData) {
        // A null model is ignored, and the last shown user stays.
        if (userData == null) {
            return;
        }
        user = userData;
        updatePortrait(userData.verify_extra, userData.getPortrait());
        updateNickname(userData.nick, user.verify_extra);
        setGender(userData.gender);
        updateDescription(userData.description, user.verify_extra);//个人描述
        Calendar currentDate;
        // birth must be yyyy-MM-dd, so "1990-07-15" hands Zodiac a calendar set to that day. A
        // ParseException is printed, and the previous constellation text stays.
        try {
            currentDate = new GregorianCalendar();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            currentDate.setTime(format.parse(user.birth));
            String zodiacSign = Zodiac.getZodiacSign(currentDate);
            constellationText.setText(zodiacSign);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty hometown shows the R.string.pt placeholder; setHome removes any & from a stored
        // value.
        setHome(TextUtils.isEmpty(userData.hometown) ? getResources().getString(R.string.pt) : userData.hometown);
        // Every call reloads the public album, including each redraw triggered by
        // userInfoListener.
        privateAlbumPresenter.loadAlbum(user.id, true);

    }


}
