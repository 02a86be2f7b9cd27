/*
 * A cell in the heart circle that shows either a user avatar with its index or a bare index
 * number. setUserInfo enables the view, shows the avatar container and hides the bare index.
 * setIndexTv does the reverse and disables the view. The avatar border is toggled between 0 and
 * 2dp in color 0xFF9D5DFF through Fresco RoundingParams, and borderWidth keeps the current width
 * so toggleBorder knows which way to switch.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.generic.RoundingParams;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;

import app.util2.DensityUtils;
import app.fresco.util.PicLoadUtils;
import app.util2.StringUtils;

/**
 * DESC：模板相亲广播 - 心动圈
 */
public class MakeFriendHeartedView extends RelativeLayout {

    public SafetySimpleDraweeView headView;
    public TextView userIndexText;
    public TextView indexText;
    public RelativeLayout headerContainer;

    /**
     * Current avatar border width in pixels, where 0 means no border. Only setBorderWidth writes
     * it.
     */
    public int borderWidth;

    public MakeFriendHeartedView(Context context) {
        this(context, null);
    }

    public MakeFriendHeartedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFriendHeartedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void clearBorder() {
        setBorderWidth(0);
    }

    public void toggleBorder() {
        // Flips between 0 and 2dp; at a density of 3.0 that is 0 → 6px, then 6 → 0.
        setBorderWidth(this.borderWidth == 0 ? DensityUtils.dp2px(getContext(), 2.0F) : 0);
    }

    /**
     * The border color is set again on every call, and the params are handed back to the hierarchy
     * so the new width is applied to the avatar.
     */
    private void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        RoundingParams borderParams = headView.getHierarchy().getRoundingParams();
        borderParams.setBorderColor(0xFF9D5DFF);
        borderParams.setBorderWidth(borderWidth);
        headView.getHierarchy().setRoundingParams(borderParams);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.va, this);
        headView = (SafetySimpleDraweeView) findViewById(R.id.icon_make_friend_user_head);
        userIndexText = (TextView) findViewById(R.id.tv_make_friend_user_index);
        indexText = (TextView) findViewById(R.id.index);
        headerContainer = (RelativeLayout) findViewById(R.id.user_header_container);

        RoundingParams roundingParams = headView.getHierarchy().getRoundingParams();
        roundingParams.setBorder(0xFF9D5DFF, 0f);
        // Starts disabled until setUserInfo fills the cell.
        setEnabled(false);
    }

    /**
     * An index below 1 is ignored by setUserIndex, so the user index label keeps its old text
     * while the avatar still loads.
     */
    public void setUserInfo(String headUrl, int index) {
        setEnabled(true);
        headerContainer.setVisibility(VISIBLE);
        indexText.setVisibility(INVISIBLE);
        setUserHeadUrl(headUrl);
        setUserIndex(index);
    }

    /**
     * An index below 1 returns before any change, so 0 leaves the cell exactly as it was.
     */
    public void setIndexTv(int index) {
        if (index < 1) return;
        setEnabled(false);
        headerContainer.setVisibility(INVISIBLE);
        indexText.setVisibility(VISIBLE);
        indexText.setText(index + "");
    }

    /**
     * Index values below 1 are dropped here as well, which leaves the label and container
     * visibility unchanged.
     */
    private void setUserIndex(int index) {
        if (index < 1) return;
        indexText.setVisibility(INVISIBLE);
        headerContainer.setVisibility(VISIBLE);
        userIndexText.setText(index + "");
    }

    private void setUserHeadUrl(String headUrl) {
        if (!StringUtils.isEmpty(headUrl)) {
            PicLoadUtils.loadPic(headUrl, this.headView);
        }
    }
}
