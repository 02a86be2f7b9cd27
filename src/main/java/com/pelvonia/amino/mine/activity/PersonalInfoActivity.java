/*
 * Hosts PersonalInfoFragment for one user: start puts the target uid and a from value into the
 * intent, and createFragment reads them back to build the fragment. Back presses are offered to
 * the video player manager first, then to the image viewer manager, and reach the default handling
 * only when neither consumes them. Activity results are passed on to the hosted fragment, and the
 * player is released each time the activity stops.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.mine.fragment.PersonalInfoFragment;
import com.pelvonia.amino.mine.viewmodel.PersonalInfoViewModel;
import com.pelvonia.amino.star.article.browser.ImageViewPagerManager;
import com.pelvonia.amino.video.PlayerViewManager;
import com.ixvivo.starstar.R;

public class PersonalInfoActivity extends BaseViewModelActivity<PersonalInfoViewModel> {

    public static int PAGER_FORM_EXP_CLICK = 1;

    public static void start(Context context, int targetUid, int from) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("target_uid", targetUid);
        intent.putExtra("from", from);
        ContextCompat.startActivity(context, intent);
    }

    public static void start(Context context, int targetUid) {
        // Calls the three-argument form with from set to 0.
        start(context, targetUid, 0);
    }

    @Override
    protected Class<PersonalInfoViewModel> getViewModelClass() {
        return PersonalInfoViewModel.class;
    }

    @Override
    protected BaseViewModelFragment createFragment() {
        // Either extra falls back to 0 when absent, so a call without from gives the fragment 0.
        return PersonalInfoFragment.newInstance(getIntent().getIntExtra("target_uid", 0), getIntent().getIntExtra("from", 0));
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance, so a press it consumes never reaches the image viewer
        // or the default back handling.
        if (PlayerViewManager.getInstance().isBackKeyHandled()) {
            return;
        }

        if (ImageViewPagerManager.getInstance().isBackKeyHandled()) {
            return;
        }

        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the hosted fragment after the base handling.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only on finish, passing this activity to the player manager.
        PlayerViewManager.getInstance().releasePlayer(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }
}
