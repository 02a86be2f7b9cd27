/*
 * Builds a notification settings screen. onViewHidden inflates the layout, wires the title bar,
 * the toggle and two tappable rows, and subscribes statCallback, which stores the notify status as
 * a boolean preference. markRefreshed then loads the user config through the presenter, which
 * fills the scope label, the cached scope and the toggle. Toggle changes send a value back through
 * the presenter, and the scope row opens a picker fragment that updates the label and the cached
 * scope. onViewHidden must run before any other method, because the others use the fields it
 * assigns.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.business.imchat.fragment.GreetSetSubFragment;
import com.quavatro.cyvozo.business.user.account.entity.notify.NotifyStatModel;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.chat.greet.GreetSettingsPresenter;
import app.chat.message.NullCheckUtil;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.http.result.ApiResult;
import app.storage.AppPreferences;

import rx.functions.Action1;

/**
 * 消息通知
 */
public class UserNotifyViewImpl extends CyvoZoBaseView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public GlobalTitleBar titleBar;
    public ToggleButton notifyToggle;

    public RelativeLayout msgScopeLayout;
    public RelativeLayout liveMicNoticeLayout;

    public GreetSettingsPresenter configModel;
    public TextView scopeText;

    /**
     * Last known greet receive range (codes 1 to 4, as mapped in setText). It stays 0 until the
     * config load or the picker sets it, and it is the picker's initial selection.
     */
    public int scope;

    public UserNotifyViewImpl(Context context) {
        super(context);
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        // The content view is inflated first so every findViewById call below can resolve.
        setContentView(R.layout.uj);
        titleBar = (GlobalTitleBar) this.findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getString(R.string.a48));
        titleBar.setStyle(0);
        // The back action casts the context to CyvoZoBaseActivity and finishes it, so this view
        // must be hosted by that activity type.
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) UserNotifyViewImpl.this.getContext()).finish();
            }
        });
        configModel = new GreetSettingsPresenter();
        // The result only writes preferences and touches no widget, so starting it before the
        // views are looked up is harmless.
        UserNotifyModelImpl.notifyStat().subscribe(statCallback);

        scopeText = (TextView) findViewById(R.id.tv_people_scope);
        notifyToggle = (ToggleButton) findViewById(R.id.togglebtn_notify);
        // Once attached, any setChecked call that changes the state, including the one in
        // loadNotifyConfig, also reaches onCheckedChanged.
        notifyToggle.setOnCheckedChangeListener(this);

        msgScopeLayout = (RelativeLayout) findViewById(R.id.rl_msg_scope);
        msgScopeLayout.setOnClickListener(this);

        liveMicNoticeLayout = (RelativeLayout) findViewById(R.id.rl_live_mic_notice);
        liveMicNoticeLayout.setOnClickListener(this);

    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // Each refresh reloads from the server, so the label and toggle reflect server state
        // rather than earlier local picks.
        loadNotifyConfig();
    }

    /**
     * With no network this shows a toast and stops. Otherwise the presenter result is cast to
     * UserConfigEntity, and each section is applied only when both the section and its greet value
     * pass the emptiness check. A missing section leaves its widget as it was.
     */
    public final void loadNotifyConfig() {

        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.show(getResources().getString(R.string.t0));
            return;
        }

        configModel.loadUserConfig(new GreetSettingsPresenter.ConfigCallback() {
            @Override
            public void callback(Object o) {
                UserConfigEntity configEntity = (UserConfigEntity) o;
                if (NullCheckUtil.isEmpty(configEntity)) {
                    return;
                }
                if (!NullCheckUtil.isEmpty(configEntity.receive_range) && !NullCheckUtil.isEmpty(configEntity.receive_range.greet)) {
                    setText(configEntity.receive_range.greet);
                    scope = configEntity.receive_range.greet;
                }

                if (!NullCheckUtil.isEmpty(configEntity.remind) && !NullCheckUtil.isEmpty(configEntity.remind.greet)) {
                    // A remind value of 1 means on, and any other value turns the toggle off. If
                    // the state changes here, the listener fires and sends the value back through
                    // updateUserConfig.
                    notifyToggle.setChecked(configEntity.remind.greet == 1);
                    // The flag is mirrored locally under a fixed key, and save() is called right
                    // after put so the value persists.
                    AppPreferences.getInstance().putBoolean("IMCHAT_GREET_REMIND_SWITCH", configEntity.remind.greet == 1);
                    AppPreferences.getInstance().save();
                }
            }
        });
    }

    /**
     * Maps a range code to its label: 1 is everyone, 2 is fans only, 3 is off, 4 is users above
     * level 1. Any other code leaves the label unchanged.
     */
    private void setText(int i) {
        switch (i) {
            case 1:
                scopeText.setText("所有人");
                return;
            case 2:
                scopeText.setText("仅限粉丝");
                return;
            case 3:
                scopeText.setText("关闭");
                return;
            case 4:
                scopeText.setText("仅限1级以上用户");
                return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.show(getResources().getString(R.string.t0));
            return;
        }
        // Checked sends 1 and unchecked sends 2, matching remind value 1 as on. The second
        // argument is always 1 here. Without network the toggle keeps its new state, but nothing
        // is sent.
        configModel.updateUserConfig(b ? 1 : 2, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ((CyvoZoBaseActivity) getContext()).onBackPressed();
                break;
            case R.id.rl_msg_scope:
                // The picker opens on the cached scope, which is still 0 if the config has not
                // loaded.
                GreetSetSubFragment greetSetSubFragment = GreetSetSubFragment.newInstance(scope);
                greetSetSubFragment.setListener(new GreetSetSubFragment.LevelSelectListener() {
                    @Override
                    public void onLevelSelected(int level) {
                        setText(level);
                        scope = level;
                    }
                });
                // The fragment goes into the activity's container and onto the back stack, so Back
                // pops it and returns to this screen.
                FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container, greetSetSubFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.rl_live_mic_notice:
                DMGT.openNotifications(getContext());
                break;
        }
    }

    /**
     * Routes each result by isSuccess. Failures go to handleStatError, which does nothing.
     */
    public Action1<ApiResult<NotifyStatModel>> statCallback = new Action1<ApiResult<NotifyStatModel>>() {
        @Override
        public void call(ApiResult<NotifyStatModel> modelApiResult) {
            if (modelApiResult.isSuccess) {
                handleStatResult(modelApiResult);
            } else {
                handleStatError(modelApiResult);
            }
        }

        public final void handleStatError(ApiResult<NotifyStatModel> modelApiResult) {
        }

        public final void handleStatResult(ApiResult<NotifyStatModel> modelApiResult) {
            NotifyStatModel model = modelApiResult.getResultEntity();
            // A null entity or a non-zero dm_error returns early and leaves the preference
            // untouched.
            if (model == null || model.dm_error != 0) {
                return;
            }
            // Any non-zero stat stores true under "no_alert_time", and zero stores false. For
            // example, stat 2 stores true.
            if (model.stat != 0) {
                AppPreferences.getInstance().putBoolean("no_alert_time", true);
                AppPreferences.getInstance().save();
            } else {
                AppPreferences.getInstance().putBoolean("no_alert_time", false);
                AppPreferences.getInstance().save();
            }
        }
    };
}
