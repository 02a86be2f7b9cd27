/*
 * Shows the article title from the adapter's detail model, with an icon in front when the thread
 * is marked original.
 */
package com.pelvonia.amino.star.article.detail;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.utils.VerticalImageSpan;
import com.ixvivo.starstar.R;

public class ArticleDetailTitleTextViewHolder extends ArticleDetailListBaseViewHolder {

    private TextView textView = getView(R.id.tv_starinside_title);

    public ArticleDetailTitleTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity entity) {
        super.onBindData(entity);

        if (null != detailListAdapter && detailListAdapter.getDetailBean() != null) {
            StarThreadsDetailModel detailBean = detailListAdapter.getDetailBean();

            // Only TITLE rows set text here; a row of another type bound to this holder leaves the
            // text unchanged.
            if (entity.type == ArticleDetailItemEntity.TITLE) {
                // For isOriginal 1, the title is prefixed with two spaces, and the first space is
                // covered by a 31 by 21 dp drawable span; the second space leaves a gap before the
                // text. For a title "Hello" the text becomes "  Hello" and only index 0 shows the
                // icon.
                if (detailBean.isOriginal == 1) {
                    SpannableString span = new SpannableString("  " + detailBean.title);
                    //注意：自定义垂直居中
                    Drawable mDrawable = activity.getResources().getDrawable(R.drawable.thread_original);
                    mDrawable.setBounds(0, 0, DisplayUtil.dip2px(activity, 31.0f), DisplayUtil.dip2px(activity, 21.0f));//这里设置图片的大小
                    VerticalImageSpan verticalImageSpan = new VerticalImageSpan(mDrawable);
                    span.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(span);
                } else {
                    textView.setText(detailBean.title);
                }
            }
        }
    }
}
