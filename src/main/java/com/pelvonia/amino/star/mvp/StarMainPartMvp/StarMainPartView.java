/*
 * Declares how the screen for one star's main part receives results: member, thread, thread detail
 * and comment data to display, plus one BaseModel callback for each of the eight actions follow,
 * unfollow, join, leave, report, like, share and delete.
 */
package com.pelvonia.amino.star.mvp.StarMainPartMvp;

import com.pelvonia.amino.base.BaseView;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.StarMemberModel;
import com.pelvonia.amino.star.model.ThreadCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;

/**
 * 每个具体star的mainPart MVP
 */
public interface StarMainPartView extends BaseView {
    void showStarMember(StarMemberModel starMemberModel);

    void showThreadCommentList(ThreadCommentListModel threadCommentListModel);

    /**
     * Only this callback and showStarThreads take a needClearComments flag next to the model; the
     * other list and detail callbacks take the model alone.
     */
    void showStarThreadsCommentList(StarThreadsCommentListModel starThreadsCommentListModel, boolean needClearComments);

    void showStarThreadsDetail(StarThreadsDetailModel starThreadsDetailModel);

    void showStarThreads(StarThreadsModel starThreadsModel, boolean needClearComments);

    /**
     * Every action callback receives a plain BaseModel, so the view gets only the generic result
     * of the action and no typed payload.
     */
    void onFollowResult(BaseModel baseModel);

    void onUnfollowResult(BaseModel baseModel);

    void onJoinResult(BaseModel baseModel);

    void onLeaveResult(BaseModel baseModel);

    void onReportResult(BaseModel baseModel);

    void onLikeResult(BaseModel baseModel);

    void onShareResult(BaseModel baseModel);

    void onDeleteResult(BaseModel baseModel);

}
