/*
 * Shows one rule entry of the notes: body text and an icon inflated from layout v_. setData copies
 * a TemplateMakeFriendNotesModel.Desc's c field into the text and loads its image. It ignores a
 * null Desc, and it skips the load when the url is empty.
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
 * DESC：模板相亲广播 - 规则说明
 */
public class MakeFriendExplanView extends RelativeLayout {

    public SafetySimpleDraweeView iconView;
    public TextView contentText;

    public MakeFriendExplanView(Context context) {
        this(context, null);
    }

    public MakeFriendExplanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeFriendExplanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.v_, this);
        contentText = (TextView) findViewById(R.id.tv_content);
        iconView = (SafetySimpleDraweeView) findViewById(R.id.icon_make_friend_des);
    }

    /**
     * A null Desc returns at once and leaves the previous text and icon in place.
     */
    public void setData(TemplateMakeFriendNotesModel.Desc data) {
        if (data == null) return;
        contentText.setText(data.c);
        setPortraitFrame(data.image);
    }

    /**
     * A null or empty url returns without loading, so the icon keeps its current image.
     */
    public void setPortraitFrame(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        PicLoadUtils.loadPic(url, this.iconView);
    }
}
