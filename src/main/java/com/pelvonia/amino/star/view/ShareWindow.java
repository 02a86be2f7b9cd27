/*
 * Builds and drives a share popup with a fixed row of share-target buttons and a toolbar of
 * actions such as copy link, collect, stick, delete and report, rebuilt for each entry point.
 * Callers first wire it to a ShareViewModel through setupSubscribes, then call a start method;
 * that method records the entry point in from, stores the model being shared, rebuilds the toolbar
 * through initToolbar and asks the view model for share content. The shareContent observer then
 * shows the window. Click handlers read from and the stored models at click time, then pass work
 * to ShareViewModel, YMshareUtil or web pages. The context must be an Activity, since it is cast
 * to one throughout.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.CheckApkExist;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.view.BasePopupWindow;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mainpage.event.AnswerShareEvent;
import com.pelvonia.amino.star.activty.StarMessageActivity;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.dialog.StarSelectTagDialog;
import com.pelvonia.amino.star.event.ShareClickEvent;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.ShareContentModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.star.viewmodel.StarTagDialogViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.YMshareUtil;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 小星星-分享
 *
 */

public class ShareWindow extends BasePopupWindow {

    /**
     * Must be an Activity: the decor view, the dialogs, the login flow and startActivityForResult
     * all cast it.
     */
    private Context context;
    /**
     * Set only by the list-entry startShare overload. The other startShare overload and
     * startShareStar clear it, so after any of those calls at most one of this and detailModel is
     * set.
     */
    private StarThreadsDetailModel threadListItemBean; //列表回复入口的分享
    /**
     * Thread shared from the detail-style entry. The collect observer and the sticky and highlight
     * setters update this and threadListItemBean in place, so a later initToolbar shows the new
     * state.
     */
    private StarThreadsDetailModel detailModel;
    /**
     * Entry point, one of the FROM_ constants. It picks the toolbar items in initToolbar, routes
     * share-app and copy-link clicks, and sets the share type in onClickShareApp.
     */
    private int from;
    /**
     * Image for FROM_PHOTO shares and for the save-picture callback. The five-argument startShare
     * overload sets it to an empty string, which makes a photo share stop with the failure toast.
     */
    private String imageUrl;
    private OnSavePicListener onSavePicListener;
    private IShareWindowListener shareWindowListener;
    /**
     * One shared instance: init changes leftMargin for each app item and passes copies, but every
     * toolbar item then gets this same object. After init it keeps the last margin set, 18dp when
     * there are two or more share items.
     */
    private LinearLayout.LayoutParams layoutParams;
    private AnimationDialogManager animationDialogManager;
    private StarTagDialogViewModel mStarTagDialogViewModel;
    private StarSelectTagDialog mStarSelectTagDialog = null;
    /**
     * Payload for answer and newbie-gift shares. Their share and copy-link paths read title,
     * content, url and image from it.
     */
    private AnswerShareEvent mAnswerShareEvent;
    private int recommendFrom;
    /**
     * Passed to the experience dialog after a successful share; startShareStar forces it to true.
     */
    private boolean mIsStarEntry;

    /**
     * 列表内容单击时分享
     */
    public static final int FROM_THREAD_LIST = 0;
    /**
     * 小星星内的分享
     */
    public static final int FROM_STAR_MORE = 1;
    /**
     * 帖子详情页的分享
     */
    public static final int FROM_THREAD_MORE = 2;
    /**
     * h5 分享
     */
    public static final int FROM_H5 = 3;
    public static final int FROM_THREAD_MORE_CIRCLE = 4; //圈子列表入口的分享
    public static final int FROM_THREAD_MORE_PERSONAL = 5; //个人页入口的分享
    public static final int FROM_PHOTO = 6; //图片墙入口的分享
    public static final int FROM_STAR_SHARE = 7; //小星星搜索入口分享
    /**
     * Sends share-app clicks to onGuoManClickShareApp, and makes copy link use the answer event
     * URL instead of the view model content.
     */
    public static final int FROM_ANSWER_SHARE = 8;
    public static final int FROM_PERSONAL_INFO = 9; //个人信息页面-分享
    public static final int FROM_THREAD_SEARCH = 10; //小星星贴子列表搜索入口分享
    public static final int FROM_LIVE_ROOM = 12; //小星星直播间的分享
    /**
     * Sends share-app clicks to onNewBieGiftClickShare; copy link also uses the answer event URL.
     */
    public static final int FROM_NEWBIE_GIFT = 13; // 新手礼包


    @BindView(R.id.window_tv_cancel)
    protected TextView tvCancel;
    @BindView(R.id.layout_share_toolbar_container)
    protected LinearLayout toolbarContainer;
    @BindView(R.id.layout_share_app_container)
    protected LinearLayout shareAppContainer;
    @BindView(R.id.window_share_title)
    protected TextView tvTitle;
    /**
     * Set by setupSubscribes. Every start method except startShareAnswer, and most click handlers,
     * dereference it, so setupSubscribes must run before any of them.
     */
    ShareViewModel shareViewModel;

    public ShareWindow(Context context) {
        super(context);

        this.context = context;
        animationDialogManager = new AnimationDialogManager();
        // Binding must come before init, which adds views to the bound shareAppContainer.
        ButterKnife.bind(this, rootLayout);
        init();
    }

    /**
     * Adds one share-target button per entry of the share_items string array. The first gets a
     * 26dp left margin and the rest 18dp.
     */
    private void init() {
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        String[] shareItems = context.getResources().getStringArray(R.array.share_items);

        int padding = DisplayUtil.dip2px(context, 18);
        for (int i = 0; i < shareItems.length; i++) {
            if (0 == i) {
                layoutParams.leftMargin = DisplayUtil.dip2px(context, 26);
            } else {
                layoutParams.leftMargin = padding;
            }

            View view = createAppItems(i, shareItems[i]);
            // A copy is passed because layoutParams is changed again on the next pass; passing the
            // shared object would give every button the last margin.
            shareAppContainer.addView(view, new LinearLayout.LayoutParams(layoutParams));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_share;
    }

    public void setShareWindowListener(IShareWindowListener shareWindowListener){
        this.shareWindowListener = shareWindowListener;
    }

    /**
     * Wires the tag-picking dialog as well as the share observers. The select-tag dialog is
     * created once and reused on later calls. Each non-empty starTagsModel emission inserts a
     * tag-type toolbar item and gives the tags to the dialog.
     */
    public void setupSubscribes(LifecycleOwner lifecycleOwner, ShareViewModel shareViewModel, StarTagDialogViewModel starTagDialogViewModel) {
        mStarTagDialogViewModel = starTagDialogViewModel;
        if (mStarSelectTagDialog == null) {
            mStarSelectTagDialog = new StarSelectTagDialog(context);
        }
        mStarSelectTagDialog.setupSubscribes(lifecycleOwner, starTagDialogViewModel);
        starTagDialogViewModel.starTagsModel.observe(lifecycleOwner, starTagsModels -> {
            // A null or empty tag list adds no tag item, so the toolbar stays as initToolbar built
            // it.
            if (CollectionUtils.isEmpty(starTagsModels)) return;
            addTypeTagView();
            mStarSelectTagDialog.bindData(starTagsModels);
        });
        View decorView = ((Activity) context).getWindow().getDecorView();
        setupSubscribes(lifecycleOwner, shareViewModel, decorView);
    }

    public void setupSubscribes(LifecycleOwner lifecycleOwner, ShareViewModel shareViewModel) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        setupSubscribes(lifecycleOwner, shareViewModel, decorView);
    }

    /**
     * The popup is anchored to decorView when content arrives; the shorter overloads pass the
     * Activity window's decor view.
     */
    public void setupSubscribes(LifecycleOwner lifecycleOwner, ShareViewModel shareViewModel, View decorView) {
        this.shareViewModel = shareViewModel;
        shareViewModel.shareResult.observe(lifecycleOwner, shareItemModel -> {
            if (shareItemModel == null) {
                return;
            }
            ExpModel.ActionExpBean exp = shareItemModel.getAction_exp();
            // Only a result carrying action_exp shows the experience dialog and calls
            // onShareSuccess; a null exp does nothing.
            if(exp != null) {
                String content;
                // An exp of 0 shows the plain success message; any other value uses the message
                // that goes on to show experience points.
                if(exp.getExp() == 0){
                   content = "分享成功！";
                }else {
                   content = "分享成功！经验值";
                }

                animationDialogManager.showExperienceDialog((Activity) context,
                        content,
                        shareItemModel.getAction_exp(),
                        null, mIsStarEntry);

                if(shareWindowListener != null){
                    shareWindowListener.onShareSuccess();
                }
            }
        });
        // The start methods only request content; the popup is shown here once a non-null model
        // arrives. onClickShareApp and copy link later read this same stored model.
        shareViewModel.shareContent.observe(lifecycleOwner, shareContentModel -> {
            if (shareContentModel == null) return;
            showAsDropDown(decorView);
        });
        shareViewModel.collectedOrNot.observe(lifecycleOwner, aBoolean -> {
            if (aBoolean == null) {
                return;
            }
            // The Boolean is stored in the models as 1 for collected and 0 for not, the same
            // encoding initToolbar compares against 1.
            int newFavoriteType = aBoolean ? 1 : 0;
            if (threadListItemBean != null) {
                threadListItemBean.isFavorite = newFavoriteType;
            }
            if (detailModel != null) {
                detailModel.isFavorite = newFavoriteType;
            }

            HqToastUtils.showToast(newFavoriteType == 1? R.string.collect_success : R.string.cancel_collect_success);
            if(shareWindowListener != null){
                shareWindowListener.onCollectedOrNot(aBoolean);
            }
        });

    }

    /**
     * Keeps the stored sticky flag in step after a stick or unstick, so the next start call shows
     * stick or stickied correctly.
     */
    public void updateStickyStatus(int isSticky) {
        if (threadListItemBean != null) {
            threadListItemBean.isSticky = isSticky;
        }

        if (detailModel != null) {
            detailModel.isSticky = isSticky;
        }
    }

    /**
     * Same as updateStickyStatus, for the highlight flag passed into initToolbar.
     */
    public void updateHighlightStatus(int status) {
        if (threadListItemBean != null) {
            threadListItemBean.isHighlight = status;
        }

        if (detailModel != null) {
            detailModel.isHighlight = status;
        }
    }

    /**
     * Entry from a thread list item. It clears detailModel, builds the toolbar from the item's own
     * flags and roles, and requests content with its recommendToken. The item must be non-null,
     * and nothing shows until shareContent emits.
     */
    public void startShare(int from, StarThreadsDetailModel threadListItemBean, String recommendFrom, int type, boolean isStar) {
        this.from = from;
        this.threadListItemBean = threadListItemBean;
        mIsStarEntry = isStar;
        detailModel = null;
        tvTitle.setText(R.string.share_thread);
        initToolbar(threadListItemBean.isFavorite == 1,
                threadListItemBean.isSticky == 1, threadListItemBean.isHighlight == 1,
                threadListItemBean.uid, threadListItemBean.starCreatorId, recommendFrom,
                threadListItemBean.starId, threadListItemBean.threadId, threadListItemBean.myRole, UserManager.ins().getSuperRole());
        shareViewModel.getShareContent(recommendFrom, threadListItemBean.starId, threadListItemBean.threadId, type, threadListItemBean.recommendToken);
    }

    public void startShare(int from, String fromModel, StarThreadsDetailModel threadsDetailModel, int type, boolean isStar) {
        // Delegates with an empty imageUrl.
        startShare(from, fromModel, threadsDetailModel, "", type, isStar);
    }

    /**
     * Entry from a thread detail model. starCreator is passed as 0 and those toolbars require a
     * non-zero uid, so the creator check never matches. In the circle, search and personal-info
     * toolbars, delete is then offered only for super role 1 or the thread's author.
     */
    public void startShare(int from, String fromModel, StarThreadsDetailModel threadsDetailModel, String imageUrl, int type, boolean isStar) {
        tvTitle.setText(from == FROM_PHOTO ? R.string.share_image : R.string.share_thread);

        this.from = from;
        mIsStarEntry = isStar;
        threadListItemBean = null;
        detailModel = threadsDetailModel;
        this.imageUrl = imageUrl;
        initToolbar(detailModel.isFavorite == 1,
                detailModel.isSticky == 1, detailModel.isHighlight == 1, detailModel.uid,
                0, fromModel, detailModel.starId, detailModel.threadId, detailModel.myRole, UserManager.ins().getSuperRole());
        shareViewModel.getShareContent(fromModel, detailModel.starId, detailModel.threadId, type, detailModel.recommendToken);
    }

    /**
     * 分享小星星
     * @param startId 小星星id
     * @param uid 创建小星星的人是谁
     * @param fromMoreIcon 回复页右侧的更多icon
     */
    public void startShareStar(int startId, int uid, boolean fromMoreIcon) {
        // A second call within 500 ms is ignored, so a double tap does not rebuild the toolbar or
        // request content twice.
        if (BtnClickUtils.isFastDoubleClick(500)) {
            return;
        }
        mIsStarEntry = true;
        threadListItemBean = null;
        detailModel = null;
        tvTitle.setText(R.string.share_star);
        // The more icon gives the full star toolbar; the other star entry gets only copy link.
        from = fromMoreIcon ? FROM_STAR_MORE : FROM_STAR_SHARE;
        // The uid argument goes in as starCreator, which decides between edit and exit star for a
        // logged-in user; the thread fields are zero.
        initToolbar(false, false, false, 0, uid,
                "star", startId, 0, 0, 0);
        shareViewModel.getShareContent("star", startId, 0, -1, "");
    }

    /**
     * 分享果麦回答
     * @param eventBean
     */
    public void startShareAnswer(int from, AnswerShareEvent eventBean) {
        // A double tap or a null event does nothing.
        if (BtnClickUtils.isFastDoubleClick(500) || eventBean == null) {
            return;
        }
        tvTitle.setText("分享至");
        this.from = from;
        this.mAnswerShareEvent = eventBean;
        initToolbar(false, false, false, 0, 0,
                "answer", 0, 0, 0, 0);
        // Shown at once, because answer shares take their content from the event and do not wait
        // for a shareContent emission.
        showAsDropDown(((Activity) context).getWindow().getDecorView());
    }

    public void startShareLiveRoom(int from, String fromModel){
        // An empty source returns before the title or toolbar change.
        if(TextUtils.isEmpty(fromModel)){
            return;
        }
        tvTitle.setText("分享至");
        this.from = from;
        initToolbar(false, false, false, 0, 0,
                "liveroom", 0, 0, 0, 0);
        // Uses the overload that also passes fromModel; the window appears when shareContent
        // emits.
        shareViewModel.getShareContent("liveroom", 0, 0, -1, "", fromModel);
    }

    /**
     * Drops the window listener, stops the animation and the experience dialog, and dismisses.
     * onSavePicListener and the share-result callback are left in place; release clears those.
     */
    public void onDestroy() {
        shareWindowListener = null;
        if (rootLayout != null) {
            rootLayout.clearAnimation();
        }

        if (animationDialogManager != null) {
            animationDialogManager.stopDialog();
        }
        dismiss();
    }

    /**
     * Builds one share-target button. The switch turns the item's position into a tag stored on
     * the view, and that tag is what the click handlers and YMshareUtil receive. Positions 2 and 3
     * swap, so position 2 gets tag 3 and position 3 gets tag 2; positions above 4 keep tag 0.
     */
    private View createAppItems(int item, String name) {
        View view = View.inflate(context, R.layout.item_share, null);
        ImageView ivItem = view.findViewById(R.id.item_share_image);
        TextView tvItem = view.findViewById(R.id.item_share_text);
        tvItem.setText(name);

        int tag = 0;
        int resId = -1;
        switch (item) {
            case 0: //qq
                tag = 0;
                resId = R.drawable.ic_qq;
                break;
            case 1: //qzone
                tag = 1;
                resId = R.drawable.ic_qq_square;
                break;
            case 2: //wechat circle
                tag = 3;
                resId = R.drawable.ic_wechat_square;
                break;
            case 3: //wechat
                tag = 2;
                resId = R.drawable.ic_wechat;
                break;
            case 4: //sina
                tag = 4;
                resId = R.drawable.ic_weibo;
                break;
            default:
                break;
        }

        view.setTag(tag);
        ivItem.setImageResource(resId);
        // The listener reads from at click time, so the same buttons serve every entry point set
        // by later start calls.
        view.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (from == FROM_ANSWER_SHARE) {
                onGuoManClickShareApp((int) v.getTag());
            } else if (from == FROM_NEWBIE_GIFT) {
                onNewBieGiftClickShare((int) v.getTag());
            } else {
                onClickShareApp((int) v.getTag());
            }
        });

        return view;
    }

    /**
     * Dismisses, sets a toast as the share-result callback, and posts the answer event's fields;
     * nothing is posted when no event is stored.
     */
    private void onGuoManClickShareApp(int tag) {
        dismiss();
        YMshareUtil.getInstance().setOnShareResult(() -> HqToastUtils.showToast("分享成功! "));
        if (mAnswerShareEvent != null) {
            YMshareUtil.getInstance().postShare(context, tag, mAnswerShareEvent.title,
                    mAnswerShareEvent.content, mAnswerShareEvent.url,
                    mAnswerShareEvent.image, -1);
        }
    }

    /**
     * Works like onGuoManClickShareApp, except that tag 4 also sends the title as the content. For
     * example, tag 4 posts title, title, url, image, while tag 0 posts title, content, url, image.
     */
    private void onNewBieGiftClickShare(int tag) {
        dismiss();
        YMshareUtil.getInstance().setOnShareResult(() -> HqToastUtils.showToast("分享成功! "));
        if (mAnswerShareEvent != null) {
            String content;
            if (from == FROM_NEWBIE_GIFT) { // 新手特殊
                if (tag == 4) {
                    content = mAnswerShareEvent.title;
                } else {
                    content = mAnswerShareEvent.content;
                }
            } else {
                content = mAnswerShareEvent.content;
            }
            YMshareUtil.getInstance().postShare(context, tag, mAnswerShareEvent.title,
                    content, mAnswerShareEvent.url,
                    mAnswerShareEvent.image, -1);
        }
    }

    /**
     * Dismisses first, then shares the last content the view model posted; if none has arrived it
     * does nothing.
     */
    private void onClickShareApp(int tag) {
        dismiss();
        ShareContentModel model = shareViewModel.shareContent.getValue();
        if (model == null) {
            return;
        }
        // Stores a login type for the chosen target only when its app is installed: tags 0 and 1
        // store 3, tags 2 and 3 store 4, tag 4 stores 5. Any other tag stores 3 with no check.
        switch (tag) {
            case 0:
            case 1:
                if (CheckApkExist.checkQQExist(context)) {
                    StarPrefUtil.setLoginType(3);
                }
                break;
            case 2:
            case 3:
                if (CheckApkExist.checkWeixinExist(context)) {
                    StarPrefUtil.setLoginType(4);
                }
                break;
            case 4:
                if (CheckApkExist.checkWeiboExist(context)) {
                    StarPrefUtil.setLoginType(5);
                }
                break;
            default:
                StarPrefUtil.setLoginType(3);
                break;
        }
        // Replaces the share helper's callback, so a finished share asks the view model for the
        // result. That result feeds the shareResult observer and the experience dialog.
        YMshareUtil.getInstance().setOnShareResult(() -> shareViewModel.getShareResult());
        // Photo shares send imageUrl in place of the content icon, and stop with a toast when it
        // is empty.
        if (from == FROM_PHOTO) {
            if (TextUtils.isEmpty(imageUrl)) {
                HqToastUtils.showToast("分享失败，请重试");
                return;
            }
            YMshareUtil.getInstance().postShare(context, tag, model.title,
                    model.content, model.url,
                    imageUrl, 4);
        } else if (from == FROM_LIVE_ROOM) {
            YMshareUtil.getInstance().postShare(context, tag,
                    model.title,
                    model.content, model.url,
                    model.icon, 5);
        } else {
            // Thread and star shares announce the click on EventBus before posting.
            EventBus.getDefault().post(new ShareClickEvent(true));
            int type;
            // Share type: a detail model gives 1 for FROM_THREAD_MORE and 2 for other entries. A
            // list item gives 7 when liked and 6 otherwise. With neither, as after startShareStar,
            // it is 6.
            if (detailModel != null) {
                type = (from == FROM_THREAD_MORE ? 1 : 2);
            } else if (threadListItemBean != null) {
                type = threadListItemBean.hasLike ? 7 : 6;
            } else {
                type = 6;
            }

            YMshareUtil.getInstance().postShare(context, tag,
                    model.title,
                    model.content, model.url,
                    model.icon, 1, type);
        }
    }

    /**
     * Rebuilds the toolbar for the current from, so from must be set before the call. The items
     * are string resource ids, which createToolbarItems maps to an icon and an action. source,
     * starId, threadId and uid are captured by the report and black-room actions.
     */
    private void initToolbar(boolean isFavorite, boolean isSticked, boolean isHighLight, int uid, int starCreator, String source, int starId, int threadId, int myRole, int superRole) {
        // A uid of 0 means logged out in every branch below.
        int userUid = UserManager.ins().getUid();
        int[] resIds;
        switch (from) {
            case FROM_THREAD_LIST:
                resIds = new int[]{R.string.copy_link, isFavorite ? R.string.collected : R.string.collect};
                break;
            case FROM_THREAD_MORE: //帖子详情(thread_id不为空），根据用户类型显示各个按钮
                // For example, a logged-in star owner on a stuck thread gets copy link, collect,
                // stickied, delete, black room and report. A plain user sees delete only on their
                // own thread or with super role 1. A logged-out user gets copy link, collect and
                // report.
                ArrayList<Integer> items = new ArrayList<>();
                items.add(R.string.copy_link);
                items.add(isFavorite ? R.string.collected : R.string.collect);
                if (!(userUid == 0)) {
                    if(myRole == 2){ // 小星星主
                        items.add(isSticked ? R.string.stickied : R.string.stick);
                        items.add(R.string.delete);
                        items.add(R.string.black_room);
                    } else if(myRole == 1){ //小星星管理员
                        items.add(R.string.delete);
                        items.add(R.string.black_room);
                    } else { //普通用户
                        if ((userUid == uid || superRole == 1)) {
                            items.add(R.string.delete);
                        }
                    }
                }
                items.add(R.string.report);

                resIds = new int[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    resIds[i] = items.get(i);
                }
                break;
            case FROM_THREAD_MORE_CIRCLE: //圈子列表
            case FROM_THREAD_SEARCH: //小星星贴子列表搜索入口分享
            case FROM_PERSONAL_INFO: //从个人信息页分享
                // Delete is added for a logged-in user who has super role 1, wrote the thread, or
                // created the star.
                if (userUid != 0 && (superRole == 1 || uid == userUid || starCreator == userUid)) {
                    resIds = new int[]{R.string.copy_link, isFavorite ? R.string.collected : R.string.collect, R.string.delete, R.string.report};
                } else {
                    resIds = new int[]{R.string.copy_link, isFavorite ? R.string.collected : R.string.collect, R.string.report};
                }
                break;
            case FROM_THREAD_MORE_PERSONAL: //个人圈子列表
                resIds = new int[]{R.string.copy_link, R.string.block, R.string.report};
                break;
            case FROM_PHOTO://图片墙
                resIds = new int[]{R.string.save_pic};
                break;
            case FROM_STAR_MORE: //小星星(头像右侧更多按钮)
                if (userUid == 0) { //未登录
                    resIds = new int[]{R.string.copy_link, R.string.msg_notify, R.string.report };
                } else {
                    resIds = new int[]{R.string.copy_link, R.string.msg_notify, (starCreator == userUid ? R.string.edit_star : R.string.exit_star), R.string.report};
                }
                break;
            case FROM_STAR_SHARE: //小星星分享
                if (userUid == 0) { //未登录
                    resIds = new int[]{R.string.copy_link};
                } else {
                    resIds = new int[]{R.string.copy_link};
                }
                break;
            case FROM_H5: //h5 分享
                resIds = new int[]{R.string.copy_link};
                break;
            case FROM_LIVE_ROOM:
                resIds = new int[]{R.string.copy_link};
                break;
            default:
                resIds = new int[]{R.string.copy_link};
                break;
        }

        // Old items are removed so repeated start calls do not stack toolbars.
        toolbarContainer.removeAllViews();
        for (int resId : resIds) {
            View view = createToolbarItems(resId, source, starId, threadId, uid);
            toolbarContainer.addView(view, layoutParams);
        }
    }

    /**
     * 添加帖子类型 的 title
     */
    private void addTypeTagView() {
        // Inserts the tag-type item at index 2, right after copy link and collect, so the toolbar
        // must already hold at least two items. It runs on each non-empty tag emission, for
        // whichever thread model is set.
        if (threadListItemBean != null) {
            View view = createToolbarItems(R.string.tag_type, "thread", threadListItemBean.starId, threadListItemBean.threadId, threadListItemBean.uid);
            toolbarContainer.addView(view, 2, layoutParams);
        }
        if (detailModel != null) {
            View view = createToolbarItems(R.string.tag_type, "thread", detailModel.starId, detailModel.threadId, detailModel.uid);
            toolbarContainer.addView(view, 2, layoutParams);
        }
    }

    /**
     * Inflates one toolbar item and wires its click by string resource id, and tags the view with
     * that id. Most actions dismiss the popup first; delete dismisses inside onClickDelete. Ids
     * not in the switch get a label but no listener.
     */
    private View createToolbarItems(int strRes, String source, int starId, int threadId, int uid) {
        View view = View.inflate(context, R.layout.item_share, null);
        ImageView ivItem = view.findViewById(R.id.item_share_image);
        TextView tvItem = view.findViewById(R.id.item_share_text);
        String name = context.getString(strRes);

        tvItem.setText(name);
        view.setTag(strRes);
        int resId = -1;
        switch (strRes) {
            case R.string.copy_link:
                resId = R.drawable.ic_copy_link;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    onclickCopyLink();
                });
                break;
            case R.string.collect:
                resId = R.drawable.ic_collect;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    onClickCollect(ivItem, false);
                });
                break;
            case R.string.collected:
                resId = R.drawable.ic_collected;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    onClickCollect(ivItem, true);
                });
                break;
            case R.string.delete:
                resId = R.drawable.ic_delete;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    onClickDelete();
                });
                break;
            case R.string.black_room:
                resId = R.drawable.ic_share_black_room;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    // Logged-out users go to the login flow instead of the block request.
                    if (UserManager.ins().isUserLoggedIn()) {
                        shareViewModel.inStarBlock(starId, uid);
                    } else {
                        LoginActivity.startWithDialog((Activity) context);
                    }
                });
                break;
            case R.string.stick:
                resId = R.drawable.ic_stick;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    onClickStick(false);
                });
                break;
            case R.string.stickied:
                resId = R.drawable.ic_sticked;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    onClickStick(true);
                });
                break;
            case R.string.highlight:
                resId = R.drawable.ic_highlight;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    onClickHighLight(false);
                });
                break;
            case R.string.highlighted:
                resId = R.drawable.ic_highlighted;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    onClickHighLight(true);
                });
                break;
            case R.string.exit_star:
                resId = R.drawable.ic_exit_star;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    // The right button confirms leaving the star; the left one only closes the
                    // dialog.
                    DialogUtil.showIOSTwoAlertDialog(context, "真的要与小伙伴们告别吗o(╥﹏╥)o", "", true, "放弃", "离开", new AminoDialogTwoButton.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(AminoDialogTwoButton aminoDialogTwoButton) {
                            aminoDialogTwoButton.dismiss();
                        }

                        @Override
                        public void onRightBtnClicked(AminoDialogTwoButton aminoDialogTwoButton) {
                            aminoDialogTwoButton.dismiss();
                            shareViewModel.leaveStar();
                        }
                    });
                });
                break;
            case R.string.edit_star:
                resId = R.drawable.ic_edit_star;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    onClickEditStar();
                });
                break;
            case R.string.msg_notify:
                resId = R.drawable.ic_share_msg;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    if (UserManager.ins().isUserLoggedIn()) {
                        // Started for result with request code 2, so the host Activity gets the
                        // outcome.
                        Intent intent = new Intent((Activity) context, StarMessageActivity.class);
                        intent.putExtra("star_id", starId);
                        ((Activity) context).startActivityForResult(intent, 2);
                    } else {
                        LoginActivity.startWithDialog((Activity) context);
                    }
                });
                break;
            case R.string.report:
                resId = R.drawable.ic_report;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    startReportStarWeb(source, starId, threadId);
                });
                break;
            case R.string.save_pic:
                resId = R.drawable.ic_share_save;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    TrackerUtility.leaveTrace((Activity) context, "SaveImage", "SaveImage");
                    MobclickAgent.onEvent(context, "SaveImage");
                    if (onSavePicListener != null) {
                        // Hands imageUrl to the host, which does the saving; with no listener set,
                        // only the tracking events fire.
                        onSavePicListener.onSave(imageUrl);
                    }
                });
                break;
            case R.string.tag_type:
                resId = R.drawable.ic_star_tag_type;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                    // Both checks run, so whichever thread model is set is bound to the dialog.
                    if (mStarSelectTagDialog != null && threadListItemBean != null) {
                        mStarSelectTagDialog.bindFeedItemData(threadListItemBean);
                    }
                    if (mStarSelectTagDialog != null && detailModel != null) {
                        mStarSelectTagDialog.bindData(detailModel);
                    }
                });
                break;
            case R.string.block:
                resId = R.drawable.ic_block;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                });
                break;
            case R.string.blocked:
                resId = R.drawable.ic_blocked;
                view.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                });
                break;
        }
        ivItem.setImageResource(resId);
        return view;
    }

    /**
     * Answer and newbie-gift shares copy the event URL, so the event must be set. Other entries
     * copy the view model content URL and do nothing before it arrives.
     */
    private void onclickCopyLink() {
        if (from == FROM_ANSWER_SHARE) {
            copyLink(mAnswerShareEvent.url);
            return;
        } else if(from == FROM_NEWBIE_GIFT) {
            copyLink(mAnswerShareEvent.url);
            return;
        }
        ShareContentModel shareContentModel = shareViewModel.shareContent.getValue();
        if (shareContentModel == null) return;
        copyLink(shareContentModel.url);
    }

    /**
     * The toast is shown only when the clipboard service is available.
     */
    private void copyLink(String url) {
        ClipData myClip = ClipData.newPlainText("", url);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(myClip);
            HqToastUtils.showToast(context.getString(R.string.copylink_success));
        }
    }

    /**
     * Dismisses here because the delete item's listener does not; the delete runs only after the
     * confirm button.
     */
    private void onClickDelete() {
        dismiss();
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog((Activity) context);
            return;
        }
        DialogUtil.showIOSTwoAlertDialog(context, context.getString(R.string.delete_or_not), "",
                true, context.getString(R.string.abandon), context.getString(R.string.delete), new AminoDialogTwoButton.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(AminoDialogTwoButton aminoDialogTwoButton) {
                        aminoDialogTwoButton.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(AminoDialogTwoButton aminoDialogTwoButton) {
                        aminoDialogTwoButton.dismiss();
                        shareViewModel.starThreadsDelete();
                    }
                });
    }

    /**
     * Switches the icon to the opposite state at once, then calls the view model; the
     * collectedOrNot observer later updates the models and shows a toast. Logged-out users are
     * sent to login and nothing changes.
     */
    private void onClickCollect(ImageView imageView, boolean isCollected) {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog((Activity) context);
            return;
        }
        imageView.setImageResource(isCollected ? R.drawable.ic_collect : R.drawable.ic_collected);
        shareViewModel.collectOrNot(isCollected);
        TrackerUtility.leaveTrace((Activity) context, "ThreadCollect", "ThreadCollect");
        MobclickAgent.onEvent(context, "ThreadCollect");
    }

    /**
     * Opens the star management page. The star id from the view model, the current uid and the
     * first element of the token pair are added as query parameters.
     */
    private void onClickEditStar() {
        WebKitParam webKitParam = new WebKitParam();
        Pair pair = TokenManager.getInstance().getToken();
        webKitParam.setTitle(context.getString(R.string.edit_star));
        webKitParam.setUrl(HttpHost.H5_STAR_SINGLE_MANAGE + String.format("star=%d&uid=%d&access_token=%s", shareViewModel.starId, UserManager.ins().getUid(), pair.first));
        WebActivity.openLink(context, webKitParam, false, false, false, 0);
    }

    /**
     * The argument is the current state, so true requests unstick and false requests stick;
     * onClickHighLight follows the same rule.
     */
    private void onClickStick(boolean isSticked) {
        if (isSticked) {
            shareViewModel.threadsUnStick();
        } else {
            shareViewModel.threadsStick();
        }
    }

    private void onClickHighLight(boolean isHighlight) {
        if (isHighlight) {
            shareViewModel.threadUnHighLight();
        } else {
            shareViewModel.threadHighLight();
        }
    }


    public void setOnSavePicListener(OnSavePicListener onSavePicListener) {
        this.onSavePicListener = onSavePicListener;
    }

    /**
     * Clears both listeners and sets the share helper's result callback to null; onDestroy does
     * not do the last step.
     */
    public void release() {
        onSavePicListener = null;
        shareWindowListener = null;
        YMshareUtil.getInstance().setOnShareResult(null);
    }

    /**
     * Receives imageUrl when save picture is tapped.
     */
    public interface OnSavePicListener {
        void onSave(String url);
    }


    /**
     * onShareSuccess fires only when a share result carries action_exp; onCollectedOrNot fires
     * after each non-null collect result.
     */
    public interface IShareWindowListener{
        void onShareSuccess();

        void onCollectedOrNot(boolean isCollect);
    }

    /**
     * Logged-out users get the login flow. Otherwise a report page opens with source, star id,
     * thread id, current uid and access token as query parameters; a star share, for example,
     * sends source star with thread id 0.
     */
    private void startReportStarWeb(String source, int starId, int threadId) {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog((Activity) context);
            return;
        }

        Pair accessToken = TokenManager.getInstance().getToken();
        WebKitParam webKitParam = new WebKitParam();
        webKitParam.setTitle("举报");
        webKitParam.setUrl(HttpHost.H5_STAR_REPORT + String.format("source=%s&star_id=%d&thread_id=%d&uid=%d&access_token=%s", source, starId, threadId, UserManager.ins().getUid(), accessToken.first));
        WebActivity.openLink(context, webKitParam, false, false, false, 0);
    }
}
