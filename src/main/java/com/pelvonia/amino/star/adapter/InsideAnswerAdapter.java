/*
 * Binds ranked answer entries to rows that show a name, a score, an avatar, an online dot and a
 * rank marker, then styles each row's background. Two caller-set flags steer binding. style
 * switches to a placeholder mode, but only when the list holds exactly three items. showTop
 * decides whether row 0 gets its own corner-rounded drawable. Backgrounds alternate by position
 * between the page background color and white, and the last row always gets a CircleDrawable with
 * 5 dp radii in its last two corner arguments.
 */
package com.pelvonia.amino.star.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.InsideAnswerModel;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class InsideAnswerAdapter extends BaseQuickAdapter<InsideAnswerModel.ListBean, BaseViewHolder> {
    /**
     * Set through setDefault. It has an effect only when the data holds exactly three items.
     */
    boolean style = false;
    /**
     * Set through setBgRadius. When false, row 0 gets 5 dp radii in its first two corner
     * arguments, unless row 0 is also the last row.
     */
    boolean showTop = true;

    public InsideAnswerAdapter() {
        super(R.layout.item_inside_answer, null);
    }

    public void setDefault(boolean isDefault) {
        style = isDefault;
    }

    public void setBgRadius(boolean isRadius) {
        showTop = isRadius;
    }

    @Override
    protected void convert(BaseViewHolder helper, InsideAnswerModel.ListBean item) {
        ImageView ivAvatar = helper.getView(R.id.iv_answer_count);
        ImageView ivHead = helper.getView(R.id.iv_head);
        ImageView ivHeadOnline = helper.getView(R.id.iv_personal_head_online);
        TextView tvAvatar = helper.getView(R.id.tv_answer_count);
        LinearLayout llLayout = helper.getView(R.id.ll_layout_bg);


        // Placeholder mode ignores item fields. Name and score are fixed text, medals follow
        // adapter positions 0 to 2, and the online dot is hidden.
        if (mData.size() == 3 && style) {
            ivHeadOnline.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.VISIBLE);
            tvAvatar.setVisibility(View.GONE);
            helper.setText(R.id.tv_answer_name, "虚位以待");
            helper.setText(R.id.tv_answer_score, "...");
            ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_answer_default));
            switch (helper.getAdapterPosition()) {
                case 0:
                    ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_answer_first));
                    break;
                case 1:
                    ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_answer_second));
                    break;
                case 2:
                    ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_answer_three));
                    break;
            }
        } else {
            // TextUtils.isEmpty treats null as empty, so a missing nickname falls back to the same
            // fixed name used in placeholder mode.
            if (!TextUtils.isEmpty(item.getNickname())) {
                helper.setText(R.id.tv_answer_name, item.getNickname());
            } else {
                helper.setText(R.id.tv_answer_name, "虚位以待");
            }
            // A score of 0 is shown as an ellipsis. Any other value, negatives included, is shown
            // as its decimal text.
            helper.setText(R.id.tv_answer_score, item.getScore() == 0 ? "..." : String.valueOf(item.getScore()));
            if (!TextUtils.isEmpty(item.getAvatar())) {
                // The load size is the view's current width, which Android reports as 0 before the
                // row has been laid out.
                ImageUtils.loadUserAvatar(ivHead, item.getAvatar(), ivHead.getWidth(), item.avatarBgColor);
            } else {
                ivHead.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_answer_default));
            }

            if (item.isOnline()) {
                ivHeadOnline.setVisibility(View.VISIBLE);
            } else {
                ivHeadOnline.setVisibility(View.GONE);
            }

            // Ranks 1 to 3 replace the number text with a medal image. Any other rank, including 0
            // or negatives, hides the medal and shows the rank as text; ranking 7, for example,
            // shows "7".
            switch (item.getRanking()) {
                case 1:
                    ivAvatar.setVisibility(View.VISIBLE);
                    tvAvatar.setVisibility(View.GONE);
                    ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_answer_first));
                    break;
                case 2:
                    ivAvatar.setVisibility(View.VISIBLE);
                    tvAvatar.setVisibility(View.GONE);
                    ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_answer_second));
                    break;
                case 3:
                    ivAvatar.setVisibility(View.VISIBLE);
                    tvAvatar.setVisibility(View.GONE);
                    ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_answer_three));
                    break;
                default:
                    ivAvatar.setVisibility(View.GONE);
                    tvAvatar.setVisibility(View.VISIBLE);
                    tvAvatar.setText(String.valueOf(item.getRanking()));
                    break;
            }
        }
        // Even adapter positions use the page background color and odd ones white. The last row of
        // either parity takes the 5 dp corner drawable. For example, with 5 items, row 4 is even
        // and last, so it gets the page color with radii in its last two arguments.
        if (helper.getAdapterPosition() % 2 == 0) {
            if (helper.getAdapterPosition() == getData().size() - 1) {
                llLayout.setBackground(new CircleDrawable(mContext.getResources().getColor(R.color.page_bg), 0, 0, DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 5)));
            } else {
                // This branch is reached only for an even row that is not last, so a single-item
                // list takes the last-row branch instead and never reaches the showTop check.
                if (!showTop && (helper.getAdapterPosition() == 0)) {
                    llLayout.setBackground(new CircleDrawable(mContext.getResources().getColor(R.color.page_bg), DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 5), 0, 0));
                } else {
                    // A plain color replaces any corner drawable that a reused row may still
                    // carry.
                    llLayout.setBackgroundColor(mContext.getResources().getColor(R.color.page_bg));
                }
            }
        } else {
            if (helper.getAdapterPosition() == getData().size() - 1) {
                llLayout.setBackground(new CircleDrawable(mContext.getResources().getColor(com.webank.mbank.ocr.R.color.white), 0, 0, DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 5)));
            } else {
                llLayout.setBackgroundColor(mContext.getResources().getColor(com.webank.mbank.ocr.R.color.white));
            }
        }
    }
}
