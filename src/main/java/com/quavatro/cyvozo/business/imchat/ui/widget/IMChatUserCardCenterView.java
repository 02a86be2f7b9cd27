/*
 * Fills a user profile card shown in a chat message: avatar with head frame, gender, name, medals,
 * up to four album thumbnails and skill labels. loadUserCard requests the sender's user info into
 * requestUserInfo. Its success handler fills the header, stores user, and then starts two
 * requests: the album request, which runs through fetchAlbum, setAlbumUrls and loadAlbumImage, and
 * the skill request, whose result comes back through the per-view ViewModel's LiveData into
 * showSkillCards. initView must have run before loadUserCard, because these callbacks use the
 * views and the ViewModel it sets. Tapping a visible thumbnail previews albumUrls, and tapping the
 * card top opens the user's home page.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageBusinessCardContent;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPhotoClick;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel;
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.util2.DensityUtils;
import app.util2.ProfileViewHelper;
import app.fresco.util.PicLoadUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.album.presenter.AlbumPresenter;
import app.album.empty.EmptyAlbumCallback;
import app.shared.core.business.imchat.message.model.content.MessageSender;

import java.util.ArrayList;

public class IMChatUserCardCenterView extends CustomBaseViewLinear implements View.OnClickListener {
    //tops
    public UserHeadView headView;
    public ImageView genderIcon;
    public TextView nameView;
    public TextView genderText;
    public FlowLayout levelMedalLayout;
    public FlowLayout skillLabelLayout;
    //albums
    public SimpleDraweeView album1;
    public SimpleDraweeView album2;
    public SimpleDraweeView album3;
    public SimpleDraweeView album4;
    /**
     * Starts empty and is replaced by the trimmed list passed to setAlbumUrls; thumbnail clicks
     * and loadAlbumImage index into it.
     */
    public ArrayList<String> albumUrls = new ArrayList<>();

    //shaders
    public ImageView bottomShader;
    public ImageView centerShader;
    public UserDetailViewModel userDetailViewModel;

    public View roomView;
    public View cardTop;
    /**
     * Stays null until user info loads successfully; the card-top click checks it before use.
     */
    public UserModel user;

    /**
     * Any null result, null entity or unsuccessful result returns without touching the views, so
     * the card keeps whatever it showed before.
     */
    public HttpCallback<ApiResult<UserResultModel>> requestUserInfo = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> resultModelApiResult) {
            if (resultModelApiResult == null || resultModelApiResult.getResultEntity() == null) {
                return;
            }
            UserResultModel result = resultModelApiResult.getResultEntity();
            if (result == null || !resultModelApiResult.isSuccess()) {
                return;
            }
            user = result.user;
            // When SwitchConfigManager's isSvgaHideNotice is on, the dynamic head-frame URL is
            // passed as null while the static frame is still passed.
            headView.setData(user.portrait, user.head_frame_url, SwitchConfigManager.INSTANCE.isSvgaHideNotice() ? null : user.head_frame_dy_url, user.headFramePluginUrl);
            if (genderIcon != null) {
                ProfileViewHelper.setGenderBadge(genderIcon, user.gender);
                // Any gender value other than 1 shows 女, and 1 shows 男.
                if (user.gender != 1) {
                    genderText.setText("女");
                } else {
                    genderText.setText("男");
                }
            }
            String displayName = ProfileViewHelper.formatPhoneDisplay(user.nick, user.id);
            if (nameView != null) {
                nameView.setTextColor(AppContext.getAppResources().getColor(R.color.ha));
                nameView.setText(displayName);
            }
            ProfileViewHelper.addVerifyInfos(user.select_verify_list, levelMedalLayout, user.level, user.gender);
            //加载相册
            fetchAlbum(user.id);
            userDetailViewModel.requestUserSkillCardInfo(user.id);
        }

        @Override
        public void onFail(int code, String message) {

        }
    };

    public IMChatUserCardCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The centre and bottom shaders show only once setAlbumUrls has received at least one photo.
     */
    private void setCardBackgroundMode(boolean isShow) {
        if (isShow) {
            centerShader.setVisibility(VISIBLE);
            bottomShader.setVisibility(VISIBLE);
        } else {
            centerShader.setVisibility(GONE);
            bottomShader.setVisibility(GONE);
        }
    }

    @Override
    public void initView() {
        roomView = findViewById(R.id.room_view);
        cardTop = findViewById(R.id.card_top);
        headView = (UserHeadView) findViewById(R.id.img_user_portrait);
        genderIcon = (ImageView) findViewById(R.id.img_gender);
        nameView = (TextView) findViewById(R.id.tv_item_name);
        genderText = (TextView) findViewById(R.id.txt_gender);
        levelMedalLayout = (FlowLayout) findViewById(R.id.layoutLevelMedal);
        // Both FlowLayouts get 5 dp horizontal spacing, and the skill layout also gets 5 dp
        // vertical spacing so that wrapped label rows do not touch.
        levelMedalLayout.setType(1, null);
        levelMedalLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 5f));

        skillLabelLayout = (FlowLayout) findViewById(R.id.skillLabelView);
        skillLabelLayout.setType(2, null);
        skillLabelLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 5f));
        skillLabelLayout.setVerticalSpacing(DensityUtils.dp2px(getContext(), 5f));

        bottomShader = (ImageView) findViewById(R.id.bottomShaderView);
        centerShader = (ImageView) findViewById(R.id.centerShaderView);
        initAlbumViews();
        cardTop.setOnClickListener(this);
        roomView.setOnClickListener(this);

        // Each card keeps its own ViewModel in the activity's store (keyed by this view), so its
        // skill-card LiveData carries only its own user's cards. The observer follows the activity
        // lifecycle.
        if (context instanceof FragmentActivity) {
            userDetailViewModel = ViewModelProviders.of(((FragmentActivity) context)).get(String.valueOf(System.identityHashCode(this)), UserDetailViewModel.class);
            userDetailViewModel.getSkillCards().observe(((LifecycleOwner) context), this::showSkillCards);
        }
    }

    /**
     * A null or empty list returns early, leaving the previous labels and their visibility
     * unchanged; otherwise the old labels are removed before the new ones are added.
     */
    public final void showSkillCards(UserSkillCardsModel userSkillCardsModel) {
        if (userSkillCardsModel == null || CollectionUtils.isEmpty(userSkillCardsModel.getList())) {
            return;
        }
        skillLabelLayout.setVisibility(VISIBLE);
        skillLabelLayout.removeAllViews();

        // One 60 × 15 dp LayoutParams object is shared by every label added in this call.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 15));
        for (int i = 0; i < userSkillCardsModel.getList().size(); i++) {
            UserSkillCardModel userSkillCardModel = userSkillCardsModel.getList().get(i);
            // Only cards with status 2 become labels, so a list with no status-2 card leaves the
            // layout visible but empty.
            if (userSkillCardModel.getStatus() == 2) {
                String cardColor = userSkillCardModel.getNameColor();
                // An empty name colour falls back to #CFCFCF; a non-empty colour string that
                // Color.parseColor cannot read throws.
                cardColor = TextUtils.isEmpty(cardColor) ? "#CFCFCF" : cardColor;
                TextView cardView = new TextView(context);
                cardView.setLayoutParams(lp);
                // mutate() so that this label's stroke colour is not shared by the other labels' drawables
                GradientDrawable normalDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bz).mutate();
                normalDrawable.setStroke(DensityUtils.dp2px(context, 0.5f), Color.parseColor(cardColor));
                cardView.setBackground(normalDrawable);
                cardView.setTextSize(11);
                cardView.setTextColor(Color.parseColor(cardColor));
                cardView.setText(userSkillCardModel.getName());
                cardView.setGravity(Gravity.CENTER);
                skillLabelLayout.addView(cardView);
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.nd;
    }

    /**
     * idx is zero-based and matches the thumbnail's position in albumUrls; the whole list of up to
     * four URLs goes to the preview, together with the owner's id.
     */
    public final void openPhotoPreview(int idx) {
        DMGT.showPhotoPreview(getContext(), albumUrls, idx, "type_preview", user.id);
        TrackPhotoClick photoClick = new TrackPhotoClick();
        photoClick.enter = "msg_page";
        Trackers.getInstance().sendTrackData(photoClick);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps on the same view are ignored before any navigation.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_user_album_1:
                // Each thumbnail opens the preview only while it is visible, which setAlbumUrls
                // allows only when albumUrls has an entry at that index.
                if (album1.getVisibility() == VISIBLE) {
                    openPhotoPreview(0);
                }
                break;
            case R.id.iv_user_album_2:
                if (album2.getVisibility() == VISIBLE) {
                    openPhotoPreview(1);
                }
                break;
            case R.id.iv_user_album_3:
                if (album3.getVisibility() == VISIBLE) {
                    openPhotoPreview(2);
                }

                break;
            case R.id.iv_user_album_4:
                if (album4.getVisibility() == VISIBLE) {
                    openPhotoPreview(3);
                }
                break;
            case R.id.card_top:
                // Opens the home page only after user info has loaded with a positive id.
                if (user != null && user.id > 0) {
                    DMGT.openUserHomeFrom(getContext(), user.id, "2");
                }
                break;
            default:
                break;

        }
    }

    public final void initAlbumViews() {
        // Four equal square thumbnails share the screen width minus 45 dp and 12 dp, and the 12 dp
        // matches the three 4 dp left margins set below; for example, on a 1080 px screen where
        // those give 135 and 36 px, the size is (1080 − 135 − 36) / 4 = 227 px after integer
        // division.
        int size = (AppContext.getDisplayMetrics().widthPixels - DensityUtils.dp2px(context, 45) - DensityUtils.dp2px(context, 12)) / 4;

        album1 = (SimpleDraweeView) findViewById(R.id.iv_user_album_1);
        album2 = (SimpleDraweeView) findViewById(R.id.iv_user_album_2);
        album3 = (SimpleDraweeView) findViewById(R.id.iv_user_album_3);
        album4 = (SimpleDraweeView) findViewById(R.id.iv_user_album_4);
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) album1.getLayoutParams();
        p1.width = size;
        p1.height = size;
        album1.setLayoutParams(p1);

        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) album2.getLayoutParams();
        p2.width = size;
        p2.height = size;
        p2.leftMargin = DensityUtils.dp2px(context, 4);
        album2.setLayoutParams(p2);

        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) album3.getLayoutParams();
        p3.width = size;
        p3.height = size;
        p3.leftMargin = DensityUtils.dp2px(context, 4);
        album3.setLayoutParams(p3);

        LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) album4.getLayoutParams();
        p4.width = size;
        p4.height = size;
        p4.leftMargin = DensityUtils.dp2px(context, 4);
        album4.setLayoutParams(p4);

        album1.setOnClickListener(this);

        album2.setOnClickListener(this);

        album3.setOnClickListener(this);

        album4.setOnClickListener(this);


    }

    /**
     * These head-animation helpers are null-checked so that they do nothing if called before
     * initView has found headView.
     */
    public void startHeadAnimation() {
        if (headView != null) {
            headView.resume2();
        }
    }

    public void stopHeadAnimation() {
        if (headView != null) {
            headView.pause2();
        }
    }

    public void releaseHeadAnimation() {
        if (headView != null) {
            headView.recycle2();
        }
    }

    /**
     * The sender id must be decimal text, because Integer.parseInt throws otherwise; the message
     * argument is not read.
     */
    public void loadUserCard(IMChatMessageBusinessCardContent message, MessageSender sender) {
        UserInfoCtrl.getUserInfo(requestUserInfo, Integer.parseInt(sender.getId()))
                .a0(new DefaultSubscriber<>("IMChatUserCardCenterView getUserInfo()"));
    }

    /**
     * order is 1-based and reads albumUrls at order − 1, so a caller must pass an order no larger
     * than the list size; each image loads at 76 × 76 dp with R.drawable.a18 as the placeholder.
     */
    public final void loadAlbumImage(final int order) {
        switch (order) {
            case 1:
                if (album1 != null) {
                    PicLoadUtils.loadPicDp(albumUrls.get(0), album1, R.drawable.a18, 76, 76);
                }
                break;
            case 2:
                if (album2 != null) {
                    PicLoadUtils.loadPicDp(albumUrls.get(1), album2, R.drawable.a18, 76, 76);
                }
                break;
            case 3:
                if (album3 != null) {
                    PicLoadUtils.loadPicDp(albumUrls.get(2), album3, R.drawable.a18, 76, 76);
                }
                break;
            case 4:
                if (album4 != null) {
                    PicLoadUtils.loadPicDp(albumUrls.get(3), album4, R.drawable.a18, 76, 76);
                }
                break;
        }
    }


    /**
     * Each call creates its own presenter, and the loaded items are reduced to their pic URLs, in
     * order, before being handed to setAlbumUrls.
     */
    public final void fetchAlbum(int uid) {
        AlbumPresenter albumPresenter = new AlbumPresenter(new EmptyAlbumCallback() {
            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> albumInfos) {
                ArrayList<String> urlList = new ArrayList<>();
                for (AlbumItem item : albumInfos) {
                    urlList.add(item.pic);
                }
                setAlbumUrls(urlList);
            }
        });
        albumPresenter.loadAlbum(uid, false);
    }

    /**
     * The passed list is trimmed in place to its first four entries, removing from the end (six
     * URLs lose indices 5 and then 4) and then kept as albumUrls; an empty list changes nothing,
     * so earlier thumbnails and shaders remain.
     */
    public void setAlbumUrls(ArrayList<String> albumUrls) {
        if (albumUrls.size() > 0) {
            if (albumUrls.size() > 4) {
                for (int i = albumUrls.size() - 1; i > 3; i--) {
                    albumUrls.remove(i);
                }
            }
            this.albumUrls = albumUrls;
            setCardBackgroundMode(true);
            // After trimming the size is 1 to 4, so the default branch handles exactly four: every
            // thumbnail shows, and each visible slot loads its matching URL.
            switch (albumUrls.size()) {
                case 1:
                    album1.setVisibility(VISIBLE);
                    album2.setVisibility(GONE);
                    album3.setVisibility(GONE);
                    album4.setVisibility(GONE);
                    loadAlbumImage(1);
                    break;
                case 2:
                    album1.setVisibility(VISIBLE);
                    album2.setVisibility(VISIBLE);
                    album3.setVisibility(GONE);
                    album4.setVisibility(GONE);
                    loadAlbumImage(1);
                    loadAlbumImage(2);
                    break;
                case 3:
                    album1.setVisibility(VISIBLE);
                    album2.setVisibility(VISIBLE);
                    album3.setVisibility(VISIBLE);
                    album4.setVisibility(GONE);
                    loadAlbumImage(1);
                    loadAlbumImage(2);
                    loadAlbumImage(3);
                    break;
                default:
                    album1.setVisibility(VISIBLE);
                    album2.setVisibility(VISIBLE);
                    album3.setVisibility(VISIBLE);
                    album4.setVisibility(VISIBLE);
                    loadAlbumImage(1);
                    loadAlbumImage(2);
                    loadAlbumImage(3);
                    loadAlbumImage(4);
                    break;
            }
        }
    }
}
