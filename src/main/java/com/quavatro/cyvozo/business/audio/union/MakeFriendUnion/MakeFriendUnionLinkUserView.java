/*
 * Seat view for the make-friend room whose layout and fire icon depend on a seatStyle attribute
 * read from XML. For seats above 1 it shows a seat index and a fixed name label. The container can
 * tint the index badge and show an animated fire icon. The right padding of the name row grows
 * when the fire icon is showing and space is tight.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.union.UnionLinkUserBaseView;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;

import app.fresco.util.FrescoLoader;
import app.util2.DensityUtils;

import java.util.Locale;

public class MakeFriendUnionLinkUserView extends UnionLinkUserBaseView {
    public int seatStyle;
    public TextView indexText;
    public LinearLayout emptyTextContainer;
    public SafetySimpleDraweeView fireIcon;

    public MakeFriendUnionLinkUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MakeFriendUnionLinkUserView(Context context) {
        super(context);
    }


    /**
     * Seats 0 and 1 hide the name. Higher seats show the fixed label next to the index.
     */
    private void setMakeFirendSeatName(int slot) {
        if(slot > 1) {
            this.nickNameView.setVisibility(VISIBLE);
            emptyTextContainer.setVisibility(VISIBLE);
            this.nickNameView.setText("号麦");
        } else {
            this.nickNameView.setVisibility(GONE);
        }
    }


    private void setMakeFriendSeatNum(int slot) {
        if(slot > 1) {
            emptyTextContainer.setVisibility(VISIBLE);
            indexText.setVisibility(VISIBLE);
            // Shows the position minus one, so position 3 reads 2. Seats 0 and 1 keep whatever the
            // layout set.
            indexText.setText(String.format(Locale.getDefault(), "%d", slot - 1));
        }
    }


    @Override
    public int getLayoutId() {
        // seatStyle 1 picks k4 and any other value picks k5.
        if(seatStyle != 1) {
            return R.layout.k5;
        } else {
            return R.layout.k4;
        }
    }


    @Override
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.quavatro.cyvozo.R.styleable.MakeFriendUnionLinkUserView);
        int status = 0;
        // Reads attribute index 0 of the styleable, defaulting to 0, before the base reads its own
        // attributes.
        this.seatStyle = typedArray.getInt(status, 0);
        String style = "MakeFriendUnionLinkUserView,initAttr:" + this.seatStyle;
        typedArray.recycle();
        super.readAttributes(context, attrs);
    }


    @Override
    public void afterInflate() {
        super.afterInflate();
        this.indexText = findViewById(R.id.tv_index);
        this.emptyTextContainer = findViewById(R.id.user_layout_empty_text_container);
        // Only style 0 looks up the fire icon. Other styles keep it null, so setFireIcon does
        // nothing for them.
        if(this.seatStyle == 0) {
            this.fireIcon = findViewById(R.id.icon_friend_mode_fire);
            this.fireIcon.setVisibility(GONE);
        }
    }


    @Override
    public void setLinkInfo(AudioLinkInfo linkInfo) {
        super.setLinkInfo(linkInfo);
        setMakeFriendSeatNum(position);
        updateNameLayoutPadding();
    }


    @Override
    public void showEmptySeat() {
        super.showEmptySeat();
        setMakeFirendSeatName(position);
    }


    public void setFireIcon(String url) {
        if(this.fireIcon != null) {
            this.fireIcon.setVisibility(VISIBLE);
            FrescoLoader.loadAutoPlay(this.fireIcon, url, ImageRequest.CacheChoice.DEFAULT);
            updateNameLayoutPadding();
        }
    }


    public void setIndexBg(int drawable) {
        // The argument is a colour resource, applied to a mutated copy of R.drawable.i8 so other
        // badges keep their colour.
        GradientDrawable myGrad = (GradientDrawable) getResources().getDrawable(R.drawable.i8).mutate();
        myGrad.setColor(getResources().getColor(drawable));
        this.indexText.setBackgroundDrawable(myGrad);
    }


    public final void updateNameLayoutPadding() {
        if(emptyTextContainer == null) {
            return;
        }
        if(this.fireIcon == null || this.fireIcon.getVisibility() != VISIBLE) {
            emptyTextContainer.setPadding(0, 0, 0, 0);
            return;
        }
        if(this.indexText == null || this.nickNameView == null) {
            return;
        }
        // If 2 dp is 6 px and 30 dp is 90 px: with a 200 px container, a 40 px index and a 120 px
        // name, w is 166 and max is 34. That is at most 90, so 45 px of right padding is added.
        // Before layout all widths are 0, max is negative, and the padding is applied.
        int w = this.indexText.getWidth() + this.nickNameView.getWidth() + DensityUtils.dip2px(getContext(), 2.0f);
        int max = emptyTextContainer.getWidth() - w;
        if(max <= DensityUtils.dip2px(getContext(), 30.0f)) {
            emptyTextContainer.setPadding(0, 0, DensityUtils.dip2px(getContext(), 15.0f), 0);
        } else {
            emptyTextContainer.setPadding(0, 0, 0, 0);
        }
    }
}
