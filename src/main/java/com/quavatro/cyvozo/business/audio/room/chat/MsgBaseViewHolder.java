/*
 * Base for public chat message rows, giving subclasses nick colors by gender, a self check against
 * the logged-in uid, and a click hook.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvonia.amino.base.UserManager;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public abstract class MsgBaseViewHolder extends BaseRecycleViewHolder<PublicMessage> implements View.OnClickListener {

    protected int femaleColor = getColor(R.color.color_FFC9D1);
    protected int maleColor = getColor(R.color.color_9DDCFF);

    /**
     * initView runs inside this constructor, after the color fields here are set but before any
     * subclass field initializers, which then overwrite values initView assigned to such fields.
     */
    public MsgBaseViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    protected abstract void initView();

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onGetData(PublicMessage data, int position) {
    }


    protected static int getColor(int resId) {
        return ContextCompat.getColor(GlobalContext.getAppContext(), resId);
    }

    /**
     * Gender 1 gives maleColor and every other value gives femaleColor; a null user gives 0, a
     * fully transparent color.
     */
    protected int getNickColor(UserModel model) {

        int color = 0;
        if (model != null) {
            color = model.gender == 1 ? maleColor : femaleColor;
        }

        return color;

    }

    /**
     * A null user is never self.
     */
    protected boolean isSelf(UserModel userModel) {
        if (userModel == null) {
            return false;
        }
        return userModel.id == ((UserManager.ins()
                .getUid())) ? true : false;
    }
}
