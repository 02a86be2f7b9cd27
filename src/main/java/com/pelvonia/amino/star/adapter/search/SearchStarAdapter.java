/*
 * Binds star-community search results and highlights the search term in each name. sendString
 * stores the term, and every later convert splits the name around the term's first occurrence into
 * three text views so the matched part sits in its own view. The member and post counts, the
 * intro, a joined marker and a cover image follow.
 */
package com.pelvonia.amino.star.adapter.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.SearchStarModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class SearchStarAdapter extends BaseQuickAdapter<SearchStarModel.ListBean, BaseViewHolder> {
    /**
     * Holds the current search term. It starts empty and is replaced by sendString, which does not
     * rebind rows already shown.
     */
    private String adapterText = "";

    public SearchStarAdapter() {
        super(R.layout.item_search_star, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchStarModel.ListBean item) {
        TextView tvSearchStarname = holder.getView(R.id.tv_search_starname);
        TextView tvSearchStarnametwo = holder.getView(R.id.tv_search_starnametwo);
        TextView tvSearchStarnamethree = holder.getView(R.id.tv_search_starnamethree);
        TextView tvSearchMember = holder.getView(R.id.tv_search_member);
        TextView tvSearchCommentnum = holder.getView(R.id.tv_search_commentnum);
        TextView tvSearchContent = holder.getView(R.id.tv_search_content);

        TextView tvSearchIsjoin = holder.getView(R.id.tv_search_isjoin); //已加入

        if (item == null) {
            return;
        }

        String name = item.getName();
        // A null term or an empty name skips the split and leaves all three name views unchanged.
        if (!TextUtils.isEmpty(name) && adapterText != null) {
            // With name "abcde" and term "bc", the views get "a", "bc" and "de". An empty term
            // matches at index 0 and gives "", "" and the whole name.
            if (name.contains(adapterText)) {
                tvSearchStarname.setText(name.substring(0, name.indexOf(adapterText)));
                tvSearchStarnametwo.setText(adapterText);
                tvSearchStarnamethree.setText(name.substring(name.indexOf(adapterText) + adapterText.length()));
            } else {
                tvSearchStarname.setText(name);
                tvSearchStarnametwo.setText("");
                tvSearchStarnamethree.setText("");
            }
        }
        tvSearchMember.setText("成员:" + item.getMember_count());
        tvSearchCommentnum.setText("星帖:" + item.getThread_count());
        tvSearchContent.setText(item.getIntro());

        if (item.isJoined()) {
            tvSearchIsjoin.setVisibility(View.VISIBLE);
        } else {
            tvSearchIsjoin.setVisibility(View.GONE);
        }


        ImageView bgSearchStarImg = holder.getView(R.id.bg_search_star_img);
        // The target size is 105 by 145 dp, converted to pixels for the current screen.
        int imgWidth = DisplayUtil.dip2px(mContext, 105);
        int imgHeight = DisplayUtil.dip2px(mContext, 145);
        ImageUtils.loadStarCover(bgSearchStarImg, item.getCover(), imgWidth, imgHeight, false);

    }

    /**
     * Call this before the result list is set or refreshed so that convert sees the new term.
     */
    public void sendString(String text) {
        this.adapterText = text;
    }
}
