/*
 * Lets the user choose up to ten labels. They can come from a list passed in the intent, from
 * recommendations loaded by EditLabelViewModel, or from custom labels typed in EditLabelActivity.
 * myLabels is the shared state, mirrored by chips in flSelected and by the highlight on matching
 * views in flRecommend. addSelectedLabel and removeSelected keep the three in step, and views are
 * looked up by a tag equal to the label text. Tapping finish sends the list through the view
 * model. The mSetLabel observer then returns it to the caller and closes the screen.
 */
package com.pelvonia.amino.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.mine.model.LabelModel;
import com.pelvonia.amino.mine.viewmodel.EditLabelViewModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectLabelActivity extends BaseViewModelActivity<EditLabelViewModel> {

    /**
     * Extra key used both for the labels passed in and for the labels returned in the result.
     */
    public static final String LABELS = "labels";
    public static final int LABEL_RESULT = 2222;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.fl_selected)
    FlowLayout flSelected;
    @BindView(R.id.fl_recommend)
    FlowLayout flRecommend;
    /**
     * Selected labels in the order chosen, never more than ten and never duplicated.
     */
    private List<String> myLabels = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public static void start(Activity context, List<String> labels) {
        Intent intent = new Intent(context, SelectLabelActivity.class);
        // The cast requires a Serializable list, such as ArrayList, or it throws
        // ClassCastException.
        intent.putExtra(LABELS, (Serializable) labels);
        context.startActivityForResult(intent, LABEL_RESULT);
    }

    @Override
    protected Class<EditLabelViewModel> getViewModelClass() {
        return EditLabelViewModel.class;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initViews() {
        // layoutInflater must be set, and the "+custom" entry added, before any chip is built.
        // addSelectedLabel depends on both.
        layoutInflater = LayoutInflater.from(this);
        initSelectedFlowLayout();
    }

    @Override
    protected void initData() {
        // Passed-in labels go through addSelectedLabel one by one, so duplicates are skipped and
        // any past ten only raise the limit toast.
        List<String> labels = (List<String>) getIntent().getSerializableExtra(LABELS);
        if (!CollectionUtils.isEmpty(labels)) {
            for (int i = 0; i < labels.size(); i++) {
                addSelectedLabel(labels.get(i));
            }
        }
        // Recommendations arrive later through mRecommendLabels. Labels already chosen by then are
        // highlighted when their views are built.
        activityViewModel.getRecommendLabels();
    }

    @Override
    protected void setupSubscribers() {
        // A null model or an empty list leaves the recommend area empty.
        activityViewModel.mRecommendLabels.observe(this, new Observer<LabelModel>() {
            @Override
            public void onChanged(LabelModel labelModel) {
                if (labelModel != null) {
                    if (!CollectionUtils.isEmpty(labelModel.getData())) {
                        initRecommendFlowLayout(labelModel.getData());
                    }
                }
            }
        });

        // Any value posted here counts as a saved result. The current myLabels goes back as
        // RESULT_OK and the screen closes.
        activityViewModel.mSetLabel.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel o) {
                Intent intent = new Intent();
                intent.putExtra(LABELS, (Serializable) myLabels);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initSelectedFlowLayout() {
        // Inflated against flSelected without attaching, so it gets that parent's layout params.
        // It is added once here and stays the last child.
        TextView customLabel = (TextView) layoutInflater.inflate(R.layout.item_label_recommend, flSelected, false);
        customLabel.setBackground(getResources().getDrawable(R.drawable.bg_label_add));
        customLabel.setText("+自定义");
        customLabel.setTextColor(getResources().getColor(R.color.pink_ff5a7a));
        customLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps within 500 ms of the previous one are ignored.
                if (BtnClickUtils.isFastDoubleClick(500)) {
                    return;
                }
                // This check keeps the editor from opening when ten labels are already chosen.
                if (myLabels.size() >= 10) {
                    HqToastUtils.showToast(R.string.label_num_max_10);
                    return;
                }
                EditLabelActivity.start(SelectLabelActivity.this);
            }
        });
        flSelected.addView(customLabel);
    }

    /**
     * Each view is tagged with its text so addSelectedLabel and removeSelected can find it. Labels
     * chosen before this list arrived get highlighted here, because their earlier lookup found no
     * view.
     */
    private void initRecommendFlowLayout(List<String> labels) {
        for (int i = 0; i < labels.size(); i++) {
            String labelContent = labels.get(i);
            TextView recommendLabel = (TextView) layoutInflater.inflate(R.layout.item_label_recommend, flRecommend, false);
            recommendLabel.setText(labelContent);
            recommendLabel.setTag(labelContent);
            if (myLabels.contains(labelContent)) {
                recommendLabel.setTextColor(getResources().getColor(R.color.white));
                recommendLabel.setBackground(getResources().getDrawable(R.drawable.bg_label_selected));
            }
            recommendLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping a recommendation toggles it between selected and unselected.
                    if (myLabels.contains(labelContent)) {
                        removeSelected(labelContent);
                    } else {
                        addSelectedLabel(labelContent);
                    }
                }
            });
            flRecommend.addView(recommendLabel);
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_finish:
                // Only sends the list. The screen closes when mSetLabel reports back.
                activityViewModel.setMyLabels(myLabels);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only results for request code 1 are read. The new text comes in the "labelContent"
            // extra and passes the same limit and duplicate checks.
            if (requestCode == 1) {
                String labelContent = data.getStringExtra("labelContent");
                addSelectedLabel(labelContent);
            }
        }
    }

    /**
     * Stops with a toast when ten labels are already chosen, and silently when the label is
     * already present. Otherwise it records the label, builds a chip tagged with it and highlights
     * the matching recommendation if one exists.
     */
    private void addSelectedLabel(final String labelContent) {
        if (myLabels.size() >= 10) {
            HqToastUtils.showToast(R.string.label_num_max_10);
            return;
        }
        if (myLabels.contains(labelContent)) {
            return;
        }
        myLabels.add(labelContent);
        // The chip is inserted at childCount - 1. With only "+custom" present that is index 0, and
        // with three chips plus "+custom" it is index 3, so "+custom" stays last.
        final RelativeLayout rlSelectedLabel = (RelativeLayout) layoutInflater.inflate(R.layout.item_label_selected, flSelected, false);
        rlSelectedLabel.setTag(labelContent);
        TextView selectedLable = rlSelectedLabel.findViewById(R.id.tv_label);
        selectedLable.setText(labelContent);
        // Delete drops the label from myLabels and resets its recommendation through
        // removeSelected, then takes this chip out.
        rlSelectedLabel.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                removeSelected(labelContent);
                flSelected.removeView(rlSelectedLabel);
            }
        });
        // keep the "+custom" entry as the last child
        flSelected.addView(rlSelectedLabel, flSelected.getChildCount() - 1);


        // This is null for a custom label or when recommendations have not loaded yet.
        TextView recommendLabel = flRecommend.findViewWithTag(labelContent);
        if (recommendLabel != null) {
            recommendLabel.setTextColor(getResources().getColor(R.color.white));
            recommendLabel.setBackground(getResources().getDrawable(R.drawable.bg_label_selected));
        }
    }

    /**
     * The label leaves myLabels in either branch. A custom label with no recommendation view is
     * therefore still dropped once its chip is found.
     */
    private void removeSelected(String labelContent) {
        TextView recommendLabel = flRecommend.findViewWithTag(labelContent);
        if (recommendLabel != null) {
            myLabels.remove(labelContent);
            recommendLabel.setTextColor(getResources().getColor(R.color.text_color));
            recommendLabel.setBackground(getResources().getDrawable(R.drawable.bg_label_no_select));
        }
        RelativeLayout rlSelectedLabel = flSelected.findViewWithTag(labelContent);
        if (rlSelectedLabel != null) {
            myLabels.remove(labelContent);
            flSelected.removeView(rlSelectedLabel);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_label;
    }
}
