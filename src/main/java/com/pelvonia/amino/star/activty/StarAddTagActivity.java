/*
 * Shows the tags of one star and returns the user's choice to the calling activity. starMe()
 * starts the screen for a result with the star id. initData() asks AddTagViewModel for that star's
 * tags, and the subscriber loads each emitted list into the adapter. Tapping a tag returns
 * RESULT_OK with its name and id. Tapping the header returns RESULT_OK with no intent. The back
 * button finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.pelvonia.amino.star.activty;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.star.adapter.StarTagAdapter;
import com.pelvonia.amino.star.viewmodel.AddTagViewModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class StarAddTagActivity extends BaseViewModelActivity<AddTagViewModel> {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnPageBack)
    ImageButton btnPageBack;
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.recycler_tag)
    RecyclerView recyclerTag;

    private StarTagAdapter mListAdapter;
    public static final String STAR_ID = "star_id";
    public static final String STAR_TAG_NAME = "star_tag_name";
    public static final String STAR_TAG_ID = "star_tag_id";
    /**
     * Request code passed to startActivityForResult. Callers match it in onActivityResult.
     */
    public final static int TAG_CODE = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tag;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Switches the status bar to dark icons over the white toolbar set in initViews().
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    protected void initViews() {

        mImmersionBar
            .titleBar(R.id.toolbar) //解决状态栏和布局重叠问题
            .init();

        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        tvPageTitle.setText(getString(R.string.add_tag));//标签

        recyclerTag.setLayoutManager(new LinearLayoutManager(this));

        mListAdapter = new StarTagAdapter();

        recyclerTag.setAdapter(mListAdapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_add_tag, null);
        // The inflated header sits above the tag rows and acts as a separate "add" entry, not as a
        // tag.
        mListAdapter.addHeaderView(headerView);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Calling setResult without an intent means the caller receives null data. That is
                // how a header tap is told apart from a tag selection.
                setResult(RESULT_OK);//这里只返回成功状态值到调用的界面
                finish();
            }
        });

        // No setResult call here, so the caller sees the default cancelled result.
        btnPageBack.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            finish();
        });

        mListAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent();
                // Reads the tapped entry from the adapter's current data by position and returns
                // both its name and id as extras.
                intent.putExtra(STAR_TAG_NAME, mListAdapter.getData().get(position).name);
                intent.putExtra(STAR_TAG_ID, mListAdapter.getData().get(position).id);
                setResult(RESULT_OK, intent);
                finish();
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // If the extra is missing, this falls back to 0, and 0 is passed to the view model
        // unchanged.
        int star_id = getIntent().getIntExtra(STAR_ID, 0);
        activityViewModel.starTagsList(star_id);
    }

    @Override
    protected Class<AddTagViewModel> getViewModelClass() {
        return AddTagViewModel.class;
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();

        activityViewModel.starTagsModel.observe(this, starTagsModels -> {
            // Each emission replaces the whole list rather than appending to it.
            mListAdapter.setNewData(starTagsModels);
        });

    }


    /**
     * Launches with the star id, so the result comes back to the given activity under TAG_CODE.
     */
    public static void starMe(Activity activity, int star_id) {
        Intent intent = new Intent();
        intent.setClass(activity, StarAddTagActivity.class);
        intent.putExtra(STAR_ID, star_id);
        activity.startActivityForResult(intent, TAG_CODE);
    }

}
