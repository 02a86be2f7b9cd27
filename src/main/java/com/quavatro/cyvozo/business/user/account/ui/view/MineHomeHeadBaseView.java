/*
 * An abstract header for a user's home page that shows the framed portrait, nickname, ID, badge
 * row, and following and fan counts. afterInflate looks up and wires the views. bindUser stores
 * the model and fills the fixed fields through setPreData. loadRelationNum fetches counts for the
 * logged-in uid, and its callback fills both count texts and then calls onRelationNumsChanged.
 * Subclasses supply onClick for taps on the portrait, edit, followings and fans views, and may
 * override the empty hooks.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import app.base.AppContext;
import app.util2.DensityUtils;
import app.font.FontCache;
import app.fresco.util.ImageUrlUtils;
import app.fresco.util.PicLoadUtils;
import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import user.profile.edit.avatar.AvatarUploadPresenter;
import app.util2.ProfileViewHelper;

import java.math.BigDecimal;

/**
 * The class declares View.OnClickListener without onClick, so every concrete subclass has to
 * implement it.
 */
abstract public class MineHomeHeadBaseView extends CustomBaseViewRelative implements View.OnClickListener {
    protected UserHeadView portraitView;
    protected TextView nameText;
    private TextView idText;
    public TextView fansText;
    protected View followingsButton;
    public TextView followingsText;
    private View fansButton;
    private RelativeLayout editButton;
    private FlowLayout tagLayout;
    protected UserModel userModel;
    public MineHomeHeadBaseView(Context context) {
        super(context);
    }
    public MineHomeHeadBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void afterInflate() {

        findViewById(R.id.home_head_container).setBackgroundColor(getResources().getColor(R.color.hz));
        portraitView = (UserHeadView) findViewById(R.id.user_portrait);
        portraitView.setOnClickListener(this);
        nameText = (TextView) this.findViewById(R.id.tv_username);

        editButton = (RelativeLayout) findViewById(R.id.ibtn_edit);
        editButton.setOnClickListener(this);
        idText = (TextView) this.findViewById(R.id.tv_id);
        // Tapping the ID copies the numeric id, not good_id, and shows a toast. Until bindUser
        // sets a model, the tap does nothing.
        idText.setOnClickListener(view -> openProfile(view));

        tagLayout = (FlowLayout) findViewById(R.id.flowlayout);
        tagLayout.setHorizontalSpacing(DensityUtils.dpToPx(getContext(), 5.0f));
        tagLayout.setVerticalSpacing(DensityUtils.dpToPx(getContext(), 5.0f));
        // Badges are limited to one line, and the overflow count is ignored.
        tagLayout.setLineLimit(1, new FlowLayout.OnOverflowListener() {
            @Override
            public void onOverflow(int remainingCount) {
            }
        });

        followingsButton = findViewById(R.id.btn_followings);
        followingsButton.setOnClickListener(this);
        followingsText = (TextView) this.findViewById(R.id.txt_followings);

        fansButton = findViewById(R.id.btn_fans);
        fansButton.setOnClickListener(this);
        fansText = (TextView) this.findViewById(R.id.txt_fans);
        // Both counters use the same font loaded from the app's assets.
        final Typeface typeFace = FontCache.getInstance().loadTypeface(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        followingsText.setTypeface(typeFace);
        fansText.setTypeface(typeFace);

        new AvatarUploadPresenter(getContext(),false);
    }

    private void openProfile(View view) {
        if (userModel != null) {
            ProfileViewHelper.copyTextWithToast(getContext(), String.valueOf(userModel.id), true);

        }

    }
    /**
     * These are empty hooks for subclasses.
     */
    public void onResumeData() {}
    public void onLoadData() { }
    public void onClearData() {
    }

    @SuppressLint("SetTextI18n")
    public void setFansNum(int num) {
        // Above 100000, the count is shown in units of 10000, rounded half up to one decimal, and
        // followed by a suffix string. For example, 123456 becomes 12.3456 and then 12.3. Exactly
        // 100000 is shown in full.
        if (num > 100000) {
            float value = num / 10000f;
            BigDecimal b = new BigDecimal(value);
            double d = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            fansText.setText(d + AppContext.getString(R.string.ab0));
        } else {
            fansText.setText(String.valueOf(num));
        }
    }

    public void setFollowingNum(int num) {
        followingsText.setText(String.valueOf(num));
    }

    public void setNickName(String nickName) {
        // An empty or null name keeps the previous text.
        if (!TextUtils.isEmpty(nickName)) {
            nameText.setText(nickName);
        }
    }

    // 设置ID
    private void setUserId(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        // good_id is used when it is non-empty, otherwise the numeric id. The text is a prefix
        // string, then the id, then a trailing space.
        String id = (TextUtils.isEmpty(userModel.good_id) ? ("" + userModel.id) : userModel.good_id);
        idText.setText(AppContext.getString(R.string.ad8) + id + " ");
    }

    public void setPreData(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        loadPortrait(userModel.getPortrait(),
                userModel.head_frame_url,
                userModel.head_frame_dy_url,
                userModel.headFramePluginUrl,
                false);
        setNickName(userModel.nick);
        setUserId(userModel);
        // The badge row is rebuilt from the verify list, both levels and the gender.
        ProfileViewHelper.refreshBadges(userModel.select_verify_list, tagLayout, userModel.level, userModel.charmLevel,userModel.gender,null);
    }

    /**
     * Kept in a field so the same callback serves every loadRelationNum call.
     */
    HttpCallback<ApiResult<UserNumrelationsModel>> relationCallback  = new HttpCallback<ApiResult<UserNumrelationsModel>>() {

        @Override
        public void onSuccess(ApiResult<UserNumrelationsModel> obj) {
            UserNumrelationsModel relationsModel = obj.getData();
            // Missing data leaves the counts as they were, and onFail ignores errors too.
            if (relationsModel == null) {
                return;
            }

            setFollowingNum(relationsModel.num_followings);
            setFansNum(relationsModel.num_followers);

            // Called after both texts are set, so overrides see the new values already on screen.
            onRelationNumsChanged(relationsModel.num_followings, relationsModel.num_followers);
        }

        @Override
        public void onFail(int errCode, String errMsg) {
        }
    };

    public void loadRelationNum( ) {

        // When no user is logged in, no request is sent.
        if(UserSessionManager.getInstance().isLoggedIn()) {
            UserInfoCtrl.getRelationNum(
                    relationCallback,
                    UserSessionManager.getInstance().getUid()).subscribe();
        }
    }

    public void onRelationNumsChanged(int numFollowings, int numFollowers) {
    }

    public void bindUser(UserModel userModel, boolean isSelf) {
        // The model is stored before the null check, so binding null clears it and later ID taps
        // do nothing, while the views keep their old values.
        this.userModel = userModel;
        if (userModel == null) {
            return;
        }

        setPreData(userModel);
    }
    public void loadPortrait(String url, String head_frame_url, String head_frame_dy_url, String headFramePluginUrl, boolean rareFrame) {
        // With an empty url the tag is cleared and the default portrait is shown, with the given
        // frame.
        if (TextUtils.isEmpty(url)) {
            portraitView.setTag(null);
            PicLoadUtils.loadPicSizedChoice(url, portraitView.portraitView, R.drawable.a18, portraitView.size, portraitView.size, ImageRequest.CacheChoice.SMALL);
            portraitView.showFrame(head_frame_url, head_frame_dy_url, headFramePluginUrl);
            return;
        }
        // A non-empty url is requested at 100 by 100 through buildSizedUrl, and setData loads it
        // with the three frame urls.
        int width = 100;int height = 100;
        String newUrl = ImageUrlUtils.buildSizedUrl(url, width, height);
        portraitView.setData(newUrl, head_frame_url, head_frame_dy_url, headFramePluginUrl);
    }

}
