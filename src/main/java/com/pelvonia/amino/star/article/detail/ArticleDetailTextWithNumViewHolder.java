/*
 * Binds a title-with-count header, such as the hot and latest comment headers built by the
 * entity's convert.
 */
package com.pelvonia.amino.star.article.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;

public class ArticleDetailTextWithNumViewHolder extends ArticleDetailListBaseViewHolder {

    private TextView textTitle = getView(R.id.tv_comment_title_withnum_title);
    private TextView textNum = getView(R.id.tv_comment_title_withnum_num);

    public ArticleDetailTextWithNumViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(ArticleDetailItemEntity entity) {
        super.onBindData(entity);

        // Nothing is bound until the adapter holds a detail model, even though only the entity's
        // fields are shown.
        if (null != detailListAdapter && detailListAdapter.getDetailBean() != null) {
            textTitle.setText(entity.titleText);

            String num = String.valueOf(entity.titleNum);
            // A count of 0 hides the number: the hot header, built with 0, shows only its title,
            // while a latest header built with 22 shows 22.
            if (TextUtils.equals(num, "0")) {
                textNum.setVisibility(View.GONE);
            } else {
                textNum.setVisibility(View.VISIBLE);
                textNum.setText(num);
            }
        }
    }
}
