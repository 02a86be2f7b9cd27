/*
 * Shows a star's profile page: cover, logo, name, intro, member and thread counts, a grid of
 * members, and a bottom button whose action depends on where the page was opened from, login state
 * and membership. The static start overloads log a "StarProfile" trace and analytics event with
 * the origin code, then launch the page with intent extras. onCreate reads those extras and
 * decides inStar and isSpecialEntrance. It then either leaves the jump to StarActivity to the
 * global layout listener, or asks the view model for the details and the first members. LiveData
 * observers fill the views through setDetailData; join and leave results post EventBus events and
 * finish the page.
 */
package com.pelvonia.amino.star.activty;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.adapter.StarMemberAdapter;
import com.pelvonia.amino.star.event.LeaveStarEvent;
import com.pelvonia.amino.star.event.ReflashHomeDataEvent;
import com.pelvonia.amino.star.event.UpdateMyStarEvent;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.utils.ExperimentManager;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.viewmodel.StarDetailViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.ShowPicUtils;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StarDetailActivity extends BaseViewModelActivity<StarDetailViewModel> {

    /**
     * Origin codes carried in the "from_page" extra. Every start overload sends them to tracking
     * as strings, and onCreate changes behaviour for 1 and 16 (special entrance) and for 2 and 10
     * (inStar).
     */
    public static final int FROM_OTHER = 0;
    public static final int FROM_SQUARE_FEED = 1;
    public static final int FROM_THREAD_DETAIL_TOP = 2;
    public static final int FROM_MYSTAR_DISCOVER = 3;
    public static final int FROM_SEARCH = 4;
    public static final int FROM_PERSONAL_INFORMAITON_ADDSTAR = 5;
    public static final int FROM_LEADERBOARD_STAR = 6;
    public static final int FROM_MYSTAR_MINE = 7;
    public static final int PERSONAL_INFO_TOP = 8;
    public static final int CATCH_FAN = 9;
    public static final int STAR_ACTIVITY = 10;
    public static final int FROM_STAR_DETAIL = 11;
    public static final int FROM_CHAT_ROOM = 12;

    public static final int FROM_SQUARE_RECOMMEND_HEAD = 13;
    public static final int FROM_MYSTAR_RECOMMEND = 14;
    public static final int FROM_ROUTE = 15;//外链路由
    public static final int FROM_SQUARE_FEED_DETAIL_PAGE = 16;
    public static final int FROM_ALLIANCE = 17;


    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.tv_thread_name)
    TextView tvThreadName;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_bottom)
    TextView tvBottom;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.rv_member)
    RecyclerView rvMember;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.tv_thread_count)
    TextView tvThreadCount;

    @BindView(R.id.rl_other_view)
    RelativeLayout rlOtherView;

    @BindView(R.id.lottie_view)
    LottieAnimationView lottieView;

    @BindView(R.id.view_bg)
    View viewBg;

    /**
     * Stays 0 when the extra is missing; onCreate then falls back to the starDetail parsed from
     * the "starDetail" extra.
     */
    private int star_id;

    private StarDetailModel starDetail;

    private StarMemberAdapter starMemberAdapter;


    /**
     * Built in setDetailData only when the star has a logo: the logo view at key 0 and, in
     * pictureList, the logo's Uri.
     */
    private SparseArray<ImageView> imageGroupList;
    private ArrayList<Uri> pictureList;

    /**
     * Created in initViews; onBackPressed gives it the first chance to handle back.
     */
    private ImageWatcherHelper imageWatcherHelper;

    /**
     * Read from the "main_color" extra with default 0 and passed on to StarMemberActivity.
     */
    private int mainColor;

    private boolean isMember;//是不是作为成员进入

    private String coverBg;

    private String starCoverBg;

    private int fromPage;//引流来源位置

    public static final String JOIN_STAR_FLAG = "join_star_flag";
    /**
     * Read from the JOIN_STAR_FLAG extra with default 0; every start overload fills that extra
     * from ExperimentManager at launch time.
     */
    private int mJoinStarFlag;

    /**
     * True only for from_page 1 or 16. It makes the layout listener jump to StarActivity whatever
     * the membership.
     */
    private boolean isSpecialEntrance = false;

    /**
     * Set by setDetailData when the page is not inStar, the user is logged in and has already
     * joined. The layout listener then hides the backdrop and rlOtherView.
     */
    private boolean searchJoinedFlag = false;

    public static void start(Context context, int star_id) {
        start(context, star_id, FROM_OTHER);
    }

    /**
     * This overload does not send "is_member". The page therefore opens as a non-member.
     */
    public static void start(Context context, int star_id, int fromPage) {
        // The context is cast to Activity for tracking, so calling any start overload with a
        // non-Activity context throws ClassCastException.
        HashMap<String, Object> map = new HashMap<>();
        map.put("StarProfileOrigin", String.valueOf(fromPage));
        TrackerUtility.leaveTrace(((Activity) context),
                "StarProfile", "StarProfile", map);

        HashMap<String, String> map_mu = new HashMap<>();
        map_mu.put("StarProfileOrigin", "" + fromPage);
        MobclickAgent.onEvent(context, "StarProfile", map_mu);

        Intent intent = new Intent(context, StarDetailActivity.class);
        intent.putExtra("star_id", star_id);
        intent.putExtra("from_page", fromPage);
        // The experiment flag is captured when the page is launched, not when it is created.
        intent.putExtra(StarDetailActivity.JOIN_STAR_FLAG, ExperimentManager.getInstance().getJoinStarFlag());
        ContextCompat.startActivity(context, intent);
    }

    public static void start(Context context, int star_id, boolean isMember) {
        start(context, star_id, isMember, FROM_OTHER);
    }

    /**
     * Same tracking as the overload above, but this one also sends "is_member" and launches
     * through context.startActivity.
     */
    public static void start(Context context, int star_id, boolean isMember, int fromPage) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("StarProfileOrigin", String.valueOf(fromPage));
        TrackerUtility.leaveTrace(((Activity) context),
                "StarProfile", "StarProfile", map);

        HashMap<String, String> map_mu = new HashMap<>();
        map_mu.put("StarProfileOrigin", "" + fromPage);
        MobclickAgent.onEvent(context, "StarProfile", map_mu);

        Intent intent = new Intent(context, StarDetailActivity.class);
        intent.putExtra("star_id", star_id);
        intent.putExtra("is_member", isMember);
        intent.putExtra("from_page", fromPage);
        intent.putExtra(StarDetailActivity.JOIN_STAR_FLAG, ExperimentManager.getInstance().getJoinStarFlag());

        context.startActivity(intent);
    }

    /**
     * Also passes the cover images and a Bundle of launch options. Passing coverBg lets onCreate
     * draw the cover before the details arrive.
     */
    public static void start(Context context, Bundle bundle, int star_id, boolean isMember,
                             int fromPage, String coverBg, String starCoverBg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("StarProfileOrigin", String.valueOf(fromPage));
        TrackerUtility.leaveTrace(((Activity) context),
                "StarProfile", "StarProfile", map);

        HashMap<String, String> map_mu = new HashMap<>();
        map_mu.put("StarProfileOrigin", "" + fromPage);
        MobclickAgent.onEvent(context, "StarProfile", map_mu);

        Intent intent = new Intent(context, StarDetailActivity.class);
        intent.putExtra("star_id", star_id);
        intent.putExtra("is_member", isMember);
        intent.putExtra("from_page", fromPage);
        intent.putExtra("cover_bg", coverBg);
        intent.putExtra("star_cover_bg", starCoverBg);
        intent.putExtra(StarDetailActivity.JOIN_STAR_FLAG, ExperimentManager.getInstance().getJoinStarFlag());

        context.startActivity(intent, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_detail;
    }

    @Override
    protected Class<StarDetailViewModel> getViewModelClass() {
        return StarDetailViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // None of the start overloads in this class set "starDetail"; it is only present when
        // another caller puts the model in as JSON.
        starDetail = Jsons.parseJson(getIntent().getStringExtra("starDetail"), StarDetailModel.class);
        // The value read here is replaced a few lines below by a choice based on from_page.
        inStar = getIntent().getBooleanExtra("inStar", false);
        star_id = getIntent().getIntExtra("star_id", 0);
        mainColor = getIntent().getIntExtra("main_color", 0);
        coverBg = getIntent().getStringExtra("cover_bg");
        starCoverBg = getIntent().getStringExtra("star_cover_bg");
        isMember = getIntent().getBooleanExtra("is_member", false);
        // The default of 100 matches no FROM_ constant. An intent without "from_page" counts as
        // neither a special nor an in-star entry.
        int fromPageExtra = getIntent().getIntExtra("from_page", 100);
        // Unlike fromPageExtra, this defaults to FROM_OTHER. It is the value forwarded to
        // StarActivity.start.
        fromPage = getIntent().getIntExtra("from_page", FROM_OTHER);

        if (fromPageExtra == StarDetailActivity.FROM_SQUARE_FEED_DETAIL_PAGE
                || fromPageExtra == StarDetailActivity.FROM_SQUARE_FEED) {
            isSpecialEntrance = true;
        }

        mJoinStarFlag = getIntent().getIntExtra(StarDetailActivity.JOIN_STAR_FLAG, 0);
        // inStar is true only for from_page 2 or 10. For example, from_page 10 gives inStar true,
        // so the bottom button manages, leaves or joins instead of jumping straight to the star.
        if (fromPageExtra == StarDetailActivity.FROM_THREAD_DETAIL_TOP
                || fromPageExtra == StarDetailActivity.STAR_ACTIVITY) {
            inStar = true;
        } else {
            inStar = false;
        }

        //直接隐藏底板
        if (!inStar && isMember && isSpecialEntrance) {
            viewBg.setVisibility(View.GONE);
        }

        // These sizes are read before the first layout pass, so getWidth and getHeight still
        // return 0 here.
        if (!TextUtils.isEmpty(coverBg)) {
            if (TextUtils.isEmpty(starCoverBg)) {
                ImageUtils.loadStarCover(ivCover, coverBg, ivCover.getWidth(), ivCover.getHeight(), true);
            } else {
                ImageUtils.loadStarCover(ivCover, coverBg, ivCover.getWidth(), ivCover.getHeight(), true, starCoverBg);
            }
        }


        // Registered before the early return below, so members and special entrances are still
        // forwarded from the first layout.
        ivCover.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        // 以成员身份进入时由布局监听直接跳转star
        if (!inStar && isMember) {
            return;
        }

        // Both requests run in parallel. The 15 passed to getStarMember matches the threshold at
        // which the member observer adds the "more" cell.
        if (star_id != 0) {
            activityViewModel.getStarDetail(star_id);
            activityViewModel.getStarMember(star_id, 0, 15);
        } else {
            // Without a star_id, the passed-in model is shown at once and only members are
            // fetched. If both are missing, nothing loads.
            if (starDetail != null) {
                activityViewModel.getStarMember(starDetail.id, 0, 15);
                setDetailData();
            }
        }
    }

    @Override
    protected void initViews() {
        imageWatcherHelper = ShowPicUtils.previewPic(this);
        starMemberAdapter = new StarMemberAdapter();
        // Eight columns: a full page of 15 members plus the "more" cell makes 16 cells, which is
        // exactly two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 8);
        rvMember.setLayoutManager(gridLayoutManager);
        rvMember.setAdapter(starMemberAdapter);
        starMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter data, which may end with the synthetic "more" bean
                // added by the member observer.
                List<StarMemberModel.ListBean> list = starMemberAdapter.getData();
                StarMemberModel.ListBean listBean = list.get(position);
                if (listBean == null) return;
                if (listBean.isMore) {
                    //全部成员
                    if (starDetail != null) {
                        // Opening the full member list needs starDetail's id, so taps on "more" do
                        // nothing until the details exist.
                        Intent intSP = new Intent(StarDetailActivity.this, StarMemberActivity.class);
                        intSP.putExtra("star_id", starDetail.id);
                        intSP.putExtra("main_color", mainColor);
                        startActivity(intSP);
                    }
                } else {
                    //个人页面
                    Intent intUP = new Intent(StarDetailActivity.this, PersonalInfoActivity.class);
                    intUP.putExtra("target_uid", list.get(position).uid);
                    startActivity(intUP);
                }
            }
        });
    }

    /**
     * Decided in onCreate from from_page and never changed afterwards. setDetailData and
     * onViewClicked both branch on it.
     */
    private boolean inStar;

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();

        // A null value is ignored; each non-null detail replaces starDetail and redraws every
        // field.
        activityViewModel.mStarDetailModel.observe(this, starDetailModel -> {
            if (starDetailModel != null) {
                this.starDetail = starDetailModel;
                setDetailData();
            }
        });

        // A null or empty member list hides the grid instead of showing an empty one.
        activityViewModel.mStarMemberModel.observe(this, starMember -> {
            if (starMember != null && !CollectionUtils.isEmpty(starMember.list)) {
                rvMember.setVisibility(View.VISIBLE);
                List<StarMemberModel.ListBean> list = starMember.list;
                // The "more" bean is appended to the received list itself. For example, 15 members
                // become 16 items, and the last one opens StarMemberActivity.
                if (list.size() >= 15) {
                    //满15人显示“更多”按钮
                    StarMemberModel.ListBean listBean = new StarMemberModel.ListBean();
                    listBean.isMore = true;
                    list.add(listBean);
                }
                starMemberAdapter.setNewData(list);
            } else {
                rvMember.setVisibility(View.GONE);
            }
        });

        // A join can only start from a tap that requires starDetail to be set, so starDetail.id is
        // available here.
        activityViewModel.joinSuccess.observe(this, objects -> {
            // 加入成功
            rlOtherView.setVisibility(View.INVISIBLE);
            StarActivity.start(this, starDetail.id, FROM_STAR_DETAIL);
            // Called right after startActivity, so the custom fade applies to this switch.
            overridePendingTransition(R.anim.star_detail_to_untransparent, R.anim.star_detail_to_transparent);

            EventBus.getDefault().post(new UpdateMyStarEvent());

            finish();
        });

        // Three events are posted so the other screens refresh their star lists and home data
        // before this page closes.
        activityViewModel.leaveSuccess.observe(this, result -> {
            HqToastUtils.showToast("退出成功，以后常回来看看吖！");
            EventBus.getDefault().post(new LeaveStarEvent());
            EventBus.getDefault().post(new ReflashHomeDataEvent());
            EventBus.getDefault().post(new UpdateMyStarEvent());
            finish();
        });
    }

    /**
     * Callers in this class only call this with starDetail set. The null checks cover only the
     * tracking maps, and the lines after them dereference starDetail directly.
     */
    private void setDetailData() {
        HashMap<String, Object> map = new HashMap<>();
        if (starDetail != null)
            map.put("star_id", String.valueOf(starDetail.id));
        TrackerUtility.leaveTrace(this, "StarProfile",
                "StarProfile", map);
        HashMap<String, String> map_mu = new HashMap<>();
        if (starDetail != null)
            map_mu.put("star_id", String.valueOf(starDetail.id));
        MobclickAgent.onEvent(this, "StarProfile", map_mu);

        tvNumber.setText(String.valueOf(starDetail.memberCount));
        tvThreadCount.setText(String.valueOf(starDetail.threadCount));
        tvContent.setText(starDetail.intro);
        // More than 7 characters switches to the smaller size: an 8-character name gets 18sp, a
        // 7-character name 28sp. A null name would throw here.
        if (starDetail.name.length() > 7) {
            tvThreadName.setTextSize(18.0f);
        } else {
            tvThreadName.setTextSize(28.0f);
        }
        tvThreadName.setText(starDetail.name);

        if (!TextUtils.isEmpty(starDetail.logo)) {
            // The 80dp logo size is converted to pixels for the image request.
            int size = DisplayUtil.dip2px(this, 80.0f);
            ImageUtils.loadStarAvatar(ivLogo, starDetail.logo, size, true);
            imageGroupList = new SparseArray<>();
            imageGroupList.put(0, ivLogo);
            pictureList = new ArrayList<>();
            pictureList.add(Uri.parse(starDetail.logo));
        }

        // The server cover is drawn only when no coverBg was passed, so it never overwrites the
        // cover drawn in onCreate.
        if (!TextUtils.isEmpty(starDetail.cover) && TextUtils.isEmpty(coverBg)) {
            ImageUtils.loadStarCover(ivCover, starDetail.cover, ivCover.getWidth(), ivCover.getHeight(), true);
        }

        // Inside a star, the creator gets the manage button, a member gets leave and anyone else
        // gets join; logged-out users get no button.
        if (inStar) {
            if (UserManager.ins().isUserLoggedIn()) {
                if (UserManager.ins().getUid() == starDetail.creator_id) {
                    //给star管理页用
                    tvBottom.setText(R.string.manage_my_star);
                    tvBottom.setBackgroundResource(R.drawable.star_detail_button_blue);
                } else {
                    if (isMember) {
                        tvBottom.setText("退出 Star");
                        tvBottom.setBackgroundResource(R.drawable.star_detail_button_red);
                    } else {
                        tvBottom.setText("加入 Star");
                        tvBottom.setBackgroundResource(R.drawable.star_detail_button_green);
                    }
                }
            } else {
                tvBottom.setVisibility(View.GONE);
            }
        } else {
            // Outside a star, a user who has already joined is forwarded straight to StarActivity
            // and this page finishes. searchJoinedFlag covers a layout pass that runs before the
            // finish takes effect.
            if (UserManager.ins().isUserLoggedIn()) {
                tvBottom.setBackgroundResource(R.drawable.star_detail_button_green);
                if (starDetail.joined) {
                    searchJoinedFlag = true;
                    // 已加入时直接跳转star
                    StarActivity.start(this, starDetail.id, fromPage);
                    overridePendingTransition(R.anim.star_detail_to_untransparent, R.anim.star_detail_to_transparent);
                    finish();
                } else {
                    tvBottom.setText("加入 Star");
                }
            } else {
                // Logged-out users see "enter"; the click handler then opens StarActivity without
                // joining.
                tvBottom.setBackgroundResource(R.drawable.star_detail_button_green);
                tvBottom.setText("进入 Star");
            }
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_bottom})
    public void onViewClicked(View view) {
        // ButterKnife routes clicks on both the close icon and the bottom button here.
        switch (view.getId()) {
            case R.id.iv_close:
                lottieView.cancelAnimation();
                finish();
                break;
            case R.id.tv_bottom:
                // Taps on the bottom button are ignored until the details have loaded.
                if (starDetail == null) return;
                if (UserManager.ins().isUserLoggedIn()) {
                    // 已登录
                    if (inStar) {
                        // 从star里面过来的根据类型进行分配
                        if (UserManager.ins().getUid() == starDetail.creator_id) {
                            //作为管理员用h5管理star
                            onClickEditStar();
                        } else {
                            //成员场景
                            DialogUtil.showIOSTwoAlertDialog(this, "真的要与小伙伴们告别吗o(╥﹏╥)o", "",
                                    true, "放弃", "离开", new AminoDialogTwoButton.OnDialogBtnClickListener() {
                                        @Override
                                        public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                                            activityViewModel.leaveStar(starDetail.id);
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    } else {
                        // This mirrors setDetailData's forwarding, for a tap that comes before
                        // that jump finishes the page.
                        if (starDetail.joined) {
                            StarActivity.start(this, starDetail.id, fromPage);
                            overridePendingTransition(R.anim.star_detail_to_untransparent, R.anim.star_detail_to_transparent);
                            finish();
                        } else {
                            // join star
                            // 埋点
                            TrackerUtility.leaveTrace(this, "StarProfileJoinClick");
                            MobclickAgent.onEvent(this, "StarProfileJoinClick");

                            // The join request is sent only from onAnimationEnd, so it starts once
                            // the animation finishes. The bottom button comes back at that moment,
                            // before the join result arrives.
                            lottieView.setVisibility(View.VISIBLE);
                            tvBottom.setVisibility(View.GONE);
                            lottieView.playAnimation();
                            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Keeps the animation view from taking taps while it plays.
                                    lottieView.setClickable(false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    activityViewModel.joinStar(UserManager.ins().getUid(), starDetail.id);
                                    lottieView.setVisibility(View.GONE);
                                    tvBottom.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });

                        }
                    }
                } else {
                    // Without login there is no join. The tap simply opens the star and closes
                    // this page.
                    StarActivity.start(this, starDetail.id, fromPage);
                    overridePendingTransition(R.anim.star_detail_to_untransparent, R.anim.star_detail_to_transparent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops any join animation first. Back only leaves the page when the image preview does
        // not consume it.
        lottieView.cancelAnimation();
        if (!imageWatcherHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Decides, on the first layout, whether to forward to StarActivity or to reveal the detail
     * panel.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: from_page 1 with is_member false still forwards, because
                    // isSpecialEntrance alone is enough.
                    if ((!inStar && isMember) || isSpecialEntrance) {
                        // 当是从成员进入star详情， 或者点了底下的进入star直接跳转star入口
                        viewBg.setVisibility(View.GONE);
                        // Removed at once so it runs only once; otherwise every later layout pass
                        // would post another delayed jump.
                        ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);

                        // This waits 500 ms after the first layout before opening StarActivity and
                        // finishing this page, unless the page has been closed or has left meanwhile.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                // This uses the star_id field rather than starDetail, because the
                                // member path never fetches details. It is 0 when only the
                                // "starDetail" extra was given.
                                StarActivity.start(StarDetailActivity.this, star_id, fromPage);
                                overridePendingTransition(R.anim.star_detail_to_untransparent, R.anim.star_detail_to_transparent);
                                finish();
                            }
                        }, 500);
                    } else {
                        if (rlOtherView != null) {
                            // searchJoinedFlag means setDetailData has already started the jump to
                            // StarActivity, so the panel stays hidden.
                            if (searchJoinedFlag) {
                                viewBg.setVisibility(View.GONE);
                                rlOtherView.setVisibility(View.GONE);
                            } else {
                                rlOtherView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            };


    /**
     * 进入star管理界面
     */
    private void onClickEditStar() {
        if (starDetail == null) return;
        WebKitParam param = new WebKitParam();
        // The token's first element is cast to String and appended as access_token.
        Pair token = TokenManager.getInstance().getToken();
        param.setTitle(getString(R.string.edit_star));
        // The query is built from the base address, for example star id 12 and uid 34 give
        // "star=12&uid=34&access_token=" followed by the token.
        param.setUrl(HttpHost.H5_STAR_SINGLE_MANAGE + String.format("star=%d&uid=%d&access_token=",
                starDetail.id,
                UserManager.ins().getUid()) + (String) token.first);
        WebActivity.openLink(this, param, false, false, false, 0);
    }
}
