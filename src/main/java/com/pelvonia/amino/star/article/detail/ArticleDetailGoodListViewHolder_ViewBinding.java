/*
 * Looks up the count text view and the member RecyclerView by id in the given root and stores them
 * in the holder's fields. unbind nulls both fields and throws if it is called a second time. The
 * holder's constructor calls ButterKnife.bind, which runs this binding before the adapter is
 * attached to the RecyclerView.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class ArticleDetailGoodListViewHolder_ViewBinding implements Unbinder {
    private ArticleDetailGoodListViewHolder target;

    public ArticleDetailGoodListViewHolder_ViewBinding(ArticleDetailGoodListViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type.
        target.tvGoodListNum = Utils.findRequiredViewAsType(source, R.id.tv_good_list_num, "field 'tvGoodListNum'", TextView.class);
        target.goodListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_article_detail_good_list, "field 'goodListRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ArticleDetailGoodListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGoodListNum = null;
        target.goodListRecyclerView = null;
    }
}
