/*
 * Grid cell for one star in a three-column row, sized once at construction. On bind it sets the
 * name, cover and task badge, and a column-dependent left margin for the shadow. It shows the
 * audio-room button only when the star has a room, and the attendance count and live animation
 * only when that room has listeners. Taps on the cell and on the audio button reach the adapter's
 * child-click listener.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.model.StarInfoModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.mechanism.image.ImageCache;

public class StarCommonViewHolder extends MyStarBaseViewHolder {

    @BindView(R.id.layout_item_star_root)
    View rootView;

    @BindView(R.id.layout_item_star_cover)
    View shadowView;

    @BindView(R.id.iv_item_star_cover)
    ImageView ivCover;

    @BindView(R.id.iv_item_star_task)
    ImageView ivTask;

    @BindView(R.id.tv_item_star_name)
    TextView tvName;

    @BindView(R.id.layout_star_audio)
    RelativeLayout btnStarAudio;

    @BindView(R.id.txt_star_audio)
    TextView txtStarAudio;

    @BindView(R.id.txt_attendance)
    TextView txtAttendance;

    @BindView(R.id.live_icon)
    SimpleDraweeView iconLive;

    private int space;

    public StarCommonViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        addOnClickListener(R.id.layout_item_star_root);
        addOnClickListener(R.id.layout_star_audio);

        // On a 1080px screen at 3x density, space is 45. The root width is (1080 - 45) / 3 = 345,
        // the shadow width is 345 - 45 = 300, and the shadow height is 300 * 147 / 105 = 420.
        space = DisplayUtil.dip2px(view.getContext(), 15);
        rootView.getLayoutParams().width = (DisplayUtil.getScreenWidth(view.getContext()) - space) / 3;
        shadowView.getLayoutParams().width = rootView.getLayoutParams().width - space;
        shadowView.getLayoutParams().height = shadowView.getLayoutParams().width * 147 / 105;

    }

    @Override
    public void bindData(StarInfoModel info) {
        super.bindData(info);
        tvName.setText(info.getName());
        // Passes the cover view's current size, which is zero if the view has not been laid out
        // yet.
        ImageUtils.loadStarCover(ivCover, info.getCover(), ivCover.getWidth(), ivCover.getHeight(),
                false, info.starCoverBg);
        // The task icon shows only when the star has at least one activity.
        ivTask.setVisibility(info.getActivityNum() > 0 ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams shadowlayoutParams =
                (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
        // Column 0 gets the full space, column 1 two thirds, and any other column one third; with
        // space 45 these are 45, 30 and 15px. The change is made on the existing LayoutParams
        // object.
        if (info.column == 0) {
            shadowlayoutParams.leftMargin = space;
        } else if (info.column == 1) {
            shadowlayoutParams.leftMargin = space * 2 / 3;
        } else {
            shadowlayoutParams.leftMargin = space / 3;
        }
        setAudioRoomUI(info);
    }

    /**
     * All three views are hidden first, so a recycled cell never keeps another star's room state.
     * The button shows when roomModel has a non-empty live_id; the count and animation show only
     * when live_attendance is positive.
     */
    private void setAudioRoomUI(StarInfoModel info) {
        btnStarAudio.setVisibility(View.GONE);
        txtAttendance.setVisibility(View.GONE);
        iconLive.setVisibility(View.GONE);
        if (info.roomModel != null && !TextUtils.isEmpty(info.roomModel.live_id)) {
            btnStarAudio.setVisibility(View.VISIBLE);
            txtStarAudio.setText(R.string.btn_star_room);
            if (info.roomModel.live_attendance > 0) {
                txtAttendance.setVisibility(View.VISIBLE);
                iconLive.setVisibility(View.VISIBLE);
                // 加载在线状态动态表情
                ImageCache.updateImageFromResource(iconLive, R.drawable.home_pw_icon_anim, true);

                // Concatenating with "" turns the count into text. Passing the int directly would
                // call the setText overload that takes a string resource id.
                txtAttendance.setText("" + info.roomModel.live_attendance);
            }
        }
    }
}
