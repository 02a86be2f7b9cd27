/*
 * One-time guide overlay that plays a Lottie animation over the whole activity window.
 * showIfRequired checks a stored first-time flag and the selected home tab, then clears the flag.
 * It moves this view from its parent onto the window's decor view and loads the animation from a
 * zipped asset. When playback ends, the listener calls hide, which hides the view, closes the
 * asset stream and detaches it.
 */
package com.pelvonia.amino.star.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.pelvonia.amino.mainpage.HomeTabManager;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.ixvivo.starstar.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class MyStarGuideLineView extends LinearLayout  {
    private HomeTabManager homeTabManager;
    private Context mContext;
    private LottieAnimationView lottieGuide;
    /**
     * Opened in showLottie and kept so hide can close it.
     */
    private ZipInputStream zipInputStream;
    private static final String lottieResName = "login/recommend_star.zip";

    public MyStarGuideLineView(Context context) {
        this(context, null);
    }

    public MyStarGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyStarGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.view_mystar_guideline, this);
        init();
    }

    private void init() {
        // The context is cast to MainPageActivity, so this view must live in that activity.
        homeTabManager = new HomeTabManager((MainPageActivity) mContext);
        lottieGuide = findViewById(R.id.lottie_guide);
        lottieGuide.enableMergePathsForKitKatAndAbove(true);
        lottieGuide.setRenderMode(RenderMode.HARDWARE);
        lottieGuide.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private void showLottie() {
        try {
            InputStream assetInputStream = getResources().getAssets().open(lottieResName);
            zipInputStream = new ZipInputStream(assetInputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The composition loads asynchronously; the listener sets it and plays it once ready, or
        // skips it when it has no images or no view.
        LottieCompositionFactory.fromZipStream(zipInputStream, lottieResName).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                if (result.getImages() == null) {
                    return;
                }
                if (lottieGuide == null) {
                    return;
                }
                lottieGuide.setComposition(result);
                lottieGuide.playAnimation();
            }
        });
    }

    public void showIfRequired() {
        if (StarPrefUtil.isFirstSeeMyStar()) {
            // Shown only while the selected fragment tag is 1.
            if (homeTabManager.getSelectedFragmentTag() == 1) {
                // The flag is cleared before showing, so the guide is not offered again even if
                // the animation never plays.
                StarPrefUtil.setIsFirstSeeMyStar(false);
                setVisibility(VISIBLE);
                // The view leaves its current parent first, since a view that still has a parent
                // cannot be added to the decor view.
                ViewParent parent = getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(this);
                }
                Window window = ((Activity) getContext()).getWindow();
                if (window != null) {
                    ((ViewGroup) window.getDecorView()).addView(this);
                }
                showLottie();
            }
        }
    }

    private void hide() {
        setVisibility(GONE);
        lottieGuide.cancelAnimation();
        // The stream is closed only if it was opened; any close error is ignored.
        if (zipInputStream != null) {
            try {
                zipInputStream.close();
            } catch (Exception e) {
            }
        }
        // Detaches the overlay from the decor view it was moved onto.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
