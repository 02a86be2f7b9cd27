/*
 * Maps a list item's view type to the holder that binds that kind of row in the article detail
 * list, wrapping the view passed in. Types 0 to 10 and 1003 each get their own holder, and any
 * other value falls back to a holder for unknown content, so the method never returns null.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;

import com.pelvonia.amino.star.advertise.detail.ArticleDetailLargePicViewHolder;

public class ArticleDetailViewHolderFactory {

    /**
     * Each case must match the view type number the adapter reports for that item. Case order is
     * irrelevant because every label is distinct, so 3 coming before 2 changes nothing.
     */
    public static ArticleDetailListBaseViewHolder create(View view, int itemViewType) {
        ArticleDetailListBaseViewHolder viewHolder;
        switch (itemViewType) {
            case 0:
                viewHolder = new ArticleDetailTitleTextViewHolder(view);
                break;
            case 1:
                viewHolder = new ArticleDetailListTextViewHolder(view);
                break;
            case 3:
                viewHolder = new ArticleDetailListImageViewHolder(view);
                break;
            case 2:
                viewHolder = new ArticleDetailListAudioViewHolder(view);
                break;
            case 4:
                viewHolder = new ArticleDetailTagViewHolder(view);
                break;
            case 5:
                viewHolder = new ArticleDetailShareViewHolder(view);
                break;
            case 6:
                viewHolder = new ArticleDetailGoodListViewHolder(view);
                break;
            case 7:
                viewHolder = new ArticleDetailCommentHeadViewHolder(view);
                break;
            case 8:
                viewHolder = new ArticleDetailCommentViewHolder(view);
                break;
            case 9:
                viewHolder = new ArticleDetailTextWithNumViewHolder(view);
                break;
            case 10:
                viewHolder = new ArticleDetailGoodAndShareViewHolder(view);
                break;
            // 1003 is the one type served by a holder from the advertise package rather than this
            // one.
            case 1003:
                viewHolder = new ArticleDetailLargePicViewHolder(view);
                break;
            // Any unlisted type, such as 11 or a negative number, lands here instead of throwing,
            // so an item type with no holder still gets a row.
            default:
                viewHolder = new ArticleDetailListUnknownViewHolder(view);
        }
        return viewHolder;
    }
}
