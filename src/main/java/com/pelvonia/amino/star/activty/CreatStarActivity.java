/*
 * Screen for creating a new Star from a name, a description and a category picked from a
 * horizontal row of buttons. initData connects a StarOutsidePresenter to this view and requests
 * the categories. showStarsListCategories fills the adapter and preselects the first category, and
 * tapping a button changes the selection. The create button checks both text fields and the
 * network, then sends the user id, the two texts and the selected category id to the presenter,
 * and onCreateStarResult either opens the new Star's page or shows a toast for the error code. The
 * remaining StarOutsideView callbacks have empty bodies.
 */
package com.pelvonia.amino.star.activty;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.BaseActivity;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.adapter.RecyclerBtnAdapter;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;
import com.pelvonia.amino.star.model.StarsListCategoriesModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.starMainPartModel.CreatStarModel;
import com.pelvonia.amino.star.mvp.StarOutsideMvp.StarOutsidePresenter;
import com.pelvonia.amino.star.mvp.StarOutsideMvp.StarOutsideView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 创建Star
 */
public class CreatStarActivity extends BaseActivity implements StarOutsideView {
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_right)
    Button btnPageRight;
    @BindView(R.id.space)
    View space;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_starCover)
    ImageView ivStarCover;
    @BindView(R.id.iv_starBg)
    ImageView ivStarBg;
    @BindView(R.id.et_starname)
    EditText etStarname;
    @BindView(R.id.et_stardetails)
    EditText etStardetails;
    @BindView(R.id.btn_common)
    Button btn_common;
    @BindView(R.id.vp_type_btn)
    RecyclerView vpTypeBtn;

    private StarOutsidePresenter presenter;
    private int mode = 2;
    private RecyclerBtnAdapter adapter;//star类型按钮
    private List<StarsListCategoriesModel.DataBean.ListBean> categoryList;
    /**
     * The category id sent with createStar. It stays 0 until categories arrive, is then set to the
     * first category, and afterwards follows whichever button is tapped.
     */
    private int selectedCategoryId;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_creatroom;
    }


    @Override
    protected void initData() {
        super.initData();
        presenter = new StarOutsidePresenter();
        presenter.setView(this);
        // Requests the category list; the reply is handled in showStarsListCategories.
        presenter.loadStarsListCategories();
    }

    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.titleBar(R.id.toolbar).init();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vpTypeBtn.setLayoutManager(layoutManager);
        adapter = new RecyclerBtnAdapter(this);
        vpTypeBtn.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the btn_recycler child change the choice. position indexes both the
                // adapter and categoryList, which hold the same list once showStarsListCategories
                // has run.
                if (view.getId() == R.id.btn_recycler) {
                    // The field is reached through CreatStarActivity.this because the listener
                    // parameter named adapter hides it.
                    CreatStarActivity.this.adapter.setSelectedPosition(position);
                    selectedCategoryId = CreatStarActivity.this.categoryList.get(position).getId();
                }
            }
        });
        tvPageTitle.setText("创建Star");
        btn_common.setText("创建Star");
        toolbar.setBackgroundColor(getResources().getColor(R.color.orange));
        tvPageTitle.setTextColor(getResources().getColor(R.color.white));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void onSendArticleResult(BaseModel baseModel) {

    }

    @Override
    public void showStarsList(StarsListModel starsListModel, boolean loadMore) {

    }

    @Override
    public void showStarDetail(StarDetailModel baseModel) {

    }

    @Override
    public void showStarsHomeTabCategories(StarsHomeTabCategoriesModel model) {

    }

    @Override
    public void showStarsHomePageList(StarsHomePageListModel model, boolean loadMore) {

    }

    @Override
    public void showStarsListCategories(StarsListCategoriesModel model) {
        // A missing or empty category list leaves the adapter and selectedCategoryId unchanged, so
        // a create request would then send 0.
        if (model == null || model.getData() == null || CollectionUtils.isEmpty(model.getData().getList())) {
            return;
        }
        categoryList = model.getData().getList();
        adapter.setNewData(categoryList);
        // Preselects the first category, so a user who taps no button still sends a real id.
        selectedCategoryId = categoryList.get(0).getId();
    }

    @OnClick({R.id.btn_page_back, R.id.btn_common})
    @Instrumented
    public void onClick(View view) {
        // Passes the click to VdsAgent before the click is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.btn_common:
                // Checks run in the order name, description, network. The first failure shows its
                // toast and stops, so at most one message appears per tap. TextUtils.isEmpty
                // rejects only empty text, so input made only of whitespace passes.
                if (TextUtils.isEmpty(etStarname.getText())) {
                    HqToastUtils.showToast("请输入Star名称");
                    return;
                }
                if (TextUtils.isEmpty(etStardetails.getText())) {
                    HqToastUtils.showToast("请输入Star简介");
                    return;
                }
                if (!Network.isNetworkAvailable(GlobalContext.getAppContext())) {
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                // The outcome comes back through onCreateStarResult.
                presenter.createStar(UserManager.getInstance().getUid(), etStarname.getText().toString(),etStardetails.getText().toString(),selectedCategoryId);

                break;
        }
    }

    @Override
    public void onCreateStarResult(CreatStarModel result) {
        // A null result is dropped without any toast.
        if (result == null) {
            return;
        }
        // Zero means success: the new Star's id, cast to int, and its creator id go to
        // StarActivity as the extras "star_id" and "star_creatorid", and this screen finishes so
        // Back does not return to the form. Any other code shows exactly one toast: 2014 reports a
        // name already taken, 2015 reports sensitive words, and anything else shows the server's
        // error_msg.
        if (result.dm_error == 0) {
            HqToastUtils.showToast("已经创建成功啦，赶快动起来！");
            CreatStarModel.DataBean data = result.getData();
            //打开星星主页
            Intent intent = new Intent(this, StarActivity.class);
            intent.putExtra("star_id", (int) data.getId());
            intent.putExtra("star_creatorid", data.getCreator_id());
            startActivity(intent);
            finish();

        } else if (result.dm_error == 2014) {
            HqToastUtils.showToast("该名称已被占用啦~再换一个吧");
        } else if (result.dm_error == 2015) {
            HqToastUtils.showToast("您输入的内容含有敏感词汇，请修改后尝试");
        } else {
            HqToastUtils.showToast(result.error_msg);
        }

    }

    @Override
    public void loadFail() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this activity once the activity is destroyed.
        presenter.setView(null);
    }
}
