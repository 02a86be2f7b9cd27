/*
 * Abstract full-screen image preview built on BasePreviewActivity's pager and adapter, with a top
 * overlay holding back, indicator, more and download controls. initActionBar reads the start
 * index, URL list, mode and private flag from the launching intent, fills the adapter and picks
 * which action button to show; it must run before updateIndicator, which needs indicatorView.
 * Paging keeps currentPosition and the "n/total" indicator in step. Download taps pass a storage
 * permission check before calling the subclass's downloadImage, and permission results are routed
 * through InkePermission back to the callbacks here.
 */
package com.quavatro.cyvozo.business.user.album;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.photoselector.preview.BasePreviewActivity;

import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public abstract class BaseAlbumPreviewActivity extends BasePreviewActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {

    /**
     * Only "type_preview" (download button) and "type_edit" (more button plus menu), matched
     * ignoring case, change the overlay; any other value leaves both buttons as the layout has
     * them.
     */
    public String type = "type_preview";
    public View rootView2;
    public TextView indicatorView;
    public View moreButton;
    public View downloadButton;
    public boolean fromPrivate = false;

    /**
     * Zero-based page index; the indicator shows it plus one.
     */
    public int currentPosition;
    public ArrayList<String> imageUrls;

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

            if (intent.hasExtra("is_from_private")) {
                fromPrivate = intent.getBooleanExtra("is_from_private", true);
            }
        }

        // Inflated without a parent, then added to rootView so the overlay stacks over the pager.
        rootView2 = LayoutInflater.from(this).inflate(R.layout.b_, null, false);
        rootView.addView(rootView2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyStatusBarPadding(rootView2);
            rootView2.setFitsSystemWindows(true);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        indicatorView = (TextView) findViewById(R.id.tv_indicator);

        moreButton = findViewById(R.id.btn_more);
        downloadButton = findViewById(R.id.btn_download);

        // With no URLs the method stops here: the adapter stays unfilled and the indicator is
        // never set.
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }

        adapter.setItems(imageUrls);
        viewPager.setCurrentItem(currentPosition);

        updateIndicator();
        if ("type_preview".equalsIgnoreCase(type)) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(this);
        } else if ("type_edit".equalsIgnoreCase(type)) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
            // In edit mode the menu opens right away, not only when the more button is tapped.
            showMoreMenu();
        }
    }

    public void removeItem(int position){
        // An adapter that is already empty closes the screen; after a removal, closing depends on
        // imageUrls being empty.
        if (adapter.getCount()==0){
            finish();
            return;
        }
        adapter.removeItem(position);
        updateIndicator();

        if (imageUrls != null && imageUrls.size() == 0) {
            finish();
        }
    }

    public void replaceItem(int position, String imgUrl) {
        adapter.updateItem(position, imgUrl);
    }

    public abstract void downloadImage();
    public abstract void showMoreMenu();


    public final void updateIndicator() {
        int totalCount = ListUtils.isEmpty(imageUrls) ? 0 : imageUrls.size();
        // Example: currentPosition 2 with five URLs shows "3/5"; a null or empty list shows "1/0".
        indicatorView.setText((currentPosition + 1) + "/" + totalCount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_download:
                //权限判断
                if (!InkePermission.hasPermissions(AlertDialogUtils.storageAndInfo)) {
                    // The dialog runs requestPermission when confirmed; onPermissionsGranted here
                    // is empty, so after a grant the download starts only on a later tap.
                    PermissionHelper.showPermissionDialog(this, PermissionHelper.getStorageAndInfoTip(), this::requestPermission);
                } else {
                    downloadImage();
                }
                break;
            case R.id.btn_more:
                showMoreMenu();
                break;
        }
    }

    /**
     * Returns Unit because it is passed as a Kotlin function; request code 100 comes back through
     * onRequestPermissionsResult.
     */
    private Unit requestPermission() {
        InkePermission.requestPermissions(this, AppContext.getString(R.string.bl), 100, AlertDialogUtils.storageAndInfo);
        return null;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        currentPosition = position;
        updateIndicator();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands results to InkePermission, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms == null || perms.size() == 0) return;
        // Only the first denied permission is compared, and only against storageAndInfo[0].
        if (perms.get(0).equals(AlertDialogUtils.storageAndInfo[0])) {
            AlertDialogUtils.showSettingDialog(this, AlertDialogUtils.getPermissionTip(this), "取消", false);
        }
    }
}
