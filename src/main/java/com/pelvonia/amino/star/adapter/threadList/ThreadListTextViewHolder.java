/*
 * Plain-text article row that adds nothing to ThreadListArticleBaseViewHolder.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;

/**
 * 星球文章列表纯文本 列表viewHolder
 */

public class ThreadListTextViewHolder extends ThreadListArticleBaseViewHolder {
    public ThreadListTextViewHolder(View view, int page) {
        super(view, page);
    }
}
