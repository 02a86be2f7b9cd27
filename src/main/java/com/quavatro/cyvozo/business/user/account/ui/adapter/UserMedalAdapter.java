/*
 * Shows medal icons in a recycler list built on BaseRecyclerAdapter, loading each bitmap
 * asynchronously and fitting it to a fixed height and a maximum width. UserMedalHolder.bindData
 * calls loadImage, which tags the ImageView with the requested URL so a late result for a reused
 * view can be dropped. showScaledBitmap then scales and, if needed, crops the bitmap before
 * display. The holder also hides its right divider on every fifth item.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean;

import app.util2.DensityUtils;
import app.image2.BitmapUtils;

public class UserMedalAdapter extends BaseRecyclerAdapter<UserMedalBean> {
    /**
     * Both limits are converted from dp once in the constructor: 39dp is the widest a medal may be
     * drawn and 23dp is the height every medal is scaled to.
     */
    public int maxWidth;
    public int imageHeight;

    public UserMedalAdapter(Context context) {
        super(context);
        maxWidth = DensityUtils.dpToPx(context, 39);
        imageHeight = DensityUtils.dpToPx(context, 23);
    }

    public final void loadImage(String url, final ImageView imageView) {
        // The tag records which URL this view now expects, for the check in the async callback.
        imageView.setTag(R.id.iv_medal_icon, url);
        BitmapUtils.loadBitmapAsync(url, (bitmap, resource) -> {
            // This is a reference comparison, so it holds only while the very same String object
            // is still tagged; once the view is rebound to another URL, the old result is ignored.
            if (imageView.getTag(R.id.iv_medal_icon) == url) {
                showScaledBitmap(imageView, bitmap, resource);
            }
        });
    }

    private void showScaledBitmap(ImageView imageView, Bitmap bitmap, String resource) {
        // An invalid bitmap is ignored and the view keeps whatever it showed before.
        if (!BitmapUtils.isBitmapValid(bitmap)) {
            return;
        }

        Bitmap scaledBitmap;
        int bitmapWidth;
        if (imageHeight != bitmap.getHeight()) {
            // Width keeps the aspect ratio, with integer division. For example, at density 2
            // imageHeight is 46 and maxWidth is 78; a 120x60 bitmap scales to 120*46/60 = 92 wide.
            bitmapWidth = (bitmap.getWidth() * imageHeight) / bitmap.getHeight();
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, imageHeight, true);
        } else {
            scaledBitmap = bitmap;
            bitmapWidth = bitmap.getWidth();
        }

        // Too-wide results are cut to the left maxWidth pixels; in the example above, 92 is cut to
        // 78x46.
        if (bitmapWidth > maxWidth) {
            imageView.setImageBitmap(Bitmap.createBitmap(scaledBitmap, 0, 0, maxWidth, imageHeight));
        } else {
            imageView.setImageBitmap(scaledBitmap);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        return itemCount;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new UserMedalHolder(inflater.inflate(R.layout.mh, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        // getDataList comes from BaseRecyclerAdapter; a null bean is handled inside bindData.
        UserMedalBean userMedalBean = getDataList().get(position);
        holder.bindData(userMedalBean, position);
    }

    public class UserMedalHolder extends BaseRecycleViewHolder<UserMedalBean> {
        public ImageView medalIcon;
        public View rightDivider;

        public UserMedalHolder(View itemView) {
            super(itemView);
            medalIcon = (ImageView) findView(R.id.iv_medal_icon);
            rightDivider = findView(R.id.view_right);
        }

        @Override
        public void bindData(UserMedalBean bean, int position) {
            if (bean == null) {
                return;
            }
            loadImage(bean.url_3x, medalIcon);
            // The divider is hidden at positions 4, 9, 14 and so on, the last slot of each group
            // of five.
            if ((position + 1) % 5 == 0) {
                rightDivider.setVisibility(View.GONE);
            } else {
                rightDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
