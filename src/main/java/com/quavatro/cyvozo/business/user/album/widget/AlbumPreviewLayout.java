/*
 * Full-screen photo viewer around a pager. It inflates the rj layout and routes the back, more and
 * download buttons to its own click handler. It keeps currentPage and an "n/total" indicator in
 * step with pager scrolling. Back and more are forwarded to an AlbumPreviewListener, more together
 * with the current page. Download needs storage write permission and asks through a dialog when it
 * is missing. It then loads photoPaths at currentPage off the UI thread, writes it as a JPEG into
 * the camera directory and reports the outcome on the UI thread. The caller must fill photoPaths
 * to match the pager's pages.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import core.modules.common.base.utils.thread.AppInitializer;
import app.image2.BitmapUtils;
import app.fresco.util.FrescoLoader;
import app.fresco.util.MediaFiles;
import app.permission2.PermissionHelper;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

public class AlbumPreviewLayout extends FrameLayout implements View.OnClickListener{
    public ImageButton backButton;
    public ImageButton moreButton;
    public ImageButton downloadButton;
    public TextView indicator;
    public InkeViewPager viewPager;
    public AlbumPreviewListener backListener;
    /**
     * Updated from onPageScrolled, so during a swipe it holds the page on the left.
     */
    public int currentPage;

    /**
     * Picture addresses in pager order; both the download and the indicator total read this list.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();





    public AlbumPreviewLayout(@NonNull Context context) {
        this(context, null);
    }

    public AlbumPreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with no root, so its root's layout attributes are dropped and
        // addView gives it FrameLayout defaults.
        View convertView = LayoutInflater.from(context).inflate(R.layout.rj, null, false);
        this.addView(convertView);
        bindViews(convertView);

    }


    /**
     * Runs from the constructor; each of these ids must exist in rj, or the listener calls below
     * throw NullPointerException.
     */
    public final void bindViews(View view) {
        backButton = view.findViewById(R.id.btn_back);
        moreButton = view.findViewById(R.id.btn_more);
        downloadButton = view.findViewById(R.id.btn_download);
        indicator = view.findViewById(R.id.album_detail_indicator);
        viewPager = view.findViewById(R.id.photo_pager_frg_vp);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPage = position;
                // With 5 paths and position 2 the indicator reads 3/5; an empty list shows
                // position + 1 over 0.
                int count = ListUtils.isEmpty(photoPaths) ? 0 : photoPaths.size();
                indicator.setText((position + 1) + "/" + count);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Callers must check backListener first, as onClick does; a null listener here throws
     * NullPointerException.
     */
    public final void notifyBack() {
        backListener.onBack();
    }


    /**
     * 下载照片到手机相册
     */
    public void downloadPhoto() {
        // The button stays disabled so repeated taps can't start overlapping saves. It is
        // re-enabled once the save attempt finishes.
        downloadButton.setClickable(false);
        // The path and currentPage are read on the executor thread after the tap, not at the
        // moment the button is pressed.
        AppInitializer.backgroundExecutor.get().execute(() -> savePhoto());
    }

    private void savePhoto() {
        // Each save is named with the current time in milliseconds, e.g. INKE_<millis>.jpg in the
        // camera directory.
        String imagePath = MediaFiles.getCameraDirectory() + File.separator + "INKE_" + System.currentTimeMillis()
                + ".jpg";
        // currentPage must be a valid index into photoPaths; zero is passed for the id, width and
        // height.
        FrescoLoader.loadBitmap(0, photoPaths.get(currentPage), 0, 0,
                new FrescoLoader.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(int id, Bitmap bitmap) {
                        // An invalid bitmap skips the write and reports failure for the same path.
                        if (BitmapUtils.isBitmapValid(bitmap)) {
                            boolean saved = MediaFiles.saveBitmapToPath(bitmap, imagePath, Bitmap.CompressFormat.JPEG, true);
                            // post moves the result onto the view's UI thread, where the button
                            // and the toast can be touched.
                            post(() -> onSaved(saved, imagePath));
                        } else {
                            post(() -> onSaved(false, imagePath));
                        }
                    }

                    private void onSaved(boolean saved, String imagePath) {
                        downloadButton.setClickable(true);
                        if (saved) {
                            // Only a successful write is added to the media store and announced as
                            // saved to the system album; both outcomes make the button clickable
                            // again.
                            MediaFiles.addToMediaStore(getContext(), imagePath);
                            ToastUtils.show("已保存到系统相册");
                        } else {
                            ToastUtils.show("保存失败");
                        }
                    }
                });
    }


    /**
     * 设置显示类型
     */
    private void setPageType(String type) {
        // Preview mode shows download and hides more, and edit mode does the reverse; any other
        // type leaves both buttons as they are.
        switch (type) {
            case "type_preview":
                downloadButton.setVisibility(VISIBLE);
                moreButton.setVisibility(GONE);
                break;
            case "type_edit":
                downloadButton.setVisibility(GONE);
                moreButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private Unit requestStoragePermission() {
        // Returns Unit so it fits the Kotlin function type the permission dialog takes; request
        // code 101 and the bl string go with the storage write permission.
        InkePermission.requestPermissions(getContext(), AppContext.getString(R.string.bl),
                101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (backListener != null) {
                    notifyBack();
                }
                break;
            case R.id.btn_more:
                if (backListener != null) {
                    backListener.onMoreClick(currentPage);
                }
                break;
            case R.id.btn_download:
                // With the permission the save starts at once; without it, the dialog is shown
                // with requestStoragePermission as its action.
                if (InkePermission.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadPhoto();
                } else {
                    PermissionHelper.showPermissionDialog(this.getContext(),
                            PermissionHelper.getStorageTip(), this::requestStoragePermission);
                }
                break;
        }
    }


    public void setOnBackListener(AlbumPreviewListener backListener) {
        this.backListener = backListener;
    }


    public interface AlbumPreviewListener {
        void onMoreClick(int position);

        void onBack();
    }

}
