/*
 * Recycler adapter for choosing an avatar frame from a list of HeadFrameInfo, shown three per
 * screen width. The constructor works out the item width and the image size once and shares one
 * LayoutParams object across all rows. onBindViewHolder loads the frame image, shows the optional
 * title label, the name and the expiry text. It marks the selected frame with an icon and a
 * background. A click reports the bound position to the listener set through
 * setOnItemClickListener.
 */
package com.quavatro.cyvozo.user.privilege.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.user.privilege.view.UserPortraitFrameView;

import app.fresco.util.FrescoLoader;
import app.fresco.util.PicLoadUtils;
import app.util2.DensityUtils;

import java.util.ArrayList;

public class UserPortraitFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int itemWidth;
    public int itemHeight;
    public Context context;
    public ArrayList<UserModel.HeadFrameInfo> headFrames;
    public ViewGroup.LayoutParams layoutParams;
    public UserPortraitFrameView.OnFrameItemClickListener itemClickListener;

    public UserPortraitFrameAdapter(Context context, ArrayList<UserModel.HeadFrameInfo> headFrames) {
        this.context = context;
        this.headFrames = headFrames;

        // Three items share the width left after taking 60dp and 12dp from the screen width. For
        // example, a 1080px screen where those come to 180px and 36px gives (1080 - 180 - 36) / 3
        // = 288px per item. Integer division drops any remainder.
        this.itemWidth = (DensityUtils.getScreenWidth(this.context) - DensityUtils.dip2px(this.context, 60.0f) - DensityUtils.dip2px(this.context, 12.0f)) / 3;
        // Used only as the square target size when loading frame pictures, not as a row height.
        this.itemHeight = DensityUtils.dip2px(this.context, 55.0f);
        // This single LayoutParams object is applied to every frameButton, so changing it affects
        // all rows; the height wraps the content.
        this.layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor directly; the reference is kept, not copied, so
        // later changes show once the adapter is notified.
        return headFrames.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so an id does not follow an item if the list is
        // reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        PortraitFrameViewHolder frameViewHolder = (PortraitFrameViewHolder) holder;
        frameViewHolder.frameButton.setLayoutParams(this.layoutParams);

        UserModel.HeadFrameInfo frameInfo = headFrames.get(position);
        // A frame with id 0 shows the local drawable a17 instead of loading its url. Other frames
        // load their url at itemHeight by itemHeight, with a17 as the fallback.
        if (frameInfo.id == 0) {
            FrescoLoader.loadResourceId(frameViewHolder.frameDrawable, R.drawable.a17, true);
        } else {
            PicLoadUtils.loadPicSized(frameInfo.url, frameViewHolder.frameDrawable, R.drawable.a17, itemHeight, itemHeight);
        }

        // Reset to INVISIBLE first because holders are reused; INVISIBLE rather than GONE keeps
        // the label's space, so rows with and without a title stay aligned.
        frameViewHolder.frameLabel.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(frameInfo.title)) {
            frameViewHolder.frameLabel.setText(frameInfo.title);
            frameViewHolder.frameLabel.setVisibility(View.VISIBLE);
        }

        frameViewHolder.frameName.setText(frameInfo.name);

        frameViewHolder.frameDate.setText(frameInfo.expire_at_str);

        // is_selected drives both the check icon and the background: r1 when selected, r0
        // otherwise.
        if (frameInfo.is_selected) {
            frameViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            frameViewHolder.frameButton.setBackgroundResource(R.drawable.r1);
        } else {
            frameViewHolder.selectedIcon.setVisibility(View.GONE);
            frameViewHolder.frameButton.setBackgroundResource(R.drawable.r0);
        }
        // The lambda captures the position given at bind time. The null check lets clicks before a
        // listener is set do nothing.
        frameViewHolder.frameButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.mi, parent, false);
        return new PortraitFrameViewHolder(view);
    }

    public void setOnItemClickListener(UserPortraitFrameView.OnFrameItemClickListener listener) {
        itemClickListener = listener;
    }

    public class PortraitFrameViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout frameButton;
        public SafetySimpleDraweeView frameDrawable;
        public TextView frameName;
        public TextView frameDate;
        public ImageView selectedIcon;
        public TextView frameLabel;

        public PortraitFrameViewHolder(View itemView) {
            super(itemView);
            frameButton = (RelativeLayout) itemView.findViewById(R.id.item_frame_btn);
            frameDrawable = (SafetySimpleDraweeView) itemView.findViewById(R.id.item_frame_drawable);
            frameName = (TextView) itemView.findViewById(R.id.item_frame_name);
            frameDate = (TextView) itemView.findViewById(R.id.item_frame_date);
            selectedIcon = (ImageView) itemView.findViewById(R.id.item_frame_selected);
            frameLabel = (TextView) itemView.findViewById(R.id.item_frame_label);
        }
    }
}
