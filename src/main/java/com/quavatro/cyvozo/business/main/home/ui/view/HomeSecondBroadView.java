/*
 * Hosts a two-page pager, a broadcast list and an announce list, under a tab strip, plus a button
 * that fetches declared text and shows it in a dialog. All setup happens in onViewHidden: it
 * inflates the layout, resolves pageType from viewParam, wires the buttons, builds the pages and
 * tabs in initViews, then picks the first page from pageType. The page listener keeps currentPage
 * in step with the pager, and onResumed and onPaused check it to decide whether to act on the
 * broadcast page. The single pending declare request is held in subscription, which is dropped on
 * each new request and on detach.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastDeclaredModel;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import app.util2.DensityUtils;
import app.base.AppContext;
import app.http.result.ApiResult;
import app.ui.dialog.DialogHelper;

import rx.Subscription;

import java.util.ArrayList;

public class HomeSecondBroadView extends CyvoZoBaseView {

    public InkeViewPager viewPager;
    public ViewPagerTabs tabs;
    public HomeSecondBroadCastView broadCastView;
    public HomeSecondAnnounceView announceView;
    /**
     * Index of the selected page: 0 for broadcast and 1 for announce, matching the order in which
     * initViews adds the pages. Only the page listener writes it.
     */
    public int currentPage = 0;
    public String pageType;

    public ViewPagerTabs.PageChangeListener pageChangeListener = new ViewPagerTabs.PageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // Page 0 reloads the broadcast list from the top. Any other page calls
            // onResumePresenter on the broadcast view and reloads the announce list.
            if (position == 0) {
                broadCastView.refreshFromTop();
            } else {
                broadCastView.onResumePresenter();
                announceView.refreshData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public HomeSecondBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSecondBroadView(Context context) {
        super(context);
    }

    @Override // com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
    public void onResumed() {
        super.onResumed();
        if (this.currentPage == 0) {
            this.broadCastView.refreshFromTop();
        }
    }

    @Override // com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
    public void onViewHidden() {
        super.onViewHidden();
        setBackgroundColor(getResources().getColor(R.color.ge));
        setFitsSystemWindows(true);
        setContentView(R.layout.i0);
        // pageType must be set before the switch below reads it.
        initPageType();
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        ImageButton btnShowDeclare = (ImageButton) findViewById(R.id.btn_show_declare);
        btnBack.setOnClickListener(v -> onBackClick(v));
        btnShowDeclare.setOnClickListener(v -> onShowDeclareClick(v));
        // Must run before the next lines, because it creates tabs and viewPager, which they
        // dereference.
        initViews();
        this.tabs.setOnPageChangeListener(this.pageChangeListener);
        this.tabs.setPadding(DensityUtils.dpToPx(getContext(), 0.0f), 0, DensityUtils.dpToPx(getContext(), 0.0f), 0);
        // A pageType that matches neither case leaves the pager on its default page.
        switch (this.pageType) {
            case "broadcast_type":
                this.viewPager.setCurrentItem(0);
                break;
            case "announce_type":
                this.viewPager.setCurrentItem(1);
                break;
        }
    }

    private void onBackClick(View view) {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    private void onShowDeclareClick(View view) {
        refreshDeclareData();
    }

    public Subscription subscription;
    public void refreshDeclareData() {
        // Cancelling the previous request first means only the latest tap can open a dialog.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        subscription = HomeContentNetManager.getBroadcastDeclared()
                .subscribe(apiResult -> onDeclareResult(apiResult));
    }

    private void onDeclareResult(ApiResult result) {
        // A failed result or a null model shows nothing.
        if (result.success) {
            HomeBroadcastDeclaredModel model = (HomeBroadcastDeclaredModel) result.getData();
            if (model != null) {
                DialogHelper.showOneButtonDialogOptions(getContext(),
                        AppContext.getString(R.string.dl),
                        true,
                        model.data, AppContext.getString(R.string.dk), null);
            }
        }
    }

    public final void initPageType() {
        // With no viewParam an empty one is created, so its type is unset, pageType falls back to
        // "broadcast_type" and the pager opens on page 0.
        if (this.viewParam == null) {
            this.viewParam = new ViewParam();
        }
        this.pageType = this.viewParam.type;
        if (TextUtils.isEmpty(this.pageType)) {
            this.pageType = "broadcast_type";
        }
    }

    private void initViews() {
        this.broadCastView = new HomeSecondBroadCastView(getContext());
        this.announceView = new HomeSecondAnnounceView(getContext());
        // The two tab titles, in the same order as the pages added to items below.
        String[] names = {"广播墙", "告白墙"};
        ArrayList<View> items = new ArrayList<>();
        items.add(this.broadCastView);
        items.add(this.announceView);

        this.viewPager = (InkeViewPager) findViewById(R.id.view_pager);
        this.viewPager.setAdapter(new GitfsPageAdapter(items, names));
        this.tabs = (ViewPagerTabs) findViewById(R.id.viewpagertabs_relationship);
        this.tabs.setViewPager(this.viewPager);
    }

    @Override // com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
    public void onPaused() {
        super.onPaused();
        if (this.currentPage == 0) {
            this.broadCastView.onResumePresenter();
        }
    }

    @Override // com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView
    public void onViewDestroy() {
        super.onViewDestroy();
        this.broadCastView.onPausePresenter();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unsubscribing before super means a late response cannot open a dialog for a view that
        // has left the window.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDetachedFromWindow();
    }
}
