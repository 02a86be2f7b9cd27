/*
 * Wraps a feed ad as an article-detail list item so it can sit among the other entries; the
 * constructors only forward to the base entity, and the ad is supplied afterwards through
 * setTtFeedAd.
 */
package com.pelvonia.amino.star.advertise.detail;

import com.pelvonia.amino.star.article.detail.ArticleDetailItemEntity;
import com.pelvonia.amino.star.model.AudioModel;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.StarMembersListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsCommentListModel;
import com.ss.tk.oas.TTFeedAd;

import java.util.List;

public class SSFeedDetailAd extends ArticleDetailItemEntity {

    private TTFeedAd ttFeedAd;

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public SSFeedDetailAd(int itemType, String text) {
        super(itemType, text);
    }

    public SSFeedDetailAd(int itemType) {
        super(itemType);
    }

    public SSFeedDetailAd(String text) {
        super(text);
    }

    public SSFeedDetailAd(String text, int size) {
        super(text, size);
    }

    public SSFeedDetailAd(ImageBean imageBean) {
        super(imageBean);
    }

    public SSFeedDetailAd(AudioModel audioModel) {
        super(audioModel);
    }

    public SSFeedDetailAd(List<StarMembersListModel.ListBean> listBeans) {
        super(listBeans);
    }

    public SSFeedDetailAd(StarThreadsCommentListModel.ListBean comment) {
        super(comment);
    }

    /**
     * Once an ad is set, the type becomes 1000 plus its image mode, for example mode 3 gives 1003,
     * so the adapter can pick a layout per mode; before that, the base type is used.
     */
    @Override
    public int getItemType() {
        if(ttFeedAd==null){
            return super.getItemType();
        }
        return 1000 + ttFeedAd.getImageMode();
    }
}
