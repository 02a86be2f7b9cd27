/*
 * Shows a bottom sheet offering album, camera and cancel actions, plus delete once a delete
 * listener is set, and hands the chosen photos to a PhotoSelectListener. onClick checks
 * permissions first; when they are missing it shows an explanation dialog whose callback requests
 * them, and the sheet stays open. When permissions are present it starts PhotoPicker for a single
 * pick, a multiple pick or a camera capture, and dismisses itself at once. The picker's callback
 * later reaches returnResult, which filters empty results before notifying the listener. The
 * picker settings, singleSelect, crop, minCount and maxCount, are read at click time, so set them
 * before the user taps.
 */
package com.quavatro.cyvozo.business.user.account.ui.audit;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import app.common.core.photo.selector.PhotoPicker;
import app.util2.ProfileViewHelper;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class PhotoActionChooseDialog extends Dialog implements View.OnClickListener {
    public PhotoSelectListener selectListener;
    /**
     * Defaults: single selection without cropping, with minCount 4 and maxCount 9 passed to the
     * picker.
     */
    public boolean singleSelect = true;
    public boolean crop = false;
    public int minCount = 4;
    public int maxCount = 9;
    public OnDeleteListener deleteListener;
    public Activity activity;

    public PhotoActionChooseDialog(Activity activity) {
        super(activity, R.style.ez);
        this.activity = activity;
        // The content view is set before the window is adjusted, and before the buttons are looked
        // up.
        this.setContentView(R.layout.ow);

        // Width becomes match-parent and height wrap-content, so the sheet spans the screen.
        Window attributes = this.getWindow();
        if (attributes != null) {
            WindowManager.LayoutParams params = attributes.getAttributes();
            if (params != null) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            // Pins the sheet to the bottom edge.
            attributes.setGravity(Gravity.BOTTOM);
        }

        // Back and taps outside the sheet both close it.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // The delete button is not wired here; setOnDeleteListener does that.
        this.findViewById(R.id.btn_photoalbum).setOnClickListener(this);
        this.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * The third argument is stored as minCount and passed to both picker calls.
     */
    public void setSelectOptions(boolean isSingleSelect, boolean toClip, int minPixel) {
        this.singleSelect = isSingleSelect;
        this.crop = toClip;
        this.minCount = minPixel;
    }

    public final void returnResult(List<PhotoInfo> photoInfoList) {
        // Results go through only when the list is non-empty and its first entry is non-null with
        // a non-empty path; only that first entry is checked. Anything else is dropped without
        // notifying the listener.
        if (!ListUtils.isEmpty(photoInfoList) && photoInfoList.get(0) != null && !TextUtils.isEmpty(((PhotoInfo) photoInfoList.get(0)).path)) {
            Iterator iterator = photoInfoList.iterator();

            while (iterator.hasNext()) {
                PhotoInfo info = (PhotoInfo) iterator.next();
                IKLog.i("PhotoActionChooseDialog", "returnResult = " + info.path, new Object[0]);
            }

            // The listener is called after the dialog has already been dismissed, so it must stay
            // set after dismissal.
            if (this.selectListener != null) {
                this.selectListener.onPhotosSelected(photoInfoList);
            }
        }
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only after setOnDeleteListener was given a non-null listener; the sheet
            // always closes afterwards.
            case R.id.btn_del:
                if (this.deleteListener != null) {
                    this.deleteListener.onDelete();
                }

                this.dismiss();
                break;
            case R.id.btn_photoalbum:
                try {
                    // Without storage permission, the explanation dialog's callback requests it,
                    // and the early return leaves the sheet open for a retry.
                    if (!InkePermission.hasPermissions(AlertDialogUtils.storage)) {
                        PermissionHelper.showPermissionDialog(activity, PermissionHelper.getStorageTip(), () -> {
                            return this.requestAlbumPermission();
                        });
                        return;
                    }

                    if (this.singleSelect) {
                        // Single pick uses the crop flag with aspect ratio 1.0 and minCount.
                        // Multiple pick uses minCount and maxCount.
                        PhotoPicker.pickSingle(this.activity, this.crop, 1.0F, this.minCount, new PhotoPicker.PhotoResultCallback() {
                            @Override
                            public void onResult(List<PhotoInfo> photoInfoList) {
                                PhotoActionChooseDialog.this.returnResult(photoInfoList);
                            }
                        });
                    } else {
                        PhotoPicker.pickMultiple(this.activity, this.minCount, this.maxCount, new PhotoPicker.PhotoResultCallback() {
                            @Override
                            public void onResult(List<PhotoInfo> photoInfoList) {
                                PhotoActionChooseDialog.this.returnResult(photoInfoList);
                            }
                        });
                    }

                    // Dismissal comes right after launching the picker; results still arrive
                    // through the callbacks.
                    this.dismiss();
                } catch (Exception albumE) {
                    albumE.printStackTrace();
                }
                break;
            case R.id.btn_take_photo:
                try {
                    // The camera path needs both camera and storage permissions.
                    if (!InkePermission.hasPermissions(AlertDialogUtils.cameraAndStorage)) {
                        PermissionHelper.showPermissionDialog(activity, PermissionHelper.getCameraTip(), () -> {
                            return this.requestCameraPermission();
                        });
                        return;
                    }

                    // The capture is written to a temporary image URI from ProfileViewHelper, then
                    // passed to takePhoto with the crop flag and aspect 1.0.
                    Uri e = ProfileViewHelper.createTempImageUri();
                    PhotoPicker.takePhoto(this.activity, e, this.crop, 1.0F, new PhotoPicker.PhotoResultCallback() {
                        @Override
                        public void onResult(List<PhotoInfo> photoInfoList) {
                            PhotoActionChooseDialog.this.returnResult(photoInfoList);
                        }
                    });
                    this.dismiss();
                } catch (Exception cameraE) {
                    cameraE.printStackTrace();
                }
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            default:
                break;
        }

    }

    private Unit requestCameraPermission() {
        // Both permission requests use request code 100.
        InkePermission.requestPermissions(this.activity, AppContext.getString(R.string.bl), 100, AlertDialogUtils.cameraAndStorage);
        // Returning null satisfies the Kotlin function type's Unit return.
        return null;
    }

    private Unit requestAlbumPermission() {
        InkePermission.requestPermissions(this.activity, AppContext.getString(R.string.bl), 100, AlertDialogUtils.storage);
        return null;
    }

    public void setOnActionListener(PhotoSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
        // A null listener is stored, but the button is left as it was; a non-null one wires the
        // button and makes it visible.
        if (listener != null) {
            View deleteButton = this.findViewById(R.id.btn_del);
            deleteButton.setOnClickListener(this);
            deleteButton.setVisibility(View.VISIBLE);
        }

    }

    public interface PhotoSelectListener {
        void onPhotosSelected(List<PhotoInfo> photoInfoList);
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
