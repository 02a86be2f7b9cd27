/*
 * Runs the greeting settings screen. It has a remind switch, a button that clears greeting
 * conversations, and a row that opens GreetSetSubFragment to choose who may greet. On each resume,
 * fetchConfig loads the user config, fills the scope text and receiveRange, sets the switch, and
 * stores the switch in AppPreferences. Switch changes and the clear action go through
 * GreetSettingsPresenter. The scope row hands receiveRange to the sub page and takes the chosen
 * mode back through its listener. Loading, switching and clearing each stop with a toast when the
 * network is unavailable.
 */
package com.quavatro.cyvozo.business.imchat.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvivo.starstar.R;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessGreatClear;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.List;

import app.chat.greet.ContactActionPresenter;
import app.chat.greet.GreetSettingsPresenter;
import com.quavatro.cyvozo.business.imchat.manager.IMChatDataManager;
import app.chat.message.NullCheckUtil;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.storage.AppPreferences;
import app.ui.dialog.DialogHelper;
import app.chat.repository.ChatDatabase;

/**
 * 打招呼设置页面
 */
public class GreetSettingFragment extends CyvoZoBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public View rootView;
    public GlobalTitleBar titleBar;
    public ToggleButton greetToggle;
    public TextView clearMsgText;
    public RelativeLayout msgScopeLayout;
    public TextView scopeText;

    /**
     * Created in initViews, which onCreateView runs before any resume or click, so the handlers
     * can use it without a null check.
     */
    public GreetSettingsPresenter greetManager;
    /**
     * Last known scope mode, using the same 1 to 4 codes as GreetSetSubFragment. It stays 0 until
     * a config with receive_range.greet arrives, and a 0 handed to the sub page marks no row.
     */
    public int receiveRange;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once, and later calls return the same rootView.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.gq, container, false);
            initViews();
        }
        return rootView;


    }

    public final void initViews() {

        titleBar = (GlobalTitleBar)this.rootView.findViewById(R.id.titlebar);
        greetToggle = (ToggleButton)this.rootView.findViewById(R.id.togglebtn_greet);
        clearMsgText = (TextView)this.rootView.findViewById(R.id.tv_clear_msg);
        msgScopeLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_msg_scope);
        scopeText = (TextView) rootView.findViewById(R.id.tv_people_scope);

        titleBar.setTitle(AppContext.getString(R.string.mr));
        titleBar.setStyle(2);
        // Back in the title bar finishes the whole host activity rather than popping a fragment.
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override public void onBackClick() {
                if (getActivity() != null) getActivity().finish();
            }
        });

        greetToggle.setOnCheckedChangeListener(this);
        clearMsgText.setOnClickListener(this);
        msgScopeLayout.setOnClickListener(this);

        greetManager = new GreetSettingsPresenter();
    }

    /**
     * Returns true and finishes the activity only for a back key press going down. A key release
     * or any other key returns false and is left to the caller.
     */
    public boolean handleBackKey(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getActivity() != null) getActivity().finish();
            return true;
        }
        return false;
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads the config on every resume, so the screen shows the server's values each time it
        // returns to the front.
        fetchConfig();
    }

    /**
     * 获取动态配置
     */
    public final void fetchConfig() {
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.showResToast(R.string.t0);
            return;
        }

        greetManager.loadUserConfig(new GreetSettingsPresenter.ConfigCallback() {
            @Override public void callback(final Object config) {
                UserConfigEntity settingsEntity = (UserConfigEntity)config;
                if (NullCheckUtil.isNull(settingsEntity)) {
                    return;
                }
                // Each part is applied only when present. A config without receive_range leaves
                // both the scope text and receiveRange as they were.
                if (!NullCheckUtil.isNull(settingsEntity.receive_range) && !NullCheckUtil.isNull(settingsEntity.receive_range.greet)) {
                    GreetSettingFragment.this.updateScopeText(settingsEntity.receive_range.greet);
                    GreetSettingFragment.this.receiveRange = settingsEntity.receive_range.greet;
                }
                if (!NullCheckUtil.isNull(settingsEntity.remind) && !NullCheckUtil.isNull(settingsEntity.remind.greet)) {
                    // A greet value of 1 means on, and any other value means off. setChecked fires
                    // onCheckedChanged when the state changes, so a loaded value that differs from
                    // the toggle also goes through saveRemindSwitch.
                    GreetSettingFragment.this.greetToggle.setChecked(settingsEntity.remind.greet==1);
                    // apply writes the preference in the background, and other code can read the
                    // flag under this key without a network call.
                    AppPreferences.getInstance().putBoolean("IMCHAT_GREET_REMIND_SWITCH", settingsEntity.remind.greet == 1);
                    AppPreferences.getInstance().apply();
                }
            }
        });
    }

    /**
     * A code outside 1 to 4 leaves the previous label in place.
     */
    public final void updateScopeText(final int greet) {
        switch (greet) {
            case 1:
                scopeText.setText("所有人");
                break;
            case 2:
                scopeText.setText("仅限粉丝");
                break;
            case 3:
                scopeText.setText("关闭");
                break;
            case 4:
                scopeText.setText("仅限1级以上用户");
                break;
            default:
                break;
        }
    }

    @Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.showResToast(R.string.t0);
            return;
        }
        // Checked maps to 1 and unchecked to 2, the same values fetchConfig reads back from
        // remind.greet.
        greetManager.saveRemindSwitch(isChecked ? 1 : 2, 1);
    }

    @Override public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_clear_msg:
                // The tracking event is sent as soon as the text is tapped, before the dialog, so
                // it is counted even if the user cancels.
                Trackers.getInstance().sendTrackData(new TrackMessGreatClear());
                DialogHelper.showAlert(getContext(), null, AppContext.getString(R.string.a_u), AppContext.getString(R.string.a89), AppContext.getString(R.string.a8b), new InkeAlertDialog.OnAlertButtonClickListener() {

                    @Override public void onRightClick(final InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    // The left button confirms the clear. When offline it returns before dismiss,
                    // so the dialog stays open.
                    @Override public void onLeftClick(final InkeAlertDialog dialog) {
                        if (!Network.isNetworkAvailable(getContext())) {
                            ToastUtils.showResToast(R.string.t0);
                            return;
                        }
                        greetManager.requestSetting(1, new ContactActionPresenter.ActionCallback() {
                            @Override public void onComplete() {
                                // After the server request completes, the local rows for every
                                // current greet contact are removed by peer id, then a contact
                                // sync starts and a toast confirms.
                                final List<IChatContact> contacts = IMChatStatisticsManager.getInstance().getGreetContacts();
                                for (IChatContact greetEntity : contacts) {
                                    ChatDatabase.getInstance().removeContact(greetEntity.getPeer_id());
                                }
                                IMChatDataManager.getInstance().startSyncImChatContacts2();
                                ToastUtils.showToast(AppContext.getString(R.string.a8_));
                            }
                        });
                        // Dismisses right after starting the request, without waiting for
                        // onComplete.
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_msg_scope: {

                // The sub page starts on the current receiveRange, and the listener keeps the
                // label and the field in step with whatever it applies.
                GreetSetSubFragment scopeFragment = GreetSetSubFragment.newInstance(receiveRange);
                scopeFragment.setListener(new GreetSetSubFragment.LevelSelectListener() {

                    @Override public void onSelected(int m) {
                        GreetSettingFragment.this.updateScopeText(m);
                        receiveRange = m;
                    }
                });

                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Added on top in R.id.container with a back stack entry, so the sub page's back
                // pop returns here.
                transaction.add(R.id.container, scopeFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

}
