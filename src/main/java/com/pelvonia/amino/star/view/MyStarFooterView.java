/*
 * Footer under the my-star list: a horizontal row of recommended stars, plus a button that either
 * manages the user's own star or starts creating one. The view stays hidden until setData supplies
 * recommendations. showCreateBtnIfRequired must run before taps, since it records hasOwnStar and
 * the enabled flag that the click handler reads. A create tap may pass through a one-time tips
 * dialog, then a storage permission request, then startCreateStarWeb, which opens the create page
 * only when the joined-star threshold was met. Each branch logs CreateStarClick to both trackers
 * with type 1, 2 or 3.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.activty.StarActivity;
import com.pelvonia.amino.star.adapter.StarRecommendAdapter;
import com.pelvonia.amino.star.model.starOutsideModel.StarRecommendModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class MyStarFooterView extends LinearLayout {
    /**
     * 至少加入此数量的星球后才可创建卫星
     */
    public static final int MIN_JOINED_STAR_NUM = 6;
    /**
     * Written only by showCreateBtnIfRequired when the user has no own star; the own-star path
     * leaves it unchanged.
     */
    private boolean isCreateStarEnabled;
    /**
     * The constructor context is cast, so this view must be created with a FragmentActivity; it is
     * used for trackers, strings and RxPermissions.
     */
    private FragmentActivity activity;
    /**
     * Chooses between the manage path and the create paths in the click handler.
     */
    private boolean hasOwnStar;

    private CardView mystarCardView;
    private TextView createStarView;
    private StarRecommendAdapter adapter;
    /**
     * Same list handed to the adapter; the item click indexes it by position, so both must come
     * from the same setData call.
     */
    private List<StarRecommendModel.ListBean> recommendData;


    public MyStarFooterView(Context context) {
        this(context, null);
    }

    public MyStarFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyStarFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_my_star_footer, this);
        activity = (FragmentActivity) context;
        init();
        // Hidden until setData provides recommendations.
        setVisibility(GONE);
    }

    private void init() {
        RecyclerView recommendRecyclerView = findViewById(R.id.view_my_star_footer_list);
        mystarCardView = findViewById(R.id.mystar_card_view);
        createStarView = findViewById(R.id.tv_mystar_create_star);
        // Horizontal layout that never reports vertical scrolling, so the row scrolls sideways
        // only.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendRecyclerView.setLayoutManager(manager);
        adapter = new StarRecommendAdapter();
        recommendRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            TrackerUtility.leaveTrace(activity, "MyStarRecommendCoverClick", "MyStarRecommendCoverClick");
            MobclickAgent.onEvent(activity, "MyStarRecommendCoverClick");
            // Without a network, a toast is shown and the star page is not opened.
            if (!Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
                HqToastUtils.showToast(getResources().getString(R.string.network_error));
                return;
            }
            StarActivity.start(getContext(), recommendData.get(position).getId(), 1014);
        });
        // The card's visibility follows the login state only at construction time.
        if (UserManager.ins().isUserLoggedIn()) {
            mystarCardView.setVisibility(VISIBLE);
        } else {
            mystarCardView.setVisibility(GONE);
        }
        createStarView.setOnClickListener(v -> {
            // The tap is reported to the GrowingIO agent before any branch runs.
            VdsAgent.lambdaOnClick(v);
            // Own star: type 2 and the manage page, with no threshold or permission check.
            if (hasOwnStar) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("CreateStarType", 2);
                TrackerUtility.leaveTrace(activity, "CreateStarClick", "CreateStarClick", map);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("CreateStarType", "2");
                MobclickAgent.onEvent(activity, "CreateStarClick", map1);
                startEditMyStar();
            } else {
                // The tips dialog appears only on a first create while creation is enabled. A
                // first tap while disabled takes the else branch: type 3, then permission, then
                // the refusal toast.
                if (StarPrefUtil.isFirstCreateStar() && isCreateStarEnabled) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("CreateStarType", 1);
                    TrackerUtility.leaveTrace(activity, "CreateStarClick", "CreateStarClick", map);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("CreateStarType", "1");
                    MobclickAgent.onEvent(activity, "CreateStarClick", map1);
                    DialogUtil.showIOSOneAlertDialog(getContext(), "",
                            getResources().getString(R.string.create_star_tips), true, activity.getString(com.webank.mbank.ocr.R.string.sure), dialog -> {
                                dialog.dismiss();
                                // The flag is cleared only on confirm, so dismissing the dialog
                                // another way lets it show again next time.
                                StarPrefUtil.setFirstCreateStar(false);
                                checkOutPermission();
                            });
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("CreateStarType", 3);
                    TrackerUtility.leaveTrace(activity, "CreateStarClick", "CreateStarClick", map);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("CreateStarType", "3");
                    MobclickAgent.onEvent(activity, "CreateStarClick", map1);
                    checkOutPermission();
                }
            }
        });
    }

    /**
     * adapter is created in init, so after construction this always shows the footer and replaces
     * the row data.
     */
    public void setData(List<StarRecommendModel.ListBean> data) {
        this.recommendData = data;
        if (adapter != null) {
            setVisibility(VISIBLE);
            adapter.setNewData(data);
        }
    }

    /**
     * 判断是否需要显示创建按钮
     *
     * @param joinedStarNum 加入星球数量
     */
    public void showCreateBtnIfRequired(int joinedStarNum, boolean hasOwnStar) {
        // Stored for the click handler before any early return.
        this.hasOwnStar = hasOwnStar;
        // Manage mode returns early and leaves isCreateStarEnabled as it was.
        if (hasOwnStar) {
            createStarView.setEnabled(true);
            createStarView.setText(R.string.manage_my_star);
            createStarView.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
            createStarView.setBackgroundResource(R.drawable.ic_create_my_star_blue);
            return;
        }
        // Only colours change here; the button stays tappable, and the handler checks
        // isCreateStarEnabled to decide.
        if (joinedStarNum >= MIN_JOINED_STAR_NUM) {
            isCreateStarEnabled = true;
            createStarView.setBackgroundResource(R.drawable.ic_create_my_star_blue);
            createStarView.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        } else {
            isCreateStarEnabled = false;
            createStarView.setBackgroundResource(R.drawable.ic_create_my_star_gray);
            createStarView.setTextColor(getResources().getColor(R.color.gray_c0));
        }
    }


    /**
     * 检查权限
     */
    private void checkOutPermission() {
        // Requests storage write permission; granted opens the create page, refused shows a toast.
        new RxPermissions(activity)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> {
                    if (granted) {
                        startCreateStarWeb();
                    } else {
                        HqToastUtils.showToast(R.string.please_open_write_storage_permission);
                    }
                });
    }

    private void startCreateStarWeb() {
        // Checked again here, because branch type 3 reaches this method whether or not the
        // threshold was met.
        if (isCreateStarEnabled) {
            Pair<String, String> tokenPair = TokenManager.getInstance().getToken();
            WebKitParam webKitParam = new WebKitParam();
            webKitParam.setTitle(getContext().getString(R.string.create_star));
            // Appends the query to H5_CREAT_STAR, e.g. uid 42 and token "abc" give
            // "uid=42&access_token=abc"; only the pair's first element is used.
            String format = String.format("uid=%d&access_token=%s", UserManager.ins().getUid(), tokenPair.first);
            webKitParam.setUrl(HttpHost.H5_CREAT_STAR + format);
            Bundle bundle = new Bundle();
            // Code 10000 travels to the web page in its params bundle.
            bundle.putInt("code", 10000);
            webKitParam.setParams(bundle);
            WebActivity.openLink(getContext(), webKitParam, false, false, false, 0);
        } else {
            HqToastUtils.showToast(
                    getResources().getString(R.string.enable_create_after_joined_some_stars, MIN_JOINED_STAR_NUM));
        }
    }

    /**
     * 编辑我的星球
     */
    private void startEditMyStar() {
        // Builds the same uid/token query as startCreateStarWeb, but on H5_STAR_MANAGE and without
        // params or a threshold check.
        WebKitParam webKitParam = new WebKitParam();
        Pair<String, String> tokenPair = TokenManager.getInstance().getToken();
        webKitParam.setTitle(getContext().getString(R.string.edit_star));
        String format = String.format("uid=%d&access_token=%s", UserManager.ins().getUid(), tokenPair.first);
        webKitParam.setUrl(HttpHost.H5_STAR_MANAGE + format);
        WebActivity.openLink(getContext(), webKitParam, false, false, false, 0);
    }
}
