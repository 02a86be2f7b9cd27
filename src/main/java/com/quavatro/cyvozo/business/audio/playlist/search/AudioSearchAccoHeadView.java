/*
 * A search head view for the accompaniment screen that supplies its own layout and lets the host
 * take focus away from the text input.
 */
package com.quavatro.cyvozo.business.audio.playlist.search;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.search.ui.view.SearchFriendHeadView;

public class AudioSearchAccoHeadView extends SearchFriendHeadView {

    public AudioSearchAccoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Called by the list view when a touch lands outside this head view.
     */
    public void clearInputFocus() {
        this.editText.clearFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bn;
    }
}
