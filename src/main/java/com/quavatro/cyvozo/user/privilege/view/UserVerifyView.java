/*
 * Shows the user's three identity slots, the identity categories to choose from and an optional
 * banner strip at the top. The constructor fills the slots from the list passed in viewParam, then
 * builds the layout and starts a presenter that loads categories and, when the campaign switch is
 * on, banners. The presenter reports back through onVerifyClassifiesLoaded and onBannersLoaded.
 * Each choice in the choice view writes a slot and triggers a fresh category load, so the slot
 * array is the state shared between the listener and the binding. On detach the presenter is
 * released and the choice view unsubscribed.
 */
package com.quavatro.cyvozo.user.privilege.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.user.privilege.model.result.VerifyClassifyInfo;
import com.quavatro.cyvozo.user.privilege.widget.UserVerifyChoiceView;

import app.user.profile.callback.BannerVerifyCallback;
import app.user.profile.presenter.VerifyPresenter;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;

/**
 * 用户身份
 */

public class UserVerifyView extends CyvoZoBaseView implements BannerVerifyCallback {

    /**
     * Exactly three slots, indexed by an item's pos minus one. A slot stays null when no item has
     * that pos.
     */
    public UserModel.VerifyInfo[] verifyInfos;
    public UserVerifyChoiceView choiceView;
    public VerifyPresenter presenter;
    public LinearLayout headContainer;

    public UserVerifyView(Context context,ViewParam viewParam) {
        super(context);
        verifyInfos = new UserModel.VerifyInfo[3];
        // Requires viewParam and its extras to be non-null. The slots are filled before
        // onViewHidden so they are in place when the presenter starts loading.
        loadVerifyInfos(viewParam);
        onViewHidden();
    }

    public final void loadVerifyInfos(ViewParam viewParam) {
        // Reads the serialized list stored under "data". A missing list leaves all three slots
        // null.
        ArrayList<UserModel.VerifyInfo> verifyInfosModels = (ArrayList<UserModel.VerifyInfo>) viewParam.extras.getSerializable("data");
        verifyInfos = new UserModel.VerifyInfo[3];
        if (verifyInfosModels == null) {return;}

        int index;
        // For each slot i, the first item whose pos equals i + 1 wins. Example: items with pos 3,
        // 1, 3 put the first pos-3 item in slot 2 and the pos-1 item in slot 0, and leave slot 1
        // null. Null items and items with pos outside 1–3 are skipped.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < verifyInfosModels.size(); j++) {
                UserModel.VerifyInfo item = verifyInfosModels.get(j);
                if (item != null && item.pos == i + 1) {
                    index = i;
                    verifyInfos[index] = verifyInfosModels.get(j);
                    break;
                }
            }
        }
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        setContentView(R.layout.b3);
        presenter = new VerifyPresenter(this);
        if (SwitchConfigManager.INSTANCE.isCampaignOpen()) {
            presenter.loadBanners();
        }
        presenter.loadVerifyClassifies();
        headContainer = findViewById(R.id.ll_scroll_head);
        choiceView = (UserVerifyChoiceView) findViewById(R.id.user_verify_choice_view);
        // A choice writes the new info into the shared slot array and reloads categories, which
        // rebinds the choice view with the updated slots. A failure also reloads, so the view is
        // redrawn from the current slots.
        choiceView.setThroneChangedListener(new UserVerifyChoiceView.ThroneChangedListener() {
            @Override
            public void onSelected(int position, UserModel.VerifyInfo verifyInfo) {
                verifyInfos[position] = verifyInfo;
                presenter.loadVerifyClassifies();
            }

            @Override
            public void onFailed() {
                presenter.loadVerifyClassifies();
            }
        });
    }

    /**
     * Binds the loaded categories together with the current slot array, so the display reflects
     * the latest choices made through the listener.
     */
    @Override
    public void onVerifyClassifiesLoaded(ArrayList<VerifyClassifyInfo> models) {
        choiceView.bindData(models, verifyInfos);
    }


    @Override
    public void onDetachedFromWindow() {
        // Releases the presenter and the choice view's subscriptions before the superclass detach
        // runs.
        if (presenter != null) {
            presenter.detach();
        }

        if (choiceView != null) {
            choiceView.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onBannersLoaded(ArrayList<HomeBannerItemModel> homeTabBannerModel) {
        // The banner, when present, is always child 0 of headContainer. An empty or null list
        // stops its loop and removes it. A non-empty list reuses it, or inserts a new one at index
        // 0, and then updates its models.
        if (ListUtils.isEmpty(homeTabBannerModel)) {
            if (headContainer.getChildAt(0) instanceof HomeBannerView) {
                HomeBannerView homeBannerView = (HomeBannerView) headContainer.getChildAt(0);
                homeBannerView.stopLoop2();
                headContainer.removeView(homeBannerView);
            }
            return;

        } else {
            HomeBannerView homeBannerView;
            if (headContainer.getChildAt(0) instanceof HomeBannerView) {
                homeBannerView = (HomeBannerView) headContainer.getChildAt(0);

            } else {
                homeBannerView = new HomeBannerView(getContext(), true);
                headContainer.addView(homeBannerView,0);
            }
            homeBannerView.setTabBannerModels(homeTabBannerModel);
        }
    }
}
