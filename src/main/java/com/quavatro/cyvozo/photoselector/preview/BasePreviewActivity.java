/*
 * Full-screen pager that previews images from a list of path strings passed in the "imgUrls"
 * intent extra. start launches it with that extra. onCreate sets up the window and a pager backed
 * by an empty adapter, then initActionBar reads the extra, lays a bar with a back button over the
 * pager and gives the list to the adapter. The page-change callbacks are registered but do
 * nothing.
 */
package com.quavatro.cyvozo.photoselector.preview;

import com.quavatro.cyvozo.photoselector.R;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quavatro.cyvozo.photoselector.base.BaseActivity;

import java.util.ArrayList;

public class BasePreviewActivity extends BaseActivity implements PhotoPreviewAdapter.PreviewListener, ViewPager.OnPageChangeListener {
    public RelativeLayout rootView;
    public ViewPager viewPager;
    public ArrayList<String> imgUrls;
    public PhotoPreviewAdapter adapter;

    public static void start(Context context, ArrayList<String> imgUrls) {
        Intent intent = new Intent(context, BasePreviewActivity.class);
        intent.putExtra("imgUrls", imgUrls);
        context.startActivity(intent);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base_preview);
        // From API 23 the translucent status flag is cleared and the status bar colour is set to
        // 0, which is fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }

        this.rootView = this.findViewById(R.id.root_view);
        this.viewPager = this.findViewById(R.id.viewpager);
        // The adapter starts empty and gets its items in initActionBar.
        this.adapter = new PhotoPreviewAdapter(this, new ArrayList<>());
        this.viewPager.setAdapter(this.adapter);
        // Keeps two pages on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.addOnPageChangeListener(this);
        this.adapter.setListener(this);
        // Must come after the adapter is created, because initActionBar passes the image list to
        // this.adapter.
        this.initActionBar(this.rootView);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimension, and getDimensionPixelSize
     * then throws Resources.NotFoundException.
     */
    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public void initActionBar(View mainView) {
        Intent intent = this.getIntent();
        // Without the extra, imgUrls stays null and the pager shows no pages.
        if (intent != null && intent.hasExtra("imgUrls")) {
            this.imgUrls = intent.getStringArrayListExtra("imgUrls");
        }

        // The bar is inflated without a parent and added last to rootView, so the RelativeLayout
        // draws it above the pager.
        View actionBar = LayoutInflater.from(this).inflate(R.layout.activity_base_preview_action, null, false);
        this.rootView.addView(actionBar);
        // Padding the bar by the status bar height keeps the back button below the transparent
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.applyStatusBarPadding(actionBar);
            actionBar.setFitsSystemWindows(true);
        }

        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BasePreviewActivity.this.finish();
            }
        });
        // A missing or empty list leaves the adapter on its initial empty list.
        if (this.imgUrls != null && !this.imgUrls.isEmpty()) {
            this.adapter.setItems(this.imgUrls);
        }

    }

    public void applyStatusBarPadding(View actionBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setPadding(0, this.getStatusBarHeight(this), 0, 0);
        }

    }
}
