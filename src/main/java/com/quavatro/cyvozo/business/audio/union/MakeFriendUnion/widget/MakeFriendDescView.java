/*
 * Shows one step of the gameplay notes: a title, body text and an icon inflated from layout v9.
 * setData copies a TemplateMakeFriendNotesModel.Step's title, c and image into these views. A null
 * step is ignored, and the icon loads only for a non-empty url.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;

import app.fresco.util.PicLoadUtils;
import app.util2.StringUtils;

/**
 * DESC：模板相亲广播 - 玩法说明
 */
public class MakeFriendDescView extends RelativeLayout {

    public TextView titleText;
    public TextView contentText;
    public SafetySimpleDraweeView iconView;

    public MakeFriendDescView(Context context) {
        this(context, null);
    }

    public MakeFriendDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFriendDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.v9, this);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        iconView = (SafetySimpleDraweeView) findViewById(R.id.icon_make_friend_des);
    }

    /**
     * A null step returns before any view is touched, so the previous content stays on screen.
     */
    public void setData(TemplateMakeFriendNotesModel.Step data) {
        if (data == null) return;
        titleText.setText(data.title);
        contentText.setText(data.c);
        // The image url goes through setPortraitFrame, which filters out empty values.
        setPortraitFrame(data.image);
    }

    /**
     * A null or empty url returns without loading, so the icon keeps whatever image it showed
     * before.
     */
    public void setPortraitFrame(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        PicLoadUtils.loadPic(url, this.iconView);
    }
}
