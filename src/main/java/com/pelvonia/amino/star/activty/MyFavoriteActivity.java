/*
 * Hosts the favorites list by supplying MyFavoriteFragment as its fragment and activity_my_collect
 * as its layout. Back presses go first to the shared video player manager, then to the image pager
 * manager. The activity closes only if neither handles the press. Stopping the activity releases
 * its player.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.star.article.browser.ImageViewPagerManager;
import com.pelvonia.amino.star.fragment.MyFavoriteFragment;
import com.pelvonia.amino.video.PlayerViewManager;
import com.ixvivo.starstar.R;

public class MyFavoriteActivity extends BaseViewModelActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFavoriteActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected BaseViewModelFragment createFragment() {
        return MyFavoriteFragment.newInstance();
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at the back key. If either manager handles it, the
        // activity stays open.
        if (PlayerViewManager.getInstance().isBackKeyHandled()) {
            return;
        }
        if (ImageViewPagerManager.getInstance().isBackKeyHandled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player tied to this activity whenever the activity stops being visible.
        PlayerViewManager.getInstance().releasePlayer(this);
    }

    @Override
    protected Class getViewModelClass() {
        // No view model class is given for this activity.
        return null;
    }
}
