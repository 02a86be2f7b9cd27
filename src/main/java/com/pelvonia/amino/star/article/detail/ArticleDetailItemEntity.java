/*
 * Represents one row of the article detail list and turns server models into ordered lists of
 * rows. Each constructor fixes the row type from its arguments, and getItemType hands that type to
 * the multi-type adapter, which picks a layout and holder for it. One convert builds the article
 * body rows from a thread detail, ending with the like/share row and the comment head. The other
 * convert builds comment rows from one page of comments. Hot comments from the last top page are
 * kept in a static list shared by every call, so regular comments that are already shown as hot
 * are skipped.
 */
package com.pelvonia.amino.star.article.detail;

import android.text.TextUtils;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.AudioModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.StarMembersListModel;
import com.pelvonia.amino.star.model.VideoModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixvivo.starstar.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailItemEntity implements MultiItemEntity {

    /**
     * Row types returned by getItemType; the adapter registers one layout per value.
     */
    public static final int TITLE = 0;
    public static final int TEXT = 1;
    public static final int AUDIO = 2;
    public static final int IMAGE = 3;
    public static final int TAGS = 4;
    public static final int SHARE = 5;
    public static final int GOOD_LIST = 6;
    public static final int COMMENT_HEAD = 7;
    public static final int COMMENT_ITEM = 8;
    public static final int COMMENT_TITLE = 9;
    public static final int GOOD_LIST_AND_SHARE = 10;

    public static final int DETAIL_AD = 1003;
    /**
     * 内容
     */
    public String textContent;
    /**
     * 音频
     */
    public AudioModel audioModel;
    /**
     * 图片
     */
    public ImageBean imageBean;
    /**
     * 视频
     */
    public VideoModel videoModel;
    /**
     * 评论
     */
    public StarThreadsCommentListModel.ListBean commentItemBean;
    /**
     * 点赞人
     */
    public List<StarMembersListModel.ListBean> goodListMembers;
    /**
     * 同ViewHolder
     */
    public int type;
    /**
     * 作者
     */
    public String nickName;
    /**
     * 标题
     */
    public String titleText;
    /**
     * 标题+Num
     */
    public int titleNum;

    /**
     * 临时缓存Hot评论
     */
    private static List<StarThreadsCommentListModel.ListBean> extList;

    /**
     * Creates a row that carries only its type, for example TITLE, whose holder reads the title
     * from the adapter's detail model rather than from this entity.
     */
    public ArticleDetailItemEntity(int type) {
        this.type = type;
    }

    public ArticleDetailItemEntity(String textContent) {
        this.type = TEXT;
        this.textContent = textContent;
    }

    /**
     * Argument order tells this apart from the (int, String) comment-title constructor: with the
     * nickname first, the given type is kept, and convert uses it for COMMENT_HEAD.
     */
    public ArticleDetailItemEntity(String nickName, int type) {
        this.type = type;
        this.nickName = nickName;
    }

    public ArticleDetailItemEntity(ImageBean imageBean) {
        this.type = IMAGE;
        this.imageBean = imageBean;
    }

    public ArticleDetailItemEntity(AudioModel audioModel) {
        this.type = AUDIO;
        this.audioModel = audioModel;
    }

    public ArticleDetailItemEntity(List<StarMembersListModel.ListBean> goodListMembers) {
        this.type = GOOD_LIST;
        this.goodListMembers = goodListMembers;
    }

    public ArticleDetailItemEntity(StarThreadsCommentListModel.ListBean commentItemBean) {
        this.type = COMMENT_ITEM;
        this.commentItemBean = commentItemBean;
    }

    /**
     * A titleNum of 0 makes the title holder hide its number; convert uses 0 for the hot-comment
     * header.
     */
    public ArticleDetailItemEntity(int titleNum, String titleText) {
        this.type = COMMENT_TITLE;
        this.titleText = titleText;
        this.titleNum = titleNum;
    }

    /**
     * Builds comment rows for one page. On a top page it adds a hot header with number 0, then the
     * hot comments, then a latest header whose number is commentCnt minus the hot count. With
     * commentCnt 25 and 3 hot comments, the header shows 22; with 3 and 3, no latest header is
     * added. Non-top pages still append their own extList entries, but without a header. Every
     * page then appends its regular comments.
     */
    public static List<ArticleDetailItemEntity> convert(StarThreadsCommentListModel measurementBean, int commentCnt, boolean isTop) {
        List<ArticleDetailItemEntity> temp = new ArrayList<>();
        if (isTop) {
            // Overwritten only on top pages, so later pages filter against the hot comments of the
            // most recent top page.
            extList = measurementBean.extList;
        }
        if ((measurementBean.extList != null) && (measurementBean.extList.size() > 0)) {
            if (isTop) {
                temp.add(new ArticleDetailItemEntity(0, "热门评论"));
            }
            for (StarThreadsCommentListModel.ListBean list : measurementBean.extList) {
                temp.add(new ArticleDetailItemEntity(list));
            }
        }
        if (isTop) {
            int nowListSize = 0;
            if (extList != null) {
                nowListSize = extList.size();
            }
            int latestCount = commentCnt - nowListSize;
            if (latestCount > 0) {
                temp.add(new ArticleDetailItemEntity(latestCount, "最新评论"));
            }
        }
        for (StarThreadsCommentListModel.ListBean list : measurementBean.list) {
            // With no hot list stored, every regular comment is kept; otherwise comments whose
            // comment_id matches a hot comment are dropped.
            if (extList != null) {
                if (!inExtList(list)) {
                    temp.add(new ArticleDetailItemEntity(list));
                }
            } else {
                temp.add(new ArticleDetailItemEntity(list));
            }
        }
        return temp;
    }


    /**
     * Linear scan of the stored hot list by comment_id; it is reached only when that list is
     * non-null.
     */
    private static boolean inExtList(StarThreadsCommentListModel.ListBean bean) {
        for (StarThreadsCommentListModel.ListBean p : extList) {
            if (p.getComment_id() == bean.getComment_id()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds body rows in display order: a title row if the title is non-empty, an audio row if
     * audio is present, one row per content block, then the like/share row and the comment head
     * carrying the author's nickname. Image blocks become IMAGE rows and text blocks become TEXT
     * rows. Any other non-empty type becomes a TEXT row holding the unsupported-content string,
     * and blocks with an empty type are dropped.
     */
    public static List<ArticleDetailItemEntity> convert(StarThreadsDetailModel data) {
        List<ArticleDetailItemEntity> temp = new ArrayList<>();

        if (!TextUtils.isEmpty(data.title)) {
            temp.add(new ArticleDetailItemEntity(TITLE));
        }

        if (null != data.audio) {
            temp.add(new ArticleDetailItemEntity(data.audio));
        }

        if (!CollectionUtils.isEmpty(data.content)) {
            for (StarThreadsDetailModel.ContentBean contentBean : data.content) {
                if (TextUtils.equals(contentBean.type, "image")) {
                    ImageBean bean = new ImageBean(contentBean.value, contentBean.type, contentBean.width, contentBean.height, contentBean.bgColor);
                    temp.add(new ArticleDetailItemEntity(bean));
                } else if (TextUtils.equals(contentBean.type, "text")) {
                    temp.add(new ArticleDetailItemEntity(contentBean.value));
                } else if (!TextUtils.isEmpty(contentBean.type)) {
                    temp.add(new ArticleDetailItemEntity(GlobalContext.getString(R.string.unsupport_content_type)));
                }
            }
        }

        // These two rows always come last; the adapter's setGoodListData finds the like row by
        // scanning up to COMMENT_HEAD.
        temp.add(new ArticleDetailItemEntity(GOOD_LIST_AND_SHARE));
        temp.add(new ArticleDetailItemEntity(data.nickname, COMMENT_HEAD));

        return temp;
    }

    @Override
    public int getItemType() {
        return type;
    }

}
