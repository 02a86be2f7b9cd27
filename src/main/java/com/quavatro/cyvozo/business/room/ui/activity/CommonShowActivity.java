/*
 * Full-screen media viewer that reads a CommonShowParam from the "data" intent extra and uses its
 * title (feed, choice or create) to set up the top bar, bottom bar and more-menu. Images are
 * handed to CommonImageShowView, which handles the current item, selection and finishing. In feed
 * mode a text bitmap is built up front and stamped into the bottom-right corner of any image the
 * user saves. Saving fetches the current picture through Fresco, watermarks it and writes a JPEG
 * into MediaStore, first requesting the storage permission and resuming in onPermissionsGranted.
 * In choice mode, updateSelection drives the position badge and the complete button's count.
 * onCreate must run initView before loadIntentData, because loadIntentData changes views that
 * initView looks up.
 */
package com.quavatro.cyvozo.business.room.ui.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.ixvivo.starstar.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.business.room.ui.view.CommonImageShowView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.BottomItemSheetDialog;

import com.galleza.common.ui.app.annotation.Immerse;
import app.fresco.util.ImageUrlUtils;
import app.permission2.AlertDialogUtils;
import com.pelvonia.amino.util.PermissionUtil;
import app.base.AppContext;
import app.user.home.view.ToastHelper;
import app.storage.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Immerse(translucentStatus = true, darkStatusBar = true)
public class CommonShowActivity extends CyvoZoBaseActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {

    /**
     * Request code for the storage permission; onPermissionsGranted calls saveImage without
     * checking the code.
     */
    private static final int SAVE_PICTURE_PERMISSION = 101;
    /**
     * These mode and media strings are compared against data.title and mediaType in
     * loadIntentData, the menu builders and onBackPressed.
     */
    private static final String type_image = "type_image";
    private static final String type_video = "type_video";
    private static final String from_create = "from_create";
    public ImageView backButton, moreButton;
    public TextView positionText, completeButton;
    /**
     * Still false when loadIntentData runs from onCreate, so the setBottomVisible calls made there
     * hide the action bar and bottom bar.
     */
    public boolean isShowingTip = false;
    public RelativeLayout actionBarLayout;
    public boolean isPlaying;
    public CommonImageShowView imageShowView;
    /**
     * Watermark bitmap built by createTextBitmap in feed mode, with its size cached in bitmapWidth
     * and bitmapHeight for placement in drawWatermark.
     */
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    private static final String from_choice = "from_choice";
    private static final String from_feed = "from_feed";
    /**
     * Defaults to feed mode and is replaced by data.title only when the intent carries a "data"
     * extra.
     */
    public String fromType = from_feed;
    public String mediaType = type_image;
    /**
     * Item labels double as keys: MenuItemClickListener switches on item.text, so changing a label
     * here needs the matching case string changed too.
     */
    public BottomItemSheetDialog.Item deleteItem = new BottomItemSheetDialog.Item("删除", 0xffff506d);
    public BottomItemSheetDialog.Item reportItem = new BottomItemSheetDialog.Item("举报", 0xff007aff);
    public BottomItemSheetDialog.Item saveImageItem = new BottomItemSheetDialog.Item("保存图片", 0xff007aff);
    public BottomItemSheetDialog.Item saveVideoItem = new BottomItemSheetDialog.Item("保存视频", 0xff007aff);
    public RelativeLayout bottomLayout;
    public boolean isSelectMode;

    public void showMoreMenu() {
        BottomItemSheetDialog dialog = new BottomItemSheetDialog(CommonShowActivity.this);
        // Create mode offers only delete; every other mode offers save (image or video, by
        // mediaType) plus report.
        if (fromType.equals(from_create)) {
            dialog.setItems(getDeleteMenu(), new MenuItemClickListener());
        } else {
            dialog.setItems(getMenuItems(), new MenuItemClickListener());
        }
        dialog.show();
    }

    public class MenuItemClickListener implements BottomItemSheetDialog.OnItemClickListener {
        @Override
        public void onItemClick(BottomItemSheetDialog.Item item) {
            // Dispatch is by label text; an item whose text matches no case does nothing.
            switch (item.text) {
                case "保存图片":
                    // With the permission, the image is saved at once; without it, a request is
                    // made and saving resumes in onPermissionsGranted.
                    if (InkePermission.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        saveImage();
                    } else {
                        InkePermission.requestPermissions(CommonShowActivity.this, AppContext.getString(R.string.bl), SAVE_PICTURE_PERMISSION, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                    break;
                case "保存视频":
                    onSaveVideo();
                    break;
                case "举报":
                    // Reporting here only shows a success toast.
                    ToastHelper.showSuccess("举报成功");
                    break;
                case "删除":
                    if (mediaType == type_image) {
                        imageShowView.deleteCurrent();
                    } else {
                        // For non-image media, delete finishes the screen with result code 100 and
                        // a CommonShowParam whose selectedItems list is empty.
                        Intent intent = new Intent();
                        CommonShowParam data = new CommonShowParam();
                        data.selectedItems = new ArrayList<>();
                        intent.putExtra("select_data", data);
                        setResult(100, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    public final void initView() {
        FrameLayout topContainer = (FrameLayout) findViewById(R.id.top_container);
        actionBarLayout = (RelativeLayout) findViewById(R.id.rel_actionbar);
        imageShowView = (CommonImageShowView) findViewById(R.id.image_show);
        bottomLayout = (RelativeLayout) findViewById(R.id.rel_bottom);
        completeButton = (TextView) findViewById(R.id.txt_complete);
        positionText = (TextView) findViewById(R.id.position);
        backButton = (ImageView) findViewById(R.id.userhome_back);
        moreButton = (ImageView) findViewById(R.id.userhome_more);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        positionText.setOnClickListener(this);
        completeButton.setOnClickListener(this);


        // On API 23 and above the top container pads itself for the system bars, so its content
        // sits below the translucent status bar set by @Immerse.
        if (Build.VERSION.SDK_INT >= 23) {
            topContainer.setFitsSystemWindows(true);
        }
    }

    public final List<BottomItemSheetDialog.Item> getMenuItems() {
        List<BottomItemSheetDialog.Item> list = new ArrayList<>();
        // mediaType decides which save item appears; report is added in both cases.
        if (mediaType.equals(type_image)) {
            list.add(saveImageItem);
        } else {
            list.add(saveVideoItem);
        }
        list.add(reportItem);
        return list;
    }

    public final List<BottomItemSheetDialog.Item> getDeleteMenu() {
        List<BottomItemSheetDialog.Item> list = new ArrayList<>();
        list.add(deleteItem);
        return list;
    }

    /**
     * Lays the text out 130px wide at text size 28 with 1.3 line spacing, then adds 10px padding
     * on every side. For example, a two-line layout of height h becomes a 150 x (h + 20) bitmap.
     */
    public Bitmap createTextBitmap(final String text) {
        TextPaint dt = new TextPaint();
        dt.setColor(getResources().getColor(R.color.sx));
        dt.setAntiAlias(true);
        dt.setTextSize(28);
        StaticLayout layout = new StaticLayout(text, dt, 130, Layout.Alignment.ALIGN_NORMAL, 1.3F, 0.0F, true);
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth() + 20, layout.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(10, 10);
        // Clearing to transparent leaves only the glyphs visible when the bitmap is drawn over a
        // photo.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        layout.draw(canvas);

        return bitmap;
    }

    public final void loadIntentData() {
        Intent intent = getIntent();
        // Without a "data" extra the defaults stay (feed mode, image media) and the views keep
        // their layout state.
        if (intent == null || intent.getParcelableExtra("data") == null)
            return;
        CommonShowParam data = intent.getParcelableExtra("data");
        // The title selects the mode; a title matching none of the three cases skips the switch
        // but still goes through the media check below.
        fromType = data.title;
        switch (fromType) {
            case from_feed:
                // The watermark text is a string resource followed by data.content.
                bitmap = createTextBitmap(AppContext.getString(R.string.ad7) + data.content);
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                break;
            case from_choice:
                // Choice mode shows the complete button and bottom bar and hides the more button,
                // so no menu can be opened.
                completeButton.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case from_create:
                moreButton.setImageResource(R.drawable.a47);
                moreButton.setVisibility(View.GONE);
                break;

        }
        //视频还是图片
        if (!fromType.equals(from_choice) && data.mediaItems.get(0).type != 1) {
            // Reached when the mode is not choice and the first media item's type is not 1, so
            // mediaItems must hold at least one entry outside choice mode. Video does not
            // initialise or show imageShowView here.
            mediaType = type_video;
            setBottomVisible(isShowingTip);
        } else {
            // Choice mode always takes this image branch, whatever the item types.
            mediaType = type_image;
            imageShowView.setVisibility(View.VISIBLE);
            imageShowView.init(this, data);
            // Only feed mode hides the bars here; choice mode keeps the visibility set in the
            // switch above.
            if (fromType.equals(from_feed)) {
                setBottomVisible(isShowingTip);
            }
        }
    }

    /**
     * Shows a loading toast, then has Fresco fetch the half-screen URL of the current item.
     * CallerThreadExecutor runs the callbacks on whichever thread delivers the result.
     */
    public final void saveImage() {
        ToastHelper.showLoading(getString(R.string.mm));
        Uri uri = Uri.parse(ImageUrlUtils.buildScreenHalfUrl(imageShowView.getItem().picUrl));
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null result writes nothing.
                if (bitmap != null) {
                    Bitmap waterBitmap = drawWatermark(bitmap, CommonShowActivity.this.bitmap, bitmapWidth, bitmapHeight);
                    // true selects the MediaStore branch of writeBitmap.
                    writeBitmap(waterBitmap, true);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                ToastHelper.showFail(getString(R.string.ml));
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Copies the photo into a new ARGB_8888 bitmap of the same size and draws the watermark so its
     * bottom-right corner meets the photo's. For example, a 1080x1920 photo with a 150x90
     * watermark puts it at (930, 1830). The input photo is not modified, and a null photo returns
     * null.
     */
    public static Bitmap drawWatermark(Bitmap photo, Bitmap watermark, int bitmapWidth, int bitmapHeight) {
        if (photo == null) {
            return null;
        }
        int photoWidth = photo.getWidth();
        int photoHeight = photo.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(photo, 0, 0, null);
        canvas.drawBitmap(watermark, photoWidth - bitmapWidth, photoHeight - bitmapHeight, null);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Returns the public Pictures directory, creating it if missing, only when external storage is
     * mounted; otherwise it returns null, which writeBitmap treats as failure.
     */
    public final File getPicturesDirectory() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!sdRoot.exists()) {
                sdRoot.mkdirs();
            }

            return sdRoot;
        }
        return null;
    }

    /**
     * Returns the absolute path of the time-named file. It returns null only when the Pictures
     * directory is unavailable, and returns the path even if writing failed in either branch.
     */
    public final String writeBitmap(Bitmap destBitmap, boolean isDirShow) {
        String sPicPath;
        File f;

        // One clock reading feeds everything. Milliseconds are used for the file name, title and
        // DATE_TAKEN; seconds are used for DATE_ADDED and DATE_MODIFIED, which MediaStore stores
        // in seconds. For example, 5432 ms becomes 5 s.
        long currentTime = System.currentTimeMillis();
        long dateTaken = currentTime;
        long currentSecond = currentTime / 1000;

        if (isDirShow) {
            //保存到系统相册下
            if (null == getPicturesDirectory()) {
                // This branch and the success and failure paths below show a toast and then cancel
                // all toasts.
                ToastHelper.showFail(getString(R.string.mn));
                ToastHelper.cancelAll();
                return null;
            }
            // The file's path is recorded in the DATA column, but the bytes are written through
            // the resolver stream for the inserted row.
            f = new File(getPicturesDirectory(), currentTime + ".jpg");
            try {
                ContentValues values = new ContentValues();
                ContentResolver resolver = getContentResolver();
                values.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
                values.put(MediaStore.Images.ImageColumns.TITLE, "TC_" + currentTime);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "TC_" + currentTime);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentSecond);
                values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentSecond);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream output = resolver.openOutputStream(uri);
                // The finally block closes the stream even if compress throws; the exception then
                // reaches the outer catch, which shows the failure toast.
                try {
                    destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.flush();
                } finally {
                    output.close();
                }
                // The values are cleared so the update below changes only SIZE.
                values.clear();

                File af = new File(f.getAbsolutePath());
                values.put(MediaStore.MediaColumns.SIZE, af.length());
                resolver.update(uri, values, null, null);
                if (isDirShow) {
                    ToastHelper.showSuccess(getString(R.string.mn));
                    ToastHelper.cancelAll();


                }
            } catch (Exception e) {
                // Any failure in the MediaStore branch, including a null uri from insert, ends
                // here with a failure toast.
                ToastHelper.showFail(getString(R.string.mn));
                ToastHelper.cancelAll();
            }
        } else {
            //保存到aplication下
            f = new File(AppDirs.getImageDir() + currentSecond + ".png");
            // The file name is appended to getImageDir() with no separator added, so the file
            // lands inside that directory only if the string ends with one. With a null bitmap the
            // file is still created but left empty.
            try {
                FileOutputStream out = new FileOutputStream(f);
                if (destBitmap != null) {
                    destBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showFail(getString(R.string.mn));
                ToastHelper.cancelAll();
            }
        }
        sPicPath = f.getAbsolutePath();
        return sPicPath;
    }

    public final void onSaveVideo() {

    }

    /**
     * true shows the action bar and, in choice mode, shows the bottom bar only outside select
     * mode. false hides both bars in every mode.
     */
    public void setBottomVisible(boolean isShowingTip) {
        if (isShowingTip) {
            actionBarLayout.setVisibility(View.VISIBLE);
            if (fromType.equals(from_choice)) {
                if (!isSelectMode) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        } else {
            actionBarLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored unless in choice mode. In select mode the bottom bar is hidden and the complete
     * button is enabled with no count. Otherwise the badge shows the position or is cleared, and
     * the button shows the count: a sum of 3 gives "完成(3)" enabled, and a sum of 0 gives "完成"
     * disabled.
     */
    public void updateSelection(boolean isSelectMode, boolean selected, int position, int sum) {
        if (fromType.equals(from_choice)) {
            this.isSelectMode = isSelectMode;
            if (isSelectMode) {
                bottomLayout.setVisibility(View.GONE);
                completeButton.setText("完成");
                completeButton.setEnabled(true);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                if (!selected) {
                    positionText.setBackgroundResource(R.drawable.a0p);
                    positionText.setText("");
                } else {
                    positionText.setBackgroundResource(R.drawable.f8);
                    positionText.setText(String.valueOf(position));
                }
                if (sum == 0) {
                    completeButton.setText("完成");
                    completeButton.setEnabled(false);
                } else {
                    completeButton.setText("完成(" + sum + ")");
                    completeButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Video media and feed mode call finish; other image modes let imageShowView.finishWithAll
        // handle closing. super.onBackPressed and finishAfterTransition then run in every case.
        if (!mediaType.equals(type_image) || fromType.equals(from_feed)) {
            finish();
        } else {
            imageShowView.finishWithAll();
        }
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(CommonShowActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userhome_back:
                onBackPressed();
                break;
            case R.id.userhome_more:
                showMoreMenu();
                break;
            case R.id.position:
                // The badge toggles selection of the current image, and the complete button
                // finishes with the selected items.
                imageShowView.toggleSelected();
                break;
            case R.id.txt_complete:
                imageShowView.finishWithSelected();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist for initView, and initView's views must exist
        // for loadIntentData.
        setContentView(R.layout.dc);
        initView();
        loadIntentData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to InkePermission with this activity as the callbacks target for
        // the granted and denied handlers below.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        saveImage();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial, PermissionUtil's dialog is shown with a resource message and a "取消" label.
        PermissionUtil.showPermissionDialog(this, AppContext.getString(R.string.un), "取消", true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isPlaying) {
            if (mediaType.equals(type_video)) {

            } else {

            }
        }
    }
}
