/*
 * A fallback list holder that adds nothing to the base holder and is used for unrecognised item
 * types.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;

public class ThreadListUnknowViewHolder extends ThreadListBaseViewHolder {

    public ThreadListUnknowViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }
}
