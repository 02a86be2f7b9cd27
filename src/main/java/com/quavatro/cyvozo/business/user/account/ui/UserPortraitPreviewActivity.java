/*
 * An image preview screen that takes a list of image URLs from its launch intent and lays a back
 * button and a "more" button over the base preview. "More" opens a photo action dialog, and photos
 * chosen there come back through forwardSelectedPhotos and returnSelectedPhotos. These put the
 * photos into the result intent and finish the activity. Permission results are forwarded to
 * InkePermission, which calls the denied or granted callbacks below, and only denials get
 * handling.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity;

import app.permission2.AlertDialogUtils;
import app.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class UserPortraitPreviewActivity extends BasePreviewActivity implements
        View.OnClickListener, InkePermission.PermissionCallbacks {

    public View contentView, moreButton;
    public ArrayList<String> imageUrls;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The static entry point simply forwards to the instance method, so the dialog callback and
     * any other caller share one result path.
     */
    public static void forwardSelectedPhotos(final UserPortraitPreviewActivity activity, ArrayList<PhotoInfo> pathList) {
        activity.returnSelectedPhotos(pathList);
    }

    /**
     * Builds the intent that initActionBar expects, storing the URL list under "imgUrls".
     */
    public static Intent createIntent(Context context, ArrayList<String> imgUrls) {
        Intent intent = new Intent(context, UserPortraitPreviewActivity.class);
        intent.putExtra("imgUrls", imgUrls);
        return intent;
    }

    @Override
    public void initActionBar(View view) {
        Intent intent = getIntent();
        // With no intent or no "imgUrls" extra, imageUrls stays null and the adapter is left
        // unfilled below.
        if (intent != null && intent.hasExtra("imgUrls")) {
            imageUrls = intent.getStringArrayListExtra("imgUrls");
        }

        // The overlay is inflated without a parent and added to rootView by hand, so it sits on
        // top of the preview that the base class set up.
        contentView = LayoutInflater.from(this)
                .inflate(R.layout.bb, null, false);
        rootView.addView(contentView);
        // On API 23 and above the overlay is padded for the status bar so the back and more
        // buttons are not drawn beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyStatusBarPadding(contentView);
            contentView.setFitsSystemWindows(true);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        // An empty list is treated like a missing one, and the adapter is not given it.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            adapter.setItems(imageUrls);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                showPhotoActionDialog();
                break;
        }
    }

    public void showPhotoActionDialog() {
        PhotoActionChooseDialog dialogFrag = new PhotoActionChooseDialog(this);
        dialogFrag.setSelectOptions(true, true, 4);
        dialogFrag.setOnActionListener(new PhotoActionChooseDialog.PhotoSelectListener() {
            @Override
            public void onPhotosSelected(List<PhotoInfo> pathList) {
                // The cast requires the dialog to deliver an ArrayList, because the result intent
                // stores the list as given.
                forwardSelectedPhotos(UserPortraitPreviewActivity.this, (ArrayList<PhotoInfo>) pathList);
            }
        });
        dialogFrag.show();
    }

    public final void returnSelectedPhotos(ArrayList<PhotoInfo> pathList) {
        Intent intent = new Intent();
        // The caller reads the selected photos from the "select_data" extra once it receives
        // RESULT_OK.
        intent.putExtra("select_data", pathList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms == null) {
            return;
        }
        // As in the profile edit screen, a camera denial takes precedence over a storage denial,
        // and other permissions are ignored.
        if (perms.contains("android.permission.CAMERA")) {
            AlertDialogUtils.showPermissionDialog(this, AppContext.getString(R.string.bm),"取消", false);
        } else if (perms.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialogUtils.showPermissionDialog(this, AppContext.getString(R.string.un),"取消", false);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
