/*
 * Full-screen preview of a user's album photos over BasePreviewActivity's pager, launched with the
 * extras newIntent puts. initActionBar reads those extras, builds the overlay, shows the download
 * or more button by mode, and finally creates the AlbumPresenter wired to albumCallback. Download
 * saves the current image to the camera directory on a pool thread and posts the outcome back to
 * the main thread. In edit mode a photo action dialog either uploads a picked photo as a
 * replacement or deletes the current one through the presenter, whose callbacks update the
 * adapter, show a toast and post a 2102 message.
 */
package com.quavatro.cyvozo.business.user.album;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity;

import app.album.empty.EmptyAlbumCallback;
import app.album.presenter.AlbumPresenter;
import app.fresco.util.FrescoLoader;
import app.fresco.util.MediaFiles;
import app.image2.BitmapUtils;
import app.login.UserSessionManager;
import app.permission2.AlertDialogUtils;
import app.room.model.MessageDispatcher;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.utils.concurrent.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserAlbumPreviewActivity extends BasePreviewActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {

    public String type = "type_preview";
    public View rootView3;
    public TextView indicatorView;
    public View moreButton;
    public View downloadButton;
    /**
     * Bound to the main looper so showSaveResult touches views and shows toasts on the UI thread,
     * whatever thread delivers the bitmap.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public int currentPosition;
    public ArrayList<String> imageUrls;
    /**
     * Assigned last in initActionBar, after edit mode has already opened the menu; the dialog's
     * listeners only read it when tapped.
     */
    public AlbumPresenter albumPresenter;

    /**
     * Uses the same extra keys initActionBar reads; position is a zero-based index into imageUrls.
     */
    public static Intent newIntent(Context context, ArrayList<String> imageUrls, int position, String type) {
        Intent intent = new Intent(context, UserAlbumPreviewActivity.class);
        intent.putExtra("imgUrls", imageUrls);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void initActionBar(View viewActionBar) {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("position")) {
                currentPosition = intent.getIntExtra("position", 0);
            }

            if (intent.hasExtra("imgUrls")) {
                imageUrls = intent.getStringArrayListExtra("imgUrls");
            }

            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type");
            }
        }

        rootView3 = LayoutInflater.from(this).inflate(R.layout.b_, null, false);
        rootView.addView(rootView3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyStatusBarPadding(rootView3);
            rootView3.setFitsSystemWindows(true);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        indicatorView = (TextView) findViewById(R.id.tv_indicator);

        moreButton = findViewById(R.id.btn_more);
        downloadButton = findViewById(R.id.btn_download);

        if (imageUrls != null && !imageUrls.isEmpty()) {
            adapter.setItems(imageUrls);
            viewPager.setCurrentItem(currentPosition);

            updateIndicator();
            if ("type_preview".equalsIgnoreCase(type)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setOnClickListener(this);
            } else if ("type_edit".equalsIgnoreCase(type)) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(this);
                showMoreMenu();
            }
        }

        albumPresenter = new AlbumPresenter(albumCallback);
    }

    private void saveImage() {
        // The name is fixed before loading so both outcomes report the same path, e.g. the camera
        // directory plus "/INKE_" plus the current millis plus ".jpg".
        String filePath = MediaFiles.getCameraDirectory() + File.separator + "INKE_" + System.currentTimeMillis() + ".jpg";
        // Needs imageUrls non-null and currentPosition in range; the download button is only made
        // visible when the list has items.
        FrescoLoader.loadBitmap(0, imageUrls.get(currentPosition), 0, 0, new FrescoLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(int id, Bitmap bitmap) {
                // For an invalid bitmap, nothing is saved and a failed result is posted.
                if (BitmapUtils.isBitmapValid(bitmap)) {
                    boolean success = MediaFiles.saveBitmapToPath(bitmap, filePath, Bitmap.CompressFormat.JPEG, true);
                    mainHandler.post(() -> showSaveResult(success, filePath));
                } else {
                    mainHandler.post(() -> showSaveResult(false, filePath));
                }
            }

            private void showSaveResult(boolean success, String filePath) {
                // Re-enabled for success and failure alike, undoing the setClickable(false) in
                // downloadImage.
                downloadButton.setClickable(true);
                if (success) {
                    // Registered with the media store only after a successful write so the gallery
                    // can list the file.
                    MediaFiles.addToMediaStore(UserAlbumPreviewActivity.this, filePath);
                    ToastUtils.show("已保存到系统相册");
                } else {
                    ToastUtils.show("保存失败");
                }
            }
        });
    }

    public void removeItem(int position) {
        // Indexes at or past the adapter count are ignored; a negative index is not checked here.
        if (adapter.getCount() <= position) {
            return;
        }
        adapter.removeItem(position);
        updateIndicator();

        // Closes the screen once imageUrls is empty; a null list never triggers this.
        if (imageUrls != null && imageUrls.size() == 0) {
            finish();
        }
    }

    public void replaceItem(int position, String imgUrl) {
        adapter.updateItem(position, imgUrl);
    }

    public final void downloadImage() {
        // Disabled until the save result re-enables it, so repeated taps don't start more saves.
        // The save itself runs off the main thread.
        downloadButton.setClickable(false);
        ThreadPools.executor.get().execute(() -> saveImage());
    }

    public void showMoreMenu() {
        PhotoActionChooseDialog dialog = new PhotoActionChooseDialog(this);
        dialog.setSelectOptions(true, true, 4);
        dialog.setOnActionListener(new PhotoActionChooseDialog.PhotoSelectListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> photos) {
                // Only the first chosen photo is used, so the list is expected to hold at least
                // one entry.
                IKLog.i("裁剪后图片 " + photos.get(0).path);
                uploadPhotoFile(photos.get(0).path);
            }
        });
        dialog.setOnDeleteListener(new PhotoActionChooseDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Without a logged-in user model the delete is silently skipped.
                UserModel userModel = UserSessionManager.getInstance().getCurrentUserModel();
                if (userModel != null) {
                    albumPresenter.deletePhoto(userModel.id, currentPosition);
                }
            }
        });
        dialog.show();
    }

    public final void uploadPhotoFile(String filePath) {
        // A missing file shows a toast and sends nothing to the presenter.
        if (!new File(filePath).exists()) {
            ToastUtils.show(AppContext.getString(R.string.acp));
            return;
        }

        UserModel userModel = UserSessionManager.getInstance().getCurrentUserModel();
        if (userModel != null) {
            // currentPosition is passed now, but onPhotoReplaced re-reads currentPosition when the
            // result arrives.
            albumPresenter.replacePhoto(userModel.id, filePath, currentPosition);
        }
    }

    public final void updateIndicator() {
        int totalCount = ListUtils.isEmpty(imageUrls) ? 0 : imageUrls.size();
        indicatorView.setText((currentPosition + 1) + "/" + totalCount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_download:
                // No permission check precedes the save on this path.
                downloadImage();
                break;
            case R.id.btn_more:
                showMoreMenu();
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        currentPosition = position;
        updateIndicator();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms == null || perms.size() == 0) return;
        // Camera is checked before storage, so when both are denied only the camera settings
        // dialog appears.
        if (perms.contains(Manifest.permission.CAMERA)) {
            AlertDialogUtils.showSettingDialog(this, AppContext.getString(R.string.bm), "取消", false);
        } else if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialogUtils.showSettingDialog(this, AppContext.getString(R.string.un), "取消", false);
        }

    }

    /**
     * Anonymous callback held as a field and created with the instance; the presenter built in
     * initActionBar reports replacement and deletion results through it.
     */
    public EmptyAlbumCallback albumCallback = new EmptyAlbumCallback() {
        @Override
        public void onPhotoReplaced(String url, int position) {
            // The replaced slot is the page shown when the callback arrives; the callback's
            // position argument only goes into the AlbumItem.
            int cp = currentPosition;
            replaceItem(cp, url);
            ToastUtils.show("照片审核中，审核通过后他人可查看");
            // Event 2102 carries 2 here for a replacement and 1 for a deletion below, with the
            // affected index as the third argument.
            MessageDispatcher.getInstance().post(2102, 2, cp,
                    new AlbumItem(url, position));
        }

        @Override
        public void onPhotoDeleted() {
            int cp = currentPosition;
            // removeItem ignores an out-of-range index, but the toast and message below still go
            // out.
            removeItem(cp);
            ToastUtils.show("照片删除成功");
            MessageDispatcher.getInstance().post(2102, 1, cp, null);
        }
    };
}
