/*
 * Shows one following or fans entry as a list row. getLayoutId names the row layout, afterInflate
 * looks up its portrait, name and signature views, and bind fills them from the entry's user.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.cell;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

import app.list.cell.ItemBinder;

/**
 * One user row in a following / fans list: portrait, nickname and signature.
 */
public class UserListCell extends CustomBaseViewRelative implements ItemBinder<UserFollowingOrFanModel> {
    public SimpleDraweeView portraitView;
    public TextView nameView;
    public TextView descriptionView;

    public UserListCell(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_user_list;
    }

    @Override
    public void afterInflate() {
        // The views are looked up once here; bind depends on them, so it must run only after
        // inflation.
        portraitView = (SimpleDraweeView) findViewById(R.id.img_portrait);
        nameView = (TextView) findViewById(R.id.txt_name);
        descriptionView = (TextView) findViewById(R.id.txt_description);
    }

    @Override
    public void bind(UserFollowingOrFanModel item, int position) {
        // An entry without a user returns early and leaves the views as they were.
        if (item == null || item.user == null) {
            return;
        }
        portraitView.setImageURI(item.user.getPortrait());
        nameView.setText(item.user.getNick());
        descriptionView.setText(item.user.description);
    }
}
