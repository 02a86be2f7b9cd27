/*
 * Renders the header of a user's profile page (name, counters, avatar and its animated frame, an
 * "expand" card with optional audio, labels and a star list) and routes its taps to other screens.
 * The host must call setPersonalInfoActivity and setTargetUid before any bind method: onBindData,
 * onBindCardData and onBindLabelData compare targetUid with myUid to choose owner-only controls,
 * and mActivity is used for the image preview and for navigation. onActivityResult rebuilds card
 * and label models from returned extras and passes them back through the same bind methods. Avatar
 * frames come from a cached or downloaded zip that Lottie parses on the main thread. ON_STOP and
 * ON_DESTROY events release the shared audio player.
 */
package com.pelvonia.amino.mine.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.RenderMode;
import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.EditExpandActivity;
import com.pelvonia.amino.mine.activity.EditMyDataActivity;
import com.pelvonia.amino.mine.activity.SelectLabelActivity;
import com.pelvonia.amino.mine.fragment.PersonalInfoFragment;
import com.pelvonia.amino.mine.model.CardModel;
import com.pelvonia.amino.mine.model.LabelModel;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.activty.UserRelationshipActivity;
import com.pelvonia.amino.star.adapter.PersonalStarAdapter;
import com.pelvonia.amino.star.data.remote.down.DownFileUtils;
import com.pelvonia.amino.star.helper.AudioPlayerManager;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.pelvonia.amino.star.utils.FileUtils;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.view.AudioPlayerView;
import com.pelvonia.amino.star.view.BadgesViewLarge;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.view.SexTagLargeView;
import com.pelvonia.amino.util.ShowPicUtils;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.Trackers;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.quavatro.cyvozo.business.audio.trackers.TrackExpCardEditShow;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

public class PersonalInfoTopView extends RelativeLayout implements LifecycleObserver {

    @BindView(R.id.ll_expand)
    LinearLayout llExpand;
    @BindView(R.id.tv_expand_check)
    TextView tvExpandCheck;
    @BindView(R.id.tv_expand_content)
    TextView tvExpandContent;
    @BindView(R.id.btn_expand_edit)
    ImageButton btnExpandEdit;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.tag_view)
    TagView tagView;
    @BindView(R.id.btn_label_edit)
    ImageButton btnLabelEdit;
    @BindView(R.id.iv_user_avatar)
    ImageView ivAvatar;
    @BindView(R.id.lottie_avatar_personal_diy)
    LottieAnimationView lottieAvatarPersonalDiy;
    @BindView(R.id.iv_head_bg)
    ImageView ivHeadBg;
    @BindView(R.id.iv_personal_head_online)
    ImageView ivPersonalHeadOnline;
    @BindView(R.id.iv_see_live)
    ImageView ivSeeLive;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.sex_view)
    SexTagLargeView sexView;
    @BindView(R.id.tv_top_sign)
    TextView tvTopSign;
    @BindView(R.id.tv_top_uid)
    TextView tvTopUid;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.bv_personal_info_large)
    BadgesViewLarge bvPersonalInfoLarge;
    @BindView(R.id.recyclerView_star)
    RecyclerView recyclerViewStar;
    @BindView(R.id.ll_personal_top_attention)
    LinearLayout llPersonalTopAttention;
    @BindView(R.id.ll_personal_top_fans)
    LinearLayout llPersonalTopFans;
    @BindView(R.id.ll_personal_top_zan)
    LinearLayout llPersonalTopZan;
    @BindView(R.id.tv_personal_top_attention)
    TextView tvPersonalTopAttention;
    @BindView(R.id.tv_personal_top_fans)
    TextView tvPersonalTopFans;
    @BindView(R.id.tv_verify_info)
    TextView tvVerifyInfo;
    /**
     * Loaded once per instance. Field initializers run after the super constructor and before
     * initView, so resources are available and the font is ready when initView applies it to the
     * three counters.
     */
    private Typeface KometFont = Typeface.createFromAsset(getResources().getAssets(), "font/" + "Komet_Pro_Heavy_Italic.otf");

    private Context mContext;
    /**
     * Profile being shown. The bind methods treat it as the viewer's own profile only when it
     * equals myUid and is nonzero.
     */
    private int targetUid;
    private int myUid;
    private UserInfoModel userInfoModel;
    private CardModel cardModel;
    private LabelModel labelModel;
    /**
     * Set by setPersonalInfoActivity. It creates the image preview helper and starts most
     * activities, so it must be set before onBindData and before any click.
     */
    private Activity mActivity;
    /**
     * Receives the back and edit bar clicks.
     */
    private PersonalInfoFragment mPersonalInfoFragment;
    private ImageWatcherHelper imageWatcherHelper;

    public PersonalInfoTopView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalInfoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalInfoTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @BindView(R.id.ll_personal_stars)
    LinearLayout llPersonalStars;

    private void initView(Context mContext) {
        this.mContext = mContext;
        View topView = LayoutInflater.from(mContext).inflate(R.layout.view_personal_top_new, this);
        ButterKnife.bind(this, topView);
        tvPersonalTopAttention.setTypeface(KometFont);
        tvPersonalTopFans.setTypeface(KometFont);
        tvPersonalTopZan.setTypeface(KometFont);
    }

    @BindView(R.id.cl_no_expand)
    ConstraintLayout clNoExpand;
    @BindView(R.id.cl_have_expand)
    ConstraintLayout clHaveExpand;
    @BindView(R.id.cl_no_label)
    ConstraintLayout clNoLabel;
    @BindView(R.id.iv_add_expand)
    ImageView ivAddExpand;
    @BindView(R.id.iv_add_label)
    ImageView ivAddLabel;
    @BindView(R.id.audio_play_view)
    AudioPlayerView audioPlayView;

    /**
     * Visitor view (another user or uid 0): the edit button is hidden, and a card whose check
     * value is not 2 hides the whole block and returns early. For example, a visitor with check 1
     * sees nothing. Owner view: the edit button shows, and the check label shows unless check is
     * 2. A null card shows the owner an "add" placeholder and shows visitors nothing.
     */
    public void onBindCardData(CardModel cardModel) {
        this.cardModel = cardModel;
        if (cardModel != null) {
            if (targetUid != myUid || targetUid == 0) {
                btnExpandEdit.setVisibility(View.GONE);
                if (cardModel.getCheck() != 2) {
                    llExpand.setVisibility(View.GONE);
                    return;
                }
            } else {
                btnExpandEdit.setVisibility(View.VISIBLE);
                if (cardModel.getCheck() == 2) {
                    tvExpandCheck.setVisibility(View.GONE);
                } else {
                    tvExpandCheck.setVisibility(View.VISIBLE);
                }
            }
            // Reached by the owner always and by visitors only when check is 2. The filled card
            // replaces the placeholder.
            llExpand.setVisibility(View.VISIBLE);
            clHaveExpand.setVisibility(View.VISIBLE);
            clNoExpand.setVisibility(View.GONE);
            // An empty declaration clears the text the view already had.
            if (!TextUtils.isEmpty(cardModel.getDeclaration())) {
                tvExpandContent.setText(cardModel.getDeclaration());
            } else {
                tvExpandContent.setText("");
            }
            // The audio player appears only when a URL exists. Its duration is passed through
            // unchanged.
            if (!TextUtils.isEmpty(cardModel.getAudio_url())) {
                audioPlayView.setVisibility(View.VISIBLE);
                audioPlayView.setAudioData(cardModel.getAudio_url(), cardModel.getAudio_duration());
            } else {
                audioPlayView.setVisibility(View.GONE);
            }
        } else {
            if (targetUid == myUid && targetUid != 0) {
                llExpand.setVisibility(View.VISIBLE);
                clHaveExpand.setVisibility(View.GONE);
                clNoExpand.setVisibility(View.VISIBLE);
                btnExpandEdit.setVisibility(View.GONE);
            } else {
                llExpand.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null model changes no views, but it is still stored and later used by the label edit
     * click.
     */
    public void onBindLabelData(LabelModel labelModel) {
        this.labelModel = labelModel;
        if (labelModel == null) {
            return;
        }
        // With an empty list, only the owner gets the add placeholder. For a visitor the views
        // keep whatever visibility they already had.
        if (CollectionUtils.isEmpty(labelModel.getData())) {
            if (targetUid == myUid && targetUid != 0) {
                llTag.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.GONE);
                clNoLabel.setVisibility(View.VISIBLE);
                btnLabelEdit.setVisibility(View.GONE);
            }
        } else {
            // A non-empty list is shown to everyone, and the edit button is owner-only.
            if (targetUid == myUid && targetUid != 0) {
                btnLabelEdit.setVisibility(View.VISIBLE);
            } else {
                btnLabelEdit.setVisibility(View.GONE);
            }
            llTag.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.VISIBLE);
            clNoLabel.setVisibility(View.GONE);
            tagView.setTags(labelModel.getData());
        }
    }

    public void setThreadListTitleShow(boolean showTitle) {
        if (showTitle) {
            tvThreadListTitle.setVisibility(View.VISIBLE);
        } else {
            tvThreadListTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the bind methods, which read this pair. The icon rule differs from the bind
     * methods: uid 0 gets the edit icon here, while the bind methods treat uid 0 as a visitor.
     */
    public void setTargetUid(int targetUid, int myUid) {
        this.targetUid = targetUid;
        this.myUid = myUid;
        if (targetUid == myUid || targetUid == 0) {
            ivEdit.setImageResource(R.drawable.mine_edit);
        } else {
            ivEdit.setImageResource(R.drawable.btn_more_y);
        }
    }

    /**
     * The fragment receives the back and edit bar clicks in onViewClicked.
     */
    public void setPersonalInfoActivity(Activity activity, PersonalInfoFragment personalInfoFragment) {
        this.mActivity = activity;
        this.mPersonalInfoFragment = personalInfoFragment;
    }

    @BindView(R.id.information_red_point)
    ImageView informationRedPoint;
    @BindView(R.id.rl_information_edit)
    RelativeLayout rlInformationEdit;

    /**
     * Creates the preview helper lazily on the first bind, using mActivity. userInfoModel is set
     * right after it, which is why the avatar click can rely on the helper once the model is
     * non-null.
     */
    public void onBindData(UserInfoModel data) {
        if (imageWatcherHelper == null) {
            imageWatcherHelper = ShowPicUtils.previewPic(mActivity);
        }

        // The red point shows until the stored flag is cleared. For example, if the flag is still
        // set and the birthday is empty, the point stays visible.
        boolean hasEdited = !StarPrefUtil.getShowInformationRedPoint();
        this.userInfoModel = data;
        // All three of birthday, signature and city must be non-empty. Then the flag is cleared
        // for good and the point hides. One empty field leaves the stored flag as it was.
        boolean hasEditDataFormat = !TextUtils.isEmpty(this.userInfoModel.getBirthday())
                && !TextUtils.isEmpty(this.userInfoModel.getSignature())
                && !TextUtils.isEmpty(this.userInfoModel.city);
        if (hasEditDataFormat) {
            StarPrefUtil.setShowInformationRedPoint(false);
            hasEdited = true;
        }
        informationRedPoint.setVisibility(hasEdited ? View.GONE : View.VISIBLE);

        sexView.setSexType(data.getGender(), data.getAge(), false);
        tvTopName.setText(data.getNickname());
        int attentionNum = data.getFollowing_count();
        int fansNum = data.getFans_count();
        int zanNum = data.getLike_count();
        tvPersonalTopAttention.setText(String.valueOf(attentionNum));
        tvPersonalTopFans.setText(String.valueOf(fansNum));
        tvPersonalTopZan.setText(String.valueOf(zanNum));
        ImageUtils.loadPersonalPageBg(ivHeadBg, data.getBg_image());
        // getWidth is 0 if the avatar has not been laid out yet, so the size passed can be 0 on
        // the first bind.
        ImageUtils.loadUserAvatar(ivAvatar, data.getAvatar(), ivAvatar.getWidth(), data.avatarBgColor);
        // Badges are set only when an avatar URL exists. Otherwise the badge view keeps any
        // earlier content.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            bvPersonalInfoLarge.setBadges(data.getBadges());
        }
        if (TextUtils.isEmpty(data.getSignature())) {
            // Default signature shown when the user has none.
            tvTopSign.setText("星球航行中，又酷又神秘(๑• ₃ •)۶з");
        } else {
            tvTopSign.setText(data.getSignature());
        }
        if (TextUtils.isEmpty(data.city)) {
            tvCity.setVisibility(View.GONE);
        } else {
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(data.city);
        }
        ivPersonalHeadOnline.setVisibility(data.online ? View.VISIBLE : View.GONE);
        // Visitor view: the following counter is hidden, fans is made non-clickable, and the star
        // list appears only when non-empty. setTopRecycle must run before setNewData because it
        // creates the adapter on first use. The owner never sees the star list.
        if (targetUid != myUid || targetUid == 0) {
            llPersonalTopAttention.setVisibility(View.GONE);
            llPersonalTopFans.setClickable(false);
            if (data.getStars() != null && data.getStars().size() != 0) {
                llPersonalStars.setVisibility(View.VISIBLE);
                setTopRecycle();
                personalStarAdapter.setNewData(data.getStars());
            } else {
                llPersonalStars.setVisibility(View.GONE);
            }
        } else {
            llPersonalStars.setVisibility(View.GONE);
        }

        if (data.photoFrame == null) {
            lottieAvatarPersonalDiy.cancelAnimation();
            lottieAvatarPersonalDiy.setVisibility(View.GONE);
        } else {
            lottieAvatarPersonalDiy.setVisibility(View.VISIBLE);
            // 75dp is the avatar size; initLottieAvatar adds 47dp, so the frame is a 122dp square.
            initLottieAvatar(data.photoFrame, DisplayUtil.dip2px(getContext(), 75));
        }

        // Shown only when isVerify equals 1. String.valueOf turns a null verifyInfo into the text
        // "null".
        if (this.userInfoModel.isVerify == 1) {
            tvVerifyInfo.setVisibility(VISIBLE);
            tvVerifyInfo.setText(String.valueOf(this.userInfoModel.verifyInfo));
        } else {
            tvVerifyInfo.setVisibility(GONE);
        }
        // Uses the stored targetUid, not any id from the model.
        tvTopUid.setText("Star号：" + targetUid);
    }

    /**
     * Adds or subtracts one from the cached fan count, with a floor of 0, and writes it back to
     * the model so repeated toggles add up. For example, 5 with a follow gives 6, and 0 with an
     * unfollow stays 0. Before any bind it just shows "0".
     */
    public void onFollowStatusChanged(boolean isFollow) {
        if (userInfoModel == null) {
            tvPersonalTopFans.setText("0");
        } else {
            int fansNum = userInfoModel.getFans_count();
            fansNum = Math.max(0, fansNum + (isFollow ? 1 : -1));
            userInfoModel.setFans_count(fansNum);
            tvPersonalTopFans.setText(String.valueOf(fansNum));
        }
    }

    @OnClick({R.id.tv_verify_info, R.id.bv_personal_info_large, R.id.ll_personal_top_attention, R.id.ll_personal_top_fans,
            R.id.iv_add_expand, R.id.btn_expand_edit, R.id.iv_add_label, R.id.btn_label_edit, R.id.iv_edit, R.id.bar_back})
    public void onViewClicked(View view) {
        // The bar clicks go to the fragment, so setPersonalInfoActivity must have been called.
        switch (view.getId()) {
            case R.id.bar_back:
                mPersonalInfoFragment.onClickBarBack();
                break;
            case R.id.iv_edit:
                mPersonalInfoFragment.onClickBarEdit();
                break;
            case R.id.bv_personal_info_large:
                WebKitParam param = new WebKitParam();
                Pair<String, String> token = TokenManager.getInstance().getToken();
                param.setTitle("徽章中心");
                // The query carries the logged-in user's uid (not targetUid) and the first element
                // of the token pair.
                param.setUrl(HttpHost.H5_BADGES_DETAILS + String.format("uid=%d&access_token=%s", UserManager.ins().getUid(), token.first));
                WebActivity.openLink(getContext(), param, false, false, false, 0);
                break;
            case R.id.ll_personal_top_attention:
                // A login is required; otherwise the login dialog opens. The video player is
                // released before leaving the page.
                if (UserManager.ins().isUserLoggedIn()) {
                    RecordPlayManager.instance().releaseVideoPlayer();
                    Intent intent = new Intent();
                    intent.setClass(mContext, UserRelationshipActivity.class);
                    intent.putExtra("showUid", targetUid);
                    //点击的是谁关注的人
                    if (targetUid == UserManager.ins().getUid()) {
                        intent.putExtra("which", 1);
                    } else {
                        intent.putExtra("which", 0);
                    }
                    mActivity.startActivity(intent);
                } else {
                    LoginActivity.startWithDialog(mActivity);
                }
                break;
            case R.id.ll_personal_top_fans:
                if (UserManager.ins().isUserLoggedIn()) {
                    RecordPlayManager.instance().releaseVideoPlayer();
                    Intent intent = new Intent();
                    intent.setClass(mContext, UserRelationshipActivity.class);
                    intent.putExtra("showUid", targetUid);
                    // The fans list uses which=2 for the viewer's own profile and 1 for others. It
                    // is started through mContext, while the following list uses mActivity.
                    if (targetUid == UserManager.ins().getUid()) {
                        intent.putExtra("which", 2);
                    } else {
                        intent.putExtra("which", 1);
                    }
                    mContext.startActivity(intent);
                } else {
                    LoginActivity.startWithDialog(mActivity);
                }
                break;
            case R.id.iv_add_expand:
            case R.id.btn_expand_edit:
                // The tracking event fires for both add and edit. With no card, the editor opens
                // empty with duration 0.
                reportEvent();
                if (cardModel != null) {
                    EditExpandActivity.start(mActivity, cardModel.getDeclaration(), cardModel.getAudio_url(), cardModel.getAudio_duration());
                } else {
                    EditExpandActivity.start(mActivity, null, null, 0);
                }
                break;
            case R.id.iv_add_label:
            case R.id.btn_label_edit:
                // Passes the currently bound labels as the starting selection.
                SelectLabelActivity.start(mActivity, labelModel.getData());
                break;
            case R.id.tv_verify_info:
                startToVerify();
                break;
            default:
                break;
        }
    }

    private void reportEvent() {
        Trackers.sendTrackData(new TrackExpCardEditShow());
    }

    /**
     * Shows the nickname in a toast. It does nothing before onBindData.
     */
    @OnClick({R.id.tv_top_name})
    public void onClickName() {
        if (userInfoModel != null) {
            HqToastUtils.showToast(userInfoModel.getNickname());
        }

    }

    /**
     * Copies the nickname with a toast confirming it. Returning true consumes the long press, so
     * the click handler does not also run.
     */
    @OnLongClick({R.id.tv_top_name})
    public boolean onLongClickName() {
        if (userInfoModel != null) {
            ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (myClipboard != null) {
                ClipData myClip = ClipData.newPlainText(null, userInfoModel.getNickname());
                myClipboard.setPrimaryClip(myClip);
                HqToastUtils.showToast(mActivity.getString(R.string.has_copy_name, userInfoModel.getNickname()));
            }
        }
        return true;
    }

    /**
     * Clears the stored red-point flag and hides the point at once, so it stays hidden on later
     * binds.
     */
    @OnClick(R.id.rl_information_edit)
    public void onInformationEditClick() {
        EditMyDataActivity.start(mContext);
        StarPrefUtil.setShowInformationRedPoint(false);
        informationRedPoint.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_user_avatar)
    public void onClickAvatar() {
        // Previews just the one avatar URI. The non-null model check means onBindData has already
        // created imageWatcherHelper.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getAvatar())) {
            ArrayList<Uri> list = new ArrayList<>();
            list.add(Uri.parse(userInfoModel.getAvatar()));
            imageWatcherHelper.show(list, 0);
        }
    }

    @BindView(R.id.tv_thread_list_title)
    TextView tvThreadListTitle;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_personal_top_zan)
    TextView tvPersonalTopZan;

    /**
     * @return 返回true 则执行了onkeyback
     */
    public boolean onBackPressed(){
        // Gives the open image preview the first chance at the back key. false tells the host to
        // handle back itself.
        if(imageWatcherHelper != null) {
            if(imageWatcherHelper.handleBackPressed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the verification explanation page without adding a token.
     */
    private void startToVerify() {
        WebKitParam param = new WebKitParam();
        param.setTitle("V认证说明");
        param.setUrl(HttpHost.H5_VERIFY);
        WebActivity.openLink(getContext(), param, false, false, false, 0);
    }
    private PersonalStarAdapter personalStarAdapter;

    /**
     * One-time setup of a horizontal list with nested scrolling off. The click handler reads
     * userInfoModel's stars at the moment of the click, so it follows the latest bind.
     */
    private void setTopRecycle() {
        if (personalStarAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewStar.setLayoutManager(linearLayoutManager);
            recyclerViewStar.setNestedScrollingEnabled(false);
            personalStarAdapter = new PersonalStarAdapter();
            recyclerViewStar.setAdapter(personalStarAdapter);
            personalStarAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                if (userInfoModel != null && !CollectionUtils.isEmpty(userInfoModel.getStars())) {
                    UserInfoModel.StarsBean userStarsBean = userInfoModel.getStars().get(position);
                    StarActivity.start(mActivity, userStarsBean.getId(), 1008);
                }
            });
        }
    }

    private static final String TAG = "PersonalInfoTopView";

    /**
     * 加载头像框
     */
    private void initLottieAvatar(final PhotoFrameBean photoFrame, int avatarSize) {
        // An empty link hides the frame and stops any animation still playing.
        if (TextUtils.isEmpty(photoFrame.link)) {
            lottieAvatarPersonalDiy.cancelAnimation();
            lottieAvatarPersonalDiy.setVisibility(View.GONE);
            return;
        }
        String url = photoFrame.link;
        String id = photoFrame.id;
        lottieAvatarPersonalDiy.setVisibility(View.VISIBLE);
        // Enlarges the square frame by 47dp on both sides of the given avatar size.
        avatarSize = avatarSize + DisplayUtil.dip2px(getContext(), 47);
        ViewGroup.LayoutParams layoutParams = lottieAvatarPersonalDiy.getLayoutParams();
        layoutParams.width = avatarSize;
        layoutParams.height = avatarSize;
        lottieAvatarPersonalDiy.setRenderMode(RenderMode.HARDWARE);

        // 已缓存的头像框文件直接使用，否则先下载
        File file = FileUtils.getAvataBgFile(id + ".zip");
        // The cache file is named by frame id. A zero-length file counts as missing and is
        // downloaded again.
        boolean exists = file.exists();
        if (exists && file.length() > 0) {
            showAvataBg(file.getPath());
        } else {
            DownFileUtils.downloadFile(url, file, new DownFileUtils.DownloadFileCallBack() {
                @Override
                public void onFailure(String error) {
                    if (!TextUtils.isEmpty(error)) {
                        Logger.d(TAG,error);
                    }

                }

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onSuccess(String path) {
                    // Shows the frame from the path the download reports.
                    showAvataBg(path);
                }
            });
        }
    }

    private void showAvataBg(final String path) {
        // Posted to the main handler because the download callback may arrive on another thread
        // and the views must be updated there.
        ThreadPoolManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    //从本地zip文件加载头像框
                    final File file = new File(path);
                    final FileInputStream is = new FileInputStream(file);
                    // Lottie parses the zip asynchronously, and the listeners below receive the
                    // result.
                    LottieTask<LottieComposition> task = LottieCompositionFactory.fromZipStream(new ZipInputStream(is), null);

                    task.addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition result) {
                            // The composition is applied and played only when getImages is
                            // non-null. Otherwise it is just logged.
                            if (result.getImages() != null) {
                                Logger.d(TAG, String.valueOf(result));
                                lottieAvatarPersonalDiy.setComposition(result);
                                lottieAvatarPersonalDiy.playAnimation();
                            }else {
                                Logger.d(TAG, "---" + result);
                            }
                        }
                    });


                    task.addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable result) {
                            Logger.d(TAG, String.valueOf(result));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.tv_top_uid)
    public void onClickCopyUid() {
        // Copies the shown targetUid. The toast appears only when the clipboard service is
        // available.
        ClipData myClip = ClipData.newPlainText("", String.valueOf(targetUid));
        ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (myClipboard != null) {
            myClipboard.setPrimaryClip(myClip);
            HqToastUtils.showToast("复制Star号成功");
        }

    }

    /**
     * Takes effect only if the host registers this view as a lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        AudioPlayerManager.INSTANCE.releaseVideoPlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AudioPlayerManager.INSTANCE.releaseVideoPlayer();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with code 1111 and RESULT_OK rebuilds the card from the editor's extras; a
        // missing duration becomes 0. The new card then goes through onBindCardData.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            CardModel model = new CardModel();
            model.setDeclaration(data.getStringExtra("expand_content"));
            model.setAudio_url(data.getStringExtra("audio_url"));
            model.setAudio_duration(data.getIntExtra("audio_duration", 0));
            onBindCardData(model);
        } else if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
            LabelModel model = new LabelModel();
            model.setData((List) data.getSerializableExtra("labels"));
            onBindLabelData(model);
        }
    }

    @OnClick(R.id.iv_see_live)
    public void onClickSeeLive() {
    }
}
