/*
 * Handles clicks, likes, long-press menus, deletion and the "super comment" flag for comment rows
 * of the thread detail list. Every click handler first records the row position, the top-level
 * comment and possibly a child reply in shared public fields. The LiveData observers registered in
 * setupSubscribes, and onLikeSuccess, later act on whatever those fields hold. setupSubscribes
 * must run first, because it supplies the activity, adapter, view model and toolbar.
 * setThreadDetailBean is needed for deletion counts and for the long-press menu.
 */
package com.pelvonia.amino.star.article.detail;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.dialog.BottomSheetUtil;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.view.ThreadDetailCommentToolbarView;
import com.pelvonia.amino.star.viewmodel.ThreadDetailViewModel;
import com.pelvonia.amino.util.TrackPair;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ArticleCommentHelper {
    private ArticleDetailListAdapter listAdapter;
    /**
     * clickPosition is -1 while no row is selected; the observers and onLikeSuccess do nothing in
     * that state.
     */
    public int clickPosition = -1, after;
    public StarThreadsCommentListModel.ListBean selectedItem;
    /**
     * Non-null only when a reply inside a top-level comment was chosen, which makes deletion
     * remove that reply rather than the whole row.
     */
    public StarThreadsCommentListModel.ListBean.CommentsBean selectedChildItem;
    private ThreadDetailViewModel detailViewModel;
    private StarThreadsDetailModel threadDetailBean;
    private ClipboardManager clipboardManager;
    private ThreadDetailCommentToolbarView threadDetailCommentToolbarView;
    private ThreadDetailActivity activity;

    public void setupSubscribes(Context context, ArticleDetailListAdapter listAdapter, ThreadDetailViewModel detailViewModel, ThreadDetailCommentToolbarView threadDetailCommentToolbarView) {
        // The cast requires the context to be a ThreadDetailActivity.
        this.activity = (ThreadDetailActivity) context;
        this.listAdapter = listAdapter;
        this.detailViewModel = detailViewModel;
        this.threadDetailCommentToolbarView = threadDetailCommentToolbarView;
        // Runs for each non-null delete result, using the selection recorded when the menu was
        // opened.
        detailViewModel.deleteComment.observe(activity, baseModel -> {
            if (baseModel != null && threadDetailBean != null) {
                int commentCount = threadDetailBean.commentCount;
                // Reply deleted: it is removed from its parent's list and that row is redrawn.
                // Otherwise the whole row is removed from the adapter.
                if (selectedChildItem != null) {
                    selectedItem.getComments().remove(selectedChildItem);
                    listAdapter.refreshNotifyItemChanged(clickPosition);
                } else {
                    listAdapter.remove(clickPosition);
                }
                // Example: a count of 12 becomes 11 whether a reply or a top-level comment was
                // removed.
                threadDetailBean.commentCount = commentCount - 1;
                listAdapter.updateCommentNum();
                // The selection is cleared so a repeated result cannot delete a second time.
                clickPosition = -1;
                selectedChildItem = null;
                selectedItem = null;
            }
        });
        detailViewModel.isLegendary.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSet) {
                if (isSet == null || selectedItem == null || clickPosition == -1)
                    return;
                // true marks the comment class as 2 (super) and false as 1, which is the value
                // onLongClick later tests for the cancel label.
                selectedItem.commentClass = isSet ? 2 : 1;
                listAdapter.refreshNotifyItemChanged(clickPosition);
            }
        });
    }

    public void setThreadDetailBean(StarThreadsDetailModel threadDetailBean) {
        this.threadDetailBean = threadDetailBean;
    }

    public void onItemClick(int position) {
        ArticleDetailItemEntity item = listAdapter.getItem(position);
        if (item == null)
            return;
        clickPosition = position;
        selectedItem = item.commentItemBean;
        selectedChildItem = null;
        // The toolbar opens only for rows that carry a comment; for other rows the selection is
        // still overwritten.
        if (selectedItem != null) {
            TrackerUtility.leaveTrace(activity, "CommentInputClick","CommentInputClick");
            MobclickAgent.onEvent(activity, "CommentInputClick");
            threadDetailCommentToolbarView.onClickedToComment(false);
        }

    }

    public void onLikeClick(int position) {
        ArticleDetailItemEntity item = listAdapter.getItem(position);
        if (item == null)
            return;
        clickPosition = position;
        selectedItem = item.commentItemBean;
        selectedChildItem = null;
        // Already liked comments send no request, so the count in onLikeSuccess cannot be raised
        // twice.
        if (selectedItem != null && !selectedItem.isHas_like())
            activity.onCommentLikeClicked(selectedItem.getComment_id());
    }

    public boolean onItemLongClick(int position) {
        ArticleDetailItemEntity item = listAdapter.getItem(position);
        if (item == null)
            return false;
        clickPosition = position;
        selectedChildItem = null;
        selectedItem = item.commentItemBean;
        if (selectedItem != null)
            onLongClick(selectedItem.getUid(), selectedItem.getComment_id(), selectedItem.getContent(),selectedItem.commentClass,1);
        // Returns true for any existing row, even one without a comment, so the long press counts
        // as consumed.
        return true;
    }

    public void onChildCommentClicked(int position, int index) {
        // An out-of-range position or index, or a row without a comment, is logged instead of
        // thrown; fields assigned before the failure keep their new values.
        try {
            clickPosition = position;
            selectedItem = listAdapter.getData().get(position).commentItemBean;
            selectedChildItem = selectedItem.getComments().get(index);
            TrackerUtility.leaveTrace(activity, "CommentInputClick");
            MobclickAgent.onEvent(activity, "CommentInputClick");
            threadDetailCommentToolbarView.onClickedToComment(false);
        } catch (Exception e) {
            Logger.w("click child comment error!");
        }
    }

    public void onChildCommentLongClick(int position, int index) {
        // Guests are sent to login before any selection is recorded.
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(activity);
        } else {
            try {
                clickPosition = position;
                selectedItem = listAdapter.getData().get(position).commentItemBean;
                selectedChildItem = selectedItem.getComments().get(index);
                onLongClick(selectedChildItem.getUid(), selectedChildItem.getId(), selectedChildItem.getContent(),2);
            } catch (Exception e) {
                Logger.w("click child comment error!");
            }
        }
    }

    public void onLikeSuccess(ExpModel expModel) {
        if (selectedItem != null && clickPosition != -1) {
            selectedItem.setHas_like(true);
            selectedItem.expModel = expModel;
            // Example: an action exp of 5 picks "likelike_exp.zip", while a null model or an exp
            // of 0 picks "likelike.zip".
            selectedItem.likeAnimatePath = (expModel != null && expModel.getAction_exp() != null && expModel.getAction_exp().getExp() > 0) ? "likelike_exp.zip" : "likelike.zip"; // 点赞动画显示
            selectedItem.setLike_count(selectedItem.getLike_count() + 1);
            listAdapter.refreshNotifyItemChanged(clickPosition);
        }
    }

    /**
     * Replies use comment class 0, so the super-comment option is never offered for them.
     */
    private void onLongClick(int primaryUId, int commentId, String content, int ownerType) {
        onLongClick(primaryUId,commentId,content,0,ownerType);
    }

    /**
     * Builds the menu labels in order: copy, then the super option, then delete or report. A tap
     * is dispatched by comparing the tapped label with these strings.
     */
    private void onLongClick(int primaryUId, int commentId, String content, int commentClass,int ownerType) {
        List<String> items = new ArrayList<>();
        int uid = UserManager.ins().getUid();
        String delete = activity.getString(R.string.delete);
        String report = activity.getString(R.string.report);
        String commentCopy = activity.getString(R.string.comment_copy);
        String superText = activity.getString(commentClass == 2 ?R.string.cancle_super_comment: R.string.set_super_comment);
        // Copy is added only when there is text to copy.
        if (!TextUtils.isEmpty(content))
            items.add(commentCopy);
        // Without thread details nothing is shown.
        if (threadDetailBean == null)
            return;

        if (ownerType==1) {
            // Example: a thread owner long-pressing another user's top-level comment of class 1
            // with text gets copy, set super, report and delete.
            if ((UserManager.ins().getSuperRole() == 1 || UserManager.ins().getUid() == threadDetailBean.uid)
                    && commentClass != 0) {
                items.add(superText);
            }
        }

        // The comment's author gets delete only. The thread owner, roles 1 and 2, and super role 1
        // get report and delete, and anyone else gets report only.
        if (uid == primaryUId) {
            //评论主人自己可以删除
            items.add(delete);
        } else if (uid == threadDetailBean.uid || threadDetailBean.myRole == 1
                || threadDetailBean.myRole == 2 || UserManager.ins().getSuperRole() == 1) {
            //可删除评论（可以删除评论和举报评论）：明星、运营、条目主人通用
            items.add(report);
            items.add(delete);
        } else {
            items.add(report);
        }

        try {
            if (clipboardManager == null)
                clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Login is checked at tap time, so the menu opens for guests but no action runs.
            new BottomSheetUtil(activity).addSheetItem(items, position -> {
                if (!UserManager.ins().isUserLoggedIn()) {
                    LoginActivity.startWithDialog(activity);
                } else {
                    if (TextUtils.equals(items.get(position), delete)) {
                        detailViewModel.deleteCommentThreads(commentId,ownerType);
                    } else if (TextUtils.equals(items.get(position), report)) {
                        startReportStarWeb();
                    } else if (TextUtils.equals(items.get(position), commentCopy)) {
                        clipboardManager.setText(content);
                        HqToastUtils.showToast("复制成功");
                    } else if (TextUtils.equals(items.get(position), superText)) {
                        //超级评论
                        if (commentClass == 2) {
                            TrackerUtility.trackEventWithGIOAndUmeng("BestCommentCancelClick");
                            // The selected top-level comment's ids are used here, not the
                            // commentId parameter.
                            detailViewModel.cancleLegendary(selectedItem.getComment_id(),selectedItem.getThread_id());
                        } else {
                            TrackerUtility.trackEventWithGIOAndUmeng("BestCommentClick", new TrackPair<>("BestCommentSource", 2));
                            detailViewModel.setLegendary(selectedItem.getComment_id(),selectedItem.getThread_id());
                        }
                    }
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a row as super without the menu; the isLegendary observer then updates the row from
     * the recorded clickPosition.
     */
    public void setLegendary(int position) {
        ArticleDetailItemEntity item = listAdapter.getItem(position);
        if (item == null)
            return;
        clickPosition = position;
        selectedChildItem = null;
        selectedItem = item.commentItemBean;
        if (selectedItem != null)
            detailViewModel.setLegendary(selectedItem.getComment_id(),selectedItem.getThread_id());
    }

    private void startReportStarWeb() {
        Pair<String, String> stringStringPair = TokenManager.getInstance().getToken();
        WebKitParam webaParap = new WebKitParam();
        webaParap.setTitle("举报");
        // The query carries the source "comment", star and thread ids, the current uid and the
        // first value of the token pair; threadDetailBean must be set.
        webaParap.setUrl(HttpHost.H5_STAR_REPORT + String.format("source=%s&star_id=%d&thread_id=%d&uid=%d&access_token=%s", "comment", threadDetailBean.starId, threadDetailBean.threadId, UserManager.ins().getUid(), stringStringPair.first)
        );
        WebActivity.openLink(activity, webaParap, false, false, false, 0);
    }
}
