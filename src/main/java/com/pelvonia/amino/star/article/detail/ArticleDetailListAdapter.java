/*
 * Holds the article detail rows for a multi-type list and merges the body, the like list and
 * comment pages into them. setDetailData replaces every row with body rows built from the thread
 * detail. It also keeps that detail, which view holders read back through getDetailBean.
 * setGoodListData and setCommentListData then patch the current rows: the like list sits before
 * the comment head, a top comment page replaces earlier comment rows, and later pages append.
 * onCreateDefViewHolder and convert give each row type its own holder, which binds itself from the
 * row entity.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.ViewGroup;

import com.pelvonia.amino.base.arch.StarBaseListAdapter;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.StarMembersListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.ixvivo.starstar.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailListAdapter extends StarBaseListAdapter<ArticleDetailItemEntity, ArticleDetailListBaseViewHolder> {

    /**
     * Null until setDetailData runs, so holders check it before reading thread fields.
     */
    private StarThreadsDetailModel detailBean;
    /**
     * Recomputed only on top comment pages and combined by canSetHotComment.
     */
    private boolean hasHotComment;
    private boolean canSetHotComment;

    public ArticleDetailListAdapter() {
        super(null);

        addItemType(ArticleDetailItemEntity.TITLE, R.layout.item_article_detail_title_text);
        addItemType(ArticleDetailItemEntity.TEXT, R.layout.item_article_detail_text);
        addItemType(ArticleDetailItemEntity.IMAGE, R.layout.item_article_detail_image);
        addItemType(ArticleDetailItemEntity.AUDIO, R.layout.item_star_thread_list_audio);
        addItemType(ArticleDetailItemEntity.TAGS, R.layout.item_article_detail_tag);
        addItemType(ArticleDetailItemEntity.SHARE, R.layout.item_thread_share);
        addItemType(ArticleDetailItemEntity.GOOD_LIST, R.layout.item_article_detail_good_list);
        addItemType(ArticleDetailItemEntity.COMMENT_HEAD, R.layout.item_article_detail_comment_head);
        addItemType(ArticleDetailItemEntity.COMMENT_ITEM, R.layout.item_thread_comment);
        addItemType(ArticleDetailItemEntity.COMMENT_TITLE, R.layout.item_thread_title_withnum);
        addItemType(ArticleDetailItemEntity.DETAIL_AD, R.layout.ttad_item_large_pic);
        addItemType(ArticleDetailItemEntity.GOOD_LIST_AND_SHARE, R.layout.item_article_detail_good_and_share);
        addItemType(-1, R.layout.item_star_thread_list_unknown);
    }

    /**
     * True only if the last top page allowed setting a hot comment and none of its hot comments
     * has commentClass 2. hasHotComment is recomputed for each top page.
     */
    public boolean canSetHotComment() {
        return canSetHotComment && !hasHotComment;
    }

    /**
     * Replaces every row, which drops any comment or like rows already shown.
     */
    public void setDetailData(StarThreadsDetailModel detailData) {
        this.detailBean = detailData;
        List<ArticleDetailItemEntity> temp = ArticleDetailItemEntity.convert(detailData);
        if (!CollectionUtils.isEmpty(temp)) {
            setNewData(temp);
        }
    }

    /**
     * Walks the rows from the top, counting positions until a COMMENT_HEAD or DETAIL_AD row or the
     * end of the list. If a GOOD_LIST_AND_SHARE row was passed, its members are replaced and the
     * row just before the stopping point is refreshed, which is where convert places that row. For
     * [TITLE, TEXT, GOOD_LIST_AND_SHARE, COMMENT_HEAD] the count is 3 and row 2 is refreshed.
     * Otherwise a GOOD_LIST row is inserted at the stopping point. An empty list becomes a single
     * GOOD_LIST row.
     */
    public void setGoodListData(List<StarMembersListModel.ListBean> goodData) {
        int GoodListPos = 0;
        List<ArticleDetailItemEntity> entities = getData();
        if (CollectionUtils.isEmpty(entities)) {
            List<ArticleDetailItemEntity> temp = new ArrayList<>(1);
            temp.add(new ArticleDetailItemEntity(goodData));
            setNewData(temp);
        } else {
            boolean isUpdate = false;
            for (ArticleDetailItemEntity entity : entities) {
                if (entity.type == ArticleDetailItemEntity.GOOD_LIST_AND_SHARE) {
                    entity.goodListMembers = goodData;
                    isUpdate = true;
                }

                //点赞列表应该在评论头健之前
                else if (entity.type == ArticleDetailItemEntity.COMMENT_HEAD || entity.type == ArticleDetailItemEntity.DETAIL_AD) {
                    break;
                }

                GoodListPos++;
            }

            if (isUpdate) {
                refreshNotifyItemChanged(GoodListPos - 1);
            } else {
                addData(GoodListPos, new ArticleDetailItemEntity(goodData));
            }
        }
    }

    /**
     * On a top page, this reads canSetHotComment and sets hasHotComment if any hot comment has
     * commentClass 2, before building rows with the entity's convert. A top page on an empty list
     * sets the rows outright. Otherwise it removes every COMMENT_ITEM and COMMENT_TITLE row and
     * appends the new rows after the remaining ones. Non-top pages always append.
     */
    public void setCommentListData(StarThreadsCommentListModel measurementBean, int commentCnt, boolean isTop) {
        if (isTop) {
            canSetHotComment = measurementBean.canSetHotComment;
            hasHotComment = false;
            if ((measurementBean.extList != null) && (measurementBean.extList.size() > 0)) {
                for (StarThreadsCommentListModel.ListBean list : measurementBean.extList) {
                    if (list.commentClass == 2) {
                        hasHotComment = true;
                        break;
                    }
                }
            }
        }
        List<ArticleDetailItemEntity> temp = ArticleDetailItemEntity.convert(measurementBean, commentCnt, isTop);
        if (isTop) {
            List<ArticleDetailItemEntity> entities = getData();
            if (CollectionUtils.isEmpty(entities)) {
                setNewData(temp);
            } else {
                boolean isHasCommentList = false;
                List<ArticleDetailItemEntity> newResult = new ArrayList<>();
                for (ArticleDetailItemEntity entity : entities) {
                    if (entity.type == ArticleDetailItemEntity.COMMENT_ITEM || entity.type == ArticleDetailItemEntity.COMMENT_TITLE) {
                        isHasCommentList = true;
                        continue;
                    }
                    newResult.add(entity);
                }
                // With no comment rows to remove, the new rows are appended and the existing rows
                // stay in place.
                if (!isHasCommentList) {
                    addData(temp);
                } else {
                    newResult.addAll(temp);
                    setNewData(newResult);
                }

            }
        } else {
            addData(temp);
        }
    }

    /**
     * Re-binds the first COMMENT_HEAD row; if there is none, nothing happens.
     */
    public void updateCommentNum() {
        int commentHeadPos = -1;
        int index = 0;

        for (ArticleDetailItemEntity itemEntity : getData()) {
            if (itemEntity.type == ArticleDetailItemEntity.COMMENT_HEAD) {
                commentHeadPos = index;
                break;
            }
            index++;
        }

        if (commentHeadPos != -1) {
            refreshNotifyItemChanged(commentHeadPos);
        }
    }

    @Override
    protected ArticleDetailListBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout registered for viewType and lets the factory choose the holder for
        // that type.
        return ArticleDetailViewHolderFactory.create(
                getItemView(getLayoutId(viewType), parent), viewType
        );
    }

    @Override
    protected void convert(ArticleDetailListBaseViewHolder holder, ArticleDetailItemEntity item) {
        // Each holder binds itself; the base holder stores the entity before the subclass code
        // reads it.
        holder.onBindData(item);
    }

    public StarThreadsDetailModel getDetailBean() {
        return detailBean;
    }
}
