/*
 * Screen for choosing a head frame: a preview of the current user's portrait with a frame, a
 * three-column grid of frames, and a save button. HeadFramePresenter loads the frames and saves
 * the choice, reporting back through the HeadFrameCallback methods. The frames list is the same
 * instance the adapter was built with, so its contents are replaced in place and the list is never
 * reassigned. initialIndex marks the saved frame and currentIndex the tapped one, and selectFrame
 * shows save only when they differ.
 */
package com.quavatro.cyvozo.user.privilege.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.user.privilege.adapter.UserPortraitFrameAdapter;
import com.quavatro.cyvozo.user.privilege.widget.GridSpacingItemDecoration;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import app.util2.DensityUtils;
import app.login.UserSessionManager;
import app.user.profile.callback.HeadFrameCallback;
import app.user.profile.presenter.HeadFramePresenter;

import java.util.ArrayList;

public class UserPortraitFrameView extends CyvoZoBaseView implements HeadFrameCallback {

    public RelativeLayout emptyView;
    public UserHeadView headView;
    public RecyclerView recyclerView;
    /**
     * Position of the tapped frame; save sends the frame at this index.
     */
    public int currentIndex;
    /**
     * Position of the frame that is saved on the server; it is updated on load and after a
     * successful save.
     */
    public int initialIndex;
    public UserPortraitFrameAdapter adapter;
    /**
     * Shared with the adapter; it must be changed in place, never replaced.
     */
    public ArrayList<UserModel.HeadFrameInfo> frames = new ArrayList<>();
    public HeadFramePresenter presenter;
    public Button saveButton;

    public UserPortraitFrameView(Context context) {
        super(context);
        onViewHidden();
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.pb);
        emptyView = findViewById(R.id.empty_view);
        headView = findViewById(R.id.layout_portrait_exhibition);
        // Waits for the first layout pass, fills the preview with the signed-in user's portrait
        // and frame URLs, then unregisters so it runs only once.
        headView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UserModel info = UserSessionManager.getInstance().getCurrentUserModel();
                if (info != null) {
                    headView.setData(info.getPortrait(), info.head_frame_url, info.head_frame_dy_url, info.headFramePluginUrl);
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        //noinspection ConstantConditions
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //noinspection ConstantConditions
        recyclerView.getItemAnimator().setChangeDuration(0);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        initRecyclerView();
        saveButton = findViewById(R.id.btn_frame_save);
        //noinspection ConstantConditions
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View View) {
                // Save is hidden while the list is empty. The result arrives in
                // onSetHeadFrameResult.
                presenter.setHeadFrame(frames.get(currentIndex));
            }
        });

        // The presenter is created after the adapter and the button exist, so its callbacks find
        // them initialized.
        presenter = new HeadFramePresenter(this);
        presenter.loadHeadFrames();

    }

    public final void initRecyclerView() {
        adapter = new UserPortraitFrameAdapter(getContext(), frames);
        adapter.setHasStableIds(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
            DensityUtils.dp2px(getContext(), 3), DensityUtils.dp2px(getContext(), 7)));
        recyclerView.setAdapter(adapter);
        bindAdapterListener();
    }

    public void bindAdapterListener() {
        if (adapter != null) {
            adapter.setOnItemClickListener((view, position) -> onFrameItemClicked(view, position));
        }
    }

    private void onFrameItemClicked(View v, int position) {
        selectFrame(position);
    }

    public final void selectFrame(int position) {
        // With initialIndex 2, tapping 4 reveals save and tapping 2 again hides it.
        if (position == this.initialIndex) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
        }
        this.currentIndex = position;
        UserModel.HeadFrameInfo frame = frames.get(position);
        headView.setData("", frame.url, frame.dy_url, frame.plugin_url);
        // Exactly one frame ends up flagged as selected; the grid is then redrawn from these
        // flags.
        for (int i = 0; i < frames.size(); i++) {
            UserModel.HeadFrameInfo f = frames.get(i);
            if (i == position) {
                f.is_selected = true;
            } else {
                f.is_selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeadFramesLoaded(ArrayList<UserModel.HeadFrameInfo> frames) {
        // A null or empty result clears the shared list, shows the empty view and hides save.
        // initialIndex and currentIndex keep their old values.
        if (frames == null || frames.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            this.frames.clear();
            adapter.notifyDataSetChanged();
            saveButton.setVisibility(View.GONE);
            return;
        }

        if (adapter == null) {
            return;
        }
        // The loop does not stop at a match, so if several frames are flagged the last one wins.
        // If none are flagged, both indices keep their previous values.
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).is_selected) {
                this.initialIndex = i;
                this.currentIndex = i;
                saveButton.setVisibility(View.GONE);
            }
        }
        emptyView.setVisibility(View.INVISIBLE);
        // Copies into the shared list rather than assigning, so the adapter sees the new frames.
        this.frames.clear();
        this.frames.addAll(frames);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetHeadFrameResult(boolean success) {
        // On success the tapped frame becomes the saved baseline. On failure the frames are
        // reloaded, and the indices are reset from the is_selected flags that come back.
        if (success) {
            this.initialIndex = this.currentIndex;
            saveButton.setVisibility(View.GONE);
        } else {
            this.presenter.loadHeadFrames();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the head preview's resources when the view leaves the window.
        if (headView != null) {
            headView.recycle2();
        }
    }

    public interface OnFrameItemClickListener {

        void onItemClick(View v, int position);
    }
}
