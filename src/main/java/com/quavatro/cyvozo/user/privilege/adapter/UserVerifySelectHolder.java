/*
 * Binds one verification entry to a row: the reason in brackets as the title, the expiry text as
 * the description, a selection marker, and a badge image fetched asynchronously. loadBadge records
 * which entry it was last asked for. A download that finishes after the row has been rebound to
 * another entry is therefore dropped instead of shown on the wrong item.
 */
package com.quavatro.cyvozo.user.privilege.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.image2.BitmapUtils;

public class UserVerifySelectHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView icon;
    public TextView title;
    public TextView desc;
    public ImageView selectedView;

    /**
     * The entry whose badge was most recently requested. The main-thread callback compares it by
     * reference to the entry it was started for.
     */
    private UserModel.VerifyInfo boundInfo;

    public UserVerifySelectHolder(View itemView) {
        super(itemView);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.verify_icon);
        title = (TextView) itemView.findViewById(R.id.verify_title);
        desc = (TextView) itemView.findViewById(R.id.verify_desc);
        selectedView = (ImageView) itemView.findViewById(R.id.verify_selected);
    }

    public void bind(UserModel.VerifyInfo model) {
        if (model == null) {
            return;
        }
        loadBadge(model);
        icon.setVisibility(View.VISIBLE);
        title.setText("【" + model.reason + "】");
        desc.setText(model.expire_at_str);

        if (model.is_selected) {
            selectedView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the entry
            // is selected.
            selectedView.setVisibility(View.INVISIBLE);
        }
    }

    public final void loadBadge(UserModel.VerifyInfo info) {
        if (info == null) {
            return;
        }
        final UserModel.VerifyInfo requested = info;
        boundInfo = info;
        // Clears the previous badge so a recycled row does not show an old image while the new one
        // loads.
        icon.setImageBitmap(null);
        BitmapUtils.fetchBitmap(info.url, new BitmapUtils.BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap, String url) {
                if (!BitmapUtils.isBitmapValid(bitmap)) {
                    return;
                }
                // The badge is scaled to a 15dp height, keeping its aspect ratio. At 3x density
                // maxHeight is 45, so a 120x40 bitmap gives a width of 120*45/40 = 135. The
                // multiplication comes before the division so that integer rounding happens only
                // once.
                int maxHeight = (int) AndroidUnit.DP.toPx(15);
                int scaledWidth = 0;
                if (bitmap.getHeight() > 0) {
                    scaledWidth = bitmap.getWidth() * maxHeight / bitmap.getHeight();
                }

                // Width is floored at the height, so badges are never narrower than square. A
                // 20x40 bitmap gives a width of 22, which is raised to 45.
                if (scaledWidth <= 0 || scaledWidth < maxHeight) {
                    scaledWidth = maxHeight;
                }

                final Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, scaledWidth, maxHeight);
                // The view is updated only on the main thread; the thread that delivers the fetch
                // result is not relied on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If bind has since been called with a different entry, this bitmap
                        // belongs to the old one and is discarded.
                        if (boundInfo != requested) {
                            return;
                        }
                        icon.setImageBitmap(scaled);
                    }
                });
            }
        });
    }
}
