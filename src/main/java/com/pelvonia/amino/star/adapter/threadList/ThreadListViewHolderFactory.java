/*
 * Maps a thread's item type to the holder that renders it: 0 text, 1 video, 2 audio, 3, 4 and 5
 * for one, two and three images, 11 star alliance, and 99 the bare base holder. viewType is passed
 * through unchanged to each constructor.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;

public class ThreadListViewHolderFactory {

    public static ThreadListBaseViewHolder create(View itemView, int itemType, int viewType) {
        switch(itemType) {
            case 0:
                return new ThreadListTextViewHolder(itemView, viewType);
            case 1:
                return new ThreadListVideoViewHolder(itemView, viewType);
            case 2:
                return new ThreadListAudioViewHolder(itemView, viewType);
            case 3:
                return new ThreadListOneImageViewHolder(itemView, viewType);
            case 4:
                return new ThreadListTwoImageViewHolder(itemView, viewType);
            case 5:
                return new ThreadListThreeImageViewHolder(itemView, viewType);
            case 11:
                return new ThreadListStarAllianceViewHolder(itemView, viewType);
            case 99:
                return new ThreadListBaseViewHolder(itemView, viewType);
            default:
                // Any other value, such as -1, gets the empty unknown holder.
                return new ThreadListUnknowViewHolder(itemView, viewType);
        }
    }
}
