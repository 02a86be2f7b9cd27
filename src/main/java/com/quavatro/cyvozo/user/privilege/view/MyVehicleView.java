/*
 * Screen for choosing a vehicle effect: a three-column grid of vehicles, an SVGA animated preview
 * of the chosen one, and a save button. State lives in an activity-scoped MyVehicleViewModel,
 * whose vehicle list, selected vehicle, saving flag and saved id are LiveData observed here.
 * onVehicleListLoaded puts a fixed entry with id -1 at the front and posts the selected vehicle.
 * showVehicle then compares the chosen id with selectedId to decide whether to offer save, and
 * loads that vehicle's preview. Playback stops on pause and when visibility changes, and restarts
 * on resume and when a new animation is loaded.
 */
package com.quavatro.cyvozo.user.privilege.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.privilege.adapter.MyVehicleListAdapter;
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel;
import com.quavatro.cyvozo.user.privilege.viewmodel.MyVehicleViewModel;
import com.quavatro.cyvozo.user.privilege.widget.GridSpacingItemDecoration;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import vehicle.res.cache.VehicleResManager;
import app.enterroom.text.VehicleUtils;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import modules.base.common.kit.app.utils.ListUtils;
import ui.display.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MyVehicleView extends CyvoZoBaseView {

    public RecyclerView recyclerView;
    public MyVehicleListAdapter adapter;
    public int previewWidth;
    public int previewHeight;
    public int previewOffset;
    public Group emptyGroup;
    public SVGAImageView previewView;
    public ImageView bgImage;
    public Button saveButton;
    public boolean isShown;
    public MyVehicleViewModel viewModel;
    /**
     * The id of the vehicle currently in use. -1 means the fixed front entry, which is also the
     * value before any list arrives.
     */
    public int selectedId = -1;
    public InkeLoadingDialog loadingDialog;

    public MyVehicleView(Context context) {
        super(context);
        // The layout and the view-model wiring are both built in onViewHidden. Calling it again
        // inflates the content anew and registers another set of observers.
        onViewHidden();
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.or);

        emptyGroup = findViewById(R.id.layout_empty);
        bgImage = findViewById(R.id.bgVehicleReview);
        previewView = findViewById(R.id.preview_vehicle);
        // For a 1080px screen at 3x density, w = 1080 - 165 = 915. previewHeight = 915*300/320 =
        // 857, previewOffset = 857*20/300 = 57, and previewWidth = 915*160/320 + 1 = 458.
        int w = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 55);
        previewHeight = (int) (w * 300f / 320f);
        previewOffset = (int) (previewHeight * 20f / 300f);
        previewWidth = (int) (w * 160f / 320f) + 1;
        ConstraintLayout.LayoutParams bgLp = (ConstraintLayout.LayoutParams) bgImage.getLayoutParams();
        if (bgLp != null) {
            bgLp.width = w;
            bgLp.height = previewHeight;
        }
        // The preview box is half the background's width, and shorter than it by previewOffset.
        ConstraintLayout.LayoutParams lpPreview = (ConstraintLayout.LayoutParams) previewView.getLayoutParams();
        if (lpPreview != null) {
            lpPreview.width = previewWidth;
            lpPreview.height = previewHeight - previewOffset;
        }
        recyclerView = findViewById(R.id.recycler_vehicle);
        //noinspection ConstantConditions
        recyclerView.setHasFixedSize(true);
        //noinspection ConstantConditions
        recyclerView.getItemAnimator().setChangeDuration(0);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        initRecyclerView();
        saveButton = findViewById(R.id.btn_vehicle_save);
        //noinspection ConstantConditions
        saveButton.setOnClickListener(this::onSaveClicked);
        // Runs last because LiveData may deliver stored values as soon as observers are
        // registered, and those handlers use recyclerView, adapter and saveButton.
        bindViewModel();
    }

    private void onSaveClicked(View view) {
        // The result of saving comes back through the getSaving and getSelectedVehicleId
        // observers.
        viewModel.selectVehicle();
    }

    private void onSelectedIdChanged(Integer selectedId) {
        this.selectedId = selectedId;
        // Hides save regardless of what is shown. The next showVehicle call recomputes its
        // visibility against the new selectedId.
        saveButton.setVisibility(View.GONE);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        startPreview();
    }

    public final void initRecyclerView() {
        adapter = new MyVehicleListAdapter();
        adapter.setHasStableIds(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
            DensityUtils.dp2px(getContext(), 3), DensityUtils.dp2px(getContext(), 7)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list only toggles visibility and returns, leaving the adapter's previous
     * data in place. Otherwise a copy of the list is shown, and the given list is not modified.
     */
    public void onVehicleListLoaded(List<VehicleResourceModel> vehicleResourceModels) {
        if (ListUtils.isEmpty(vehicleResourceModels)) {
            emptyGroup.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            return;
        }
        // The first vehicle flagged as selected sets selectedId and is posted as the shown
        // vehicle. postValue runs showVehicle later on the main thread, after setData below. For
        // example, with [A id 5, B id 8 selected], selectedId becomes 8 and B is shown.
        selectedId = -1;
        for (VehicleResourceModel m : vehicleResourceModels) {
            if (m.isSelected()) {
                selectedId = m.getId();
                viewModel.getSelectedVehicle().postValue(m);
                break;
            }
        }
        VehicleResourceModel model = new VehicleResourceModel();
        model.setId(-1);
        model.setName(getContext().getString(R.string.is));
        model.setExpireTime("永久有效");
        // If no vehicle was flagged, the fixed entry is marked selected and shown, which matches
        // selectedId staying at -1.
        if (selectedId == -1) {
            model.setSelected(true);
            viewModel.getSelectedVehicle().postValue(model);
        }
        List<VehicleResourceModel> items = new ArrayList<>(vehicleResourceModels);
        // The fixed entry always goes at index 0, ahead of the loaded vehicles.
        items.add(0, model);
        recyclerView.setVisibility(View.VISIBLE);
        emptyGroup.setVisibility(View.GONE);
        adapter.setData(items);
    }

    public void showVehicle(VehicleResourceModel model) {
        // Save is offered only when the shown id differs from the saved one. With selectedId 8,
        // showing id 5 reveals save and showing id 8 hides it. The grid is then rebound to reflect
        // the change.
        saveButton.setVisibility((model.getId() == selectedId) ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
        // The old animation is hidden and stopped first. The fixed entry (id -1) loads nothing, so
        // for it the preview stays hidden.
        stopPreview();
        int id = model.getId();
        if (id > -1) {
            SVGAParser parser = new SVGAParser(getContext());
            File svgaFile = VehicleResManager.instance.getResFile(id);
            // When no resource file is returned, only a toast is shown and the preview remains
            // hidden.
            if (svgaFile != null) {
                try {
                    parser.decodeFromInputStream(new FileInputStream(svgaFile), svgaFile.getPath(), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                            double width = svgaVideoEntity.getVideoSize().getWidth();
                            double height = svgaVideoEntity.getVideoSize().getHeight();
                          // The height is scaled to the preview width using the video's aspect
                          // ratio. A 750x500 video with previewWidth 458 gives h = 458*500/750 =
                          // 305.
                          int h = (int) (previewWidth * height / width);

                          ConstraintLayout.MarginLayoutParams lp =
                              (ConstraintLayout.LayoutParams) previewView.getLayoutParams();
                          if (lp != null) {
                            // The shape code is derived from the video height. Case 3 fills the
                            // box below the offset, case 2 uses the scaled height at the offset,
                            // and any other code uses the scaled height 175dp from the top.
                            int shape = VehicleUtils.getVehicleParamsType(height);
                            switch (shape) {
                              case 3:
                                lp.height = previewHeight - previewOffset;
                                lp.topMargin = previewOffset;
                                break;
                              case 2:
                                lp.height = h;
                                lp.topMargin = previewOffset;
                                break;
                              default:
                                lp.height = h;
                                lp.topMargin = DensityUtils.dp2px(getContext(), 175);
                                break;
                            }
                            // Reassigning the params makes the next layout pass use the new size
                            // and margin.
                            previewView.setLayoutParams(lp);
                          }
                            previewView.setVideoItem(svgaVideoEntity);
                            // Playback restarts only after the new video item is set, which also
                            // makes the preview visible again.
                            startPreview();
                        }

                        @Override
                        public void onError() {
                            ToastUtils.show("加载预览失败，请重试");
                            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-onError:" + id);
                        }
                    }, true);
                } catch (FileNotFoundException e) {
                    // A file that cannot be opened is only logged; unlike the other failures, no
                    // toast is shown.
                    e.printStackTrace();
                    IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-FileNotFoundException:" + id);
                }
            } else {
                ToastUtils.show("正在拼命加载预览资源，请稍候");
            }
        }
    }

    public void setPreviewVisible(boolean visible) {
        // isShown controls whether onLoadingChanged may show the dialog. Each time the view
        // becomes visible, the vehicle list is reloaded.
        isShown = visible;
        stopPreview();
        if (visible) {
            viewModel.loadVehicles();
        }
    }

    public final void bindViewModel() {
        // The context must be a FragmentActivity. The ViewModel and the observers' lifetime are
        // both tied to that activity, not to this view, so the observers remain until the activity
        // is destroyed.
        FragmentActivity activity = (FragmentActivity) getContext();
        viewModel = ViewModelProviders.of(activity).get(MyVehicleViewModel.class);
        viewModel.getVehicles().observe(activity, this::onVehicleListLoaded);
        viewModel.getSelectedVehicle().observe(activity, this::showVehicle);
        viewModel.getSaving().observe(activity, this::onLoadingChanged);
        viewModel.getSelectedVehicleId().observe(activity, this::onSelectedIdChanged);
    }

    public final void onLoadingChanged(Boolean loading) {
        // The dialog is created on the first state change and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(getContext(), false);
        }
        // While the view is hidden any loading state dismisses the dialog, so a hidden view never
        // shows it.
        if (!isShown) {
            loadingDialog.dismissSafely();
            return;
        }
        // A null value counts as not loading.
        if (loading != null && loading) {
            loadingDialog.showSafely();
        } else {
            loadingDialog.dismissSafely();
        }
    }

    public final void startPreview() {
        if (previewView != null) {
            previewView.setVisibility(View.VISIBLE);
            // Called on resume and after each load. It shows and starts whatever item the preview
            // currently holds.
            previewView.setLoops(-1);
            previewView.startAnimation();
        }
    }

    public final void stopPreview() {
        if (previewView != null) {
            previewView.setVisibility(View.INVISIBLE);
            if (previewView.isAnimating()) {
                previewView.stopAnimation();
            }
        }
    }

    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        if (previewView != null) {
            // Releases the preview's loaded content when the view is destroyed.
            previewView.clear();
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Stops playback on pause; onResumed restarts it through startPreview.
        stopPreview();
    }
}
