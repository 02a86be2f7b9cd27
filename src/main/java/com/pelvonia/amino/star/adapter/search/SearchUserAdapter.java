/*
 * Binds user search results. Each row shows the nickname split around the stored search term, the
 * signature, an avatar, and a follow-status control that is hidden for the signed-in user. The row
 * and that control are registered as child click targets, and sendString sets the term used by
 * later binds.
 */
package com.pelvonia.amino.star.adapter.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.model.SearchUserModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.view.AttentionStatusView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class SearchUserAdapter extends BaseQuickAdapter<SearchUserModel.ListBean, BaseViewHolder> {
    private String adapterText = "";

    public SearchUserAdapter() {
        super(R.layout.item_search_user, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchUserModel.ListBean item) {
        holder.addOnClickListener(R.id.rl_item)
                .addOnClickListener(R.id.asv_item_status);
        TextView tvSearchStarname = holder.getView(R.id.tv_search_starname);
        TextView tvSearchStarnametwo = holder.getView(R.id.tv_search_starnametwo);
        TextView tvSearchStarnamethree = holder.getView(R.id.tv_search_starnamethree);
        TextView tvSearchContent = holder.getView(R.id.tv_search_content);

        AttentionStatusView attentionStatusView = holder.getView(R.id.asv_item_status);
        // The relation value decides what the control displays, and it is set before the
        // visibility check below.
        attentionStatusView.setShowView(item.getRelation(), 20);
        // The signed-in user's own row uses INVISIBLE rather than GONE, so the row keeps the
        // control's space and its layout.
        if (item.getUid() == UserManager.ins().getUid()) {
            attentionStatusView.setVisibility(View.INVISIBLE);
        }else{
            attentionStatusView.setVisibility(View.VISIBLE);
        }
        tvSearchContent.setText(item.getSignature());

        String nickname = item.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            // This is the same first-match split as in the star search: nickname "tomcat" with
            // term "cat" gives "tom", "cat" and "". A null term, or no match, puts the whole
            // nickname in the first view and clears the other two.
            if (adapterText != null && nickname.contains(adapterText)) {
                tvSearchStarname.setText(nickname.substring(0, nickname.indexOf(adapterText)));
                tvSearchStarnametwo.setText(adapterText);
                tvSearchStarnamethree.setText(nickname.substring(nickname.indexOf(adapterText) + adapterText.length()));
            } else {
                tvSearchStarname.setText(nickname);
                tvSearchStarnametwo.setText("");
                tvSearchStarnamethree.setText("");
            }

        }
        ImageView ivSearchStarAvater = holder.getView(R.id.iv_search_star_avater);
        // The size comes from the view's current width, not from a fixed dp value.
        ImageUtils.loadUserAvatar(ivSearchStarAvater, item.getAvatar(), ivSearchStarAvater.getWidth(),item.avatarBgColor);
    }

    /**
     * Only stores the term; rows already on screen change on their next bind.
     */
    public void sendString(String text) {
        this.adapterText = text;
    }
}
