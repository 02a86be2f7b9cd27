/*
 * Shows a room's gift contributor board as a two-page pager: a weekly sending ranking (type 2) and
 * a weekly receiving ranking (type 5). Each page is a GiftNormalContributorView built up front in
 * init, sharing this view's ViewParam and source. init reads the LiveModel from the view param,
 * and its creator serves both for the host check and as the user handed to
 * GiftTotalContributorActivity. Child pages report a rank-hidden state through onRankState, which
 * toggles an image and, while the state is 1, blocks non-hosts from opening the total list. Data
 * maps sent by the pages are merged into one shared map.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.normal.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.StringDef;
import androidx.viewpager.widget.PagerAdapter;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.util.DialogUtil;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseView;
import com.quavatro.cyvozo.base.ui.view.GlobalTitleBar;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.base.ui.widget.NumTipTextView;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.room.toplist.total.activity.GiftTotalContributorActivity;
import com.quavatro.cyvozo.business.audio.room.util.CenterAlignImageSpan;
import com.quavatro.cyvozo.business.audio.trackers.TrackGiftContributorManager;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorListModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 房间内 newContributorList
 */

public class RoomGiftContributorListView extends CyvoZoBaseView implements View.OnClickListener, ViewPagerTabs.OnPageChangeListener, GiftNormalContributorView.RankStateCallBack {

    //total-总榜
    public  static final String TOTAL = "total-总榜";
    //day-日榜
    public  static final String DAY = "day-日榜";
    //week-周榜
    public  static final String WEEK = "week-周榜";
    //month-月榜
    public  static final String MONTH = "month-月榜";

    /**
     * Source retention means this constraint is checked only by lint at compile time and leaves
     * nothing in the runtime class.
     */
    @StringDef({TOTAL,MONTH,WEEK,DAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GiftContributor { }

    /**
     * Both pages set this to "week" in onPageSelected, so the "month" start value only holds until
     * a page is selected.
     */
    private String contributorType = "month";
    /**
     * Three slots exist, but init fills only indices 0 and 1, and the adapter reads titles only
     * below views.size(), which is 2, so index 2 is never read.
     */
    private String[] tabTitles = new String[3];
    /**
     * List order is page order: index 0 is weekListview and index 1 is weekGetListview; the
     * adapter takes both its count and its pages from this list.
     */
    private ArrayList<GiftNormalContributorView> views = new ArrayList<>();
    private InkeViewPager viewPager;
    private GlobalTitleBar titleBar;
    private GiftNormalContributorView monthListview;
    private GiftNormalContributorView weekListview;
    private GiftNormalContributorView dayListview;
    private GiftNormalContributorView weekGetListview;
    private NumTipTextView total_contributor_tv;
    private ImageView hide_img;

    //当前是第几个pager
    private int contributorIndex = 3;
    /**
     * Filled by shareCallBack; a key reported again by either page overwrites the earlier model.
     */
    private Map<Integer, GiftContributorListModel> giftContributorListModelMap = new HashMap<>();

    public RoomGiftContributorListView(Context context) {
        super(context);
    }

    public RoomGiftContributorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String mFrom;
    private LiveModel mLiveModel;
    private UserModel createUserModel;
    /**
     * 0 hides hide_img, and any other value shows it; 1 also blocks non-hosts in onClick. Starting
     * at 0 means a first report of 0 is ignored as unchanged.
     */
    private int mCurrentState=0;

    @Override
    public void init() {

        super.init();
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.room_gift_new_contributor_list);

        total_contributor_tv = (NumTipTextView) findViewById(R.id.total_contributor_tv);
        total_contributor_tv.setOnClickListener(this);
        hide_img = (ImageView) findViewById(R.id.hide_img);
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(GlobalContext.getString(R.string.new_room_contributor_contributors));
        titleBar.getRbtn().setVisibility(View.VISIBLE);
        titleBar.getRbtn().setBackgroundResource(R.drawable.gift_new_contributor_help_img);
        titleBar.getRbtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                InkeDialogOneButton inkeDialog = DialogUtil.showTipDialogOneButton(getContext(),"榜单说明", makeUpContent(),"知道了", null);
                if (inkeDialog != null) {
                    inkeDialog.hideLineFirst();
                }
            }
        });
        // data must be a non-null LiveModel: the cast fails on any other type, and
        // requestUserModel dereferences it.
        mLiveModel = (LiveModel) getViewParam().data;
        mFrom = getViewParam().soucreFrom;

        tabTitles[0] = getContext().getResources().getString(R.string.contributor_love_top_list);
        tabTitles[1] = getContext().getResources().getString(R.string.contributor_fasc_top_list);

        // The page types 2 and 5 are set again in onPageSelected when the matching page is chosen.
        weekListview = new GiftNormalContributorView(getContext(), 2);
        weekGetListview = new GiftNormalContributorView(getContext(), 5);

        weekListview.setShareCallBack(shareCallBack);
        weekGetListview.setShareCallBack(shareCallBack);
        views.add(weekListview);
        views.add(weekGetListview);

        // setViewParam and setFrom come before init, so each child has its param and source when
        // it initialises.
        weekListview.setViewParam(getViewParam());
        weekListview.setFrom(mFrom);
        weekListview.init();
        weekListview.setCallBack(this);

        weekGetListview.setViewParam(getViewParam());
        weekGetListview.setFrom(mFrom);
        weekGetListview.init();
        weekGetListview.setCallBack(this);

        viewPager = (InkeViewPager) findViewById(R.id.viewpager);
        TabsPageAdapter adapter = new TabsPageAdapter();

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both attached, so instantiateItem and
        // destroyItem seldom run after the first layout.
        viewPager.setOffscreenPageLimit(2);
        ViewPagerTabs tabs = (ViewPagerTabs) findViewById(R.id.tabs);

        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        // Must run after mLiveModel is assigned above, since it reads mLiveModel.creator.
        requestUserModel();
    }

    /**
     * Builds the help text from three numbered sections; the third ends with a "[爱心]" marker
     * covered by a CenterAlignImageSpan of the heart drawable.
     */
    private String makeUpContent(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("1.真爱榜\n实际周（即每周一到周日）房间内用户送礼排行\n");
        builder.append("\n2.魅力榜\n实际周（即每周一到周日）房间内用户收礼排行\n");
        builder.append("\n3.钻石\n1钻石相当于1");
        SpannableString spannableString = new SpannableString("[爱心]");
        spannableString.setSpan(new CenterAlignImageSpan(getContext(), R.drawable.make_friend_link_heart_red, 2), 0
                , spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        builder.append("\n");
        return builder.toString();
    }

    @Override
    public void onRankState(int state) {
         // A repeated state returns early, so the image visibility changes only on a real
         // transition.
         if (mCurrentState==state) {
             //  相同的不用管
             return;
         }
         mCurrentState = state;
         // For example, a report of 2 makes hide_img visible, but only 1 restricts access in
         // onClick.
         if (mCurrentState==0) {
             hide_img.setVisibility(GONE);
         } else {
             hide_img.setVisibility(VISIBLE);
         }
    }

    @Override
    public void refresh() {
        super.refresh();
        for (GiftNormalContributorView view : views) {
            view.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.total_contributor_tv) {
            // The order matters: when the ranking is hidden and the viewer is not the host, the
            // toast shows and the method returns before any tracking or navigation.
            if (mCurrentState==1&&!isHost()) {
                HqToastUtils.showToast("主播私藏了榜");
                return;
            }

            TrackGiftContributorManager.sendGiftContributionList(TOTAL);
            // mLiveModel.creator.id and createUserModel refer to the same creator, since
            // requestUserModel copies that reference.
            GiftTotalContributorActivity.start(getContext(), createUserModel,mLiveModel.creator.id,mFrom);
        }
    }

    /**
     * Returns false when no one is logged in or user info is null; otherwise it compares the uid
     * to createUserModel.id, which must already be set by init.
     */
    private boolean isHost() {
        boolean ret = false;
        if (UserManager.ins().isUserLoggedIn()) {
            UserInfoModel user = UserManager.ins().getUserInfo();
            if (user != null){
                ret = user.getUid() == createUserModel.id;
            }
        }
        return ret;
    }

    /**
     * Serves the pre-built views rather than creating pages. instantiateItem returns the view it
     * adds, so isViewFromObject can match by identity.
     */
    private class TabsPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the instance stays in views and is re-added by
            // instantiateItem.
            container.removeView(views.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Stores a 1-based index: page 0 gives 1 and page 1 gives 2.
        contributorIndex = i + 1;
        if (i == 0) {
            //周真爱
            contributorType = "week";
            weekListview.setType(2);
        } else if (i == 1) {
            //周魅力
            contributorType = "week";
            weekGetListview.setType(5);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * One shared callback for both pages, so their maps merge into giftContributorListModelMap; a
     * null map is ignored.
     */
    private GiftNormalContributorView.ShareCallBack shareCallBack = new GiftNormalContributorView.ShareCallBack() {
        @Override
        public void ontype(Map<Integer, GiftContributorListModel> dateMap) {
            if (dateMap != null) {
                giftContributorListModelMap.putAll(dateMap);
            }
        }
    };

    //主播信息直接取自直播间数据
    private void requestUserModel() {
        // Makes no request: createUserModel is the same object as mLiveModel.creator.
        createUserModel = mLiveModel.creator;
    }
}
