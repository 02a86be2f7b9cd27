/*
 * Seat view for the classic room. It keeps all of its base class's behaviour and only supplies its
 * own layout resource.
 */
package com.quavatro.cyvozo.business.audio.union.ClassicUnion;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.union.UnionLinkUserBaseView;

public class ClassicUnionLinkUserView extends UnionLinkUserBaseView {


    public ClassicUnionLinkUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ClassicUnionLinkUserView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.k3;
    }

}
