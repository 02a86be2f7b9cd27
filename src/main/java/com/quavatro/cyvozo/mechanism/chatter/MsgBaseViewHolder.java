/*
 * Abstract base for chat-row view holders that supplies gender-based name colors, a check whether
 * a user is the logged-in one, and a constructor hook, initView, in which subclasses find their
 * views.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.base.AppContext;
import app.login.UserSessionManager;

public abstract class MsgBaseViewHolder extends BaseRecycleViewHolder<PublicMessage> implements View.OnClickListener {

    /**
     * Both colors are resolved through the application context when this class's field
     * initializers run, which happens before initView is called.
     */
    public int maleColor = getColorCompat(R.color.ww);

    public int femaleColor = getColorCompat(R.color.wx);

    public MsgBaseViewHolder(View itemView) {
        super(itemView);
        // initView runs from this constructor, so a subclass's own field initializers and
        // constructor body have not run yet when it executes.
        initView();
    }

    public abstract void initView();

    @Override
    public void bindData(PublicMessage message, int position) {

    }

    @Override
    public void onClick(View v) {

    }

    @ColorInt
    public static int getColorCompat(@ColorRes int id) {
        return ContextCompat.getColor(AppContext.getContext(), id);
    }

    public boolean isSelf(UserModel userModel) {
        if (userModel == null) {
            return false;
        }
        return userModel.id == UserSessionManager.getInstance().getUid();
    }

    @ColorInt
    public int getNameColor(UserModel userModel) {
        // Gender 1 picks maleColor and any other value femaleColor; a null user yields 0, a fully
        // transparent color.
        return userModel != null ? userModel.gender == 1 ? maleColor : femaleColor : 0;
    }
}
