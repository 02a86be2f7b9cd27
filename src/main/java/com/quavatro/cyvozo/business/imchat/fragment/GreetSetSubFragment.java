/*
 * Lets the user choose who may send greetings from four modes, and marks the current mode with a
 * check image and tip text. newInstance stores the starting mode in the arguments. onCreateView
 * inflates the layout once, wires the four rows to onClick, then calls initData, which reads that
 * mode and draws it. A row tap goes through requestSelect, which needs the network and asks
 * ContactActionPresenter to apply the mode. The new mode is stored, drawn and reported to the
 * listener only inside the presenter's callback.
 */
package com.quavatro.cyvozo.business.imchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.pelvonia.amino.network.Network;

import app.chat.greet.ContactActionPresenter;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

public class GreetSetSubFragment extends CyvoZoBaseFragment implements View.OnClickListener {

    public View rootView;
    // 1: everyone, 2: fans only, 3: closed, 4: level limit
    public int mode;
    public ContactActionPresenter rangeRequest;
    public ImageView everyoneCheck;
    public ImageView levelLimitCheck;
    public ImageView fanCheck;
    public ImageView closeCheck;
    public TextView tipText;
    public LevelSelectListener listener;

    public interface LevelSelectListener {
        void onSelected(final int m);
    }

    /**
     * The "mValue" key must match the key that initData reads, or the page opens with no mode
     * marked.
     */
    public static GreetSetSubFragment newInstance(final int mValue) {
        GreetSetSubFragment fragment = new GreetSetSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mValue", mValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(LevelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after the check images and tip text are found, since updateCheckState touches them,
     * so onCreateView calls it last. With no arguments, updateCheckState is never called and every
     * check image keeps its layout visibility.
     */
    public final void initData() {
        rangeRequest = new ContactActionPresenter();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("mValue");
            updateCheckState();
        }
    }

    @Override
    public void onClick(final View v) {
        // Maps each row to its mode code: close is 3, everyone is 1, level limit is 4 and fans
        // only is 2, matching the field comment on mode.
        int id = v.getId();
        if (id == R.id.rl_close) {
            requestSelect(3);
        } else if (id == R.id.rl_everyone) {
            requestSelect(1);
        } else if (id == R.id.rl_level_limit) {
            requestSelect(4);
        } else if (id == R.id.rl_only_fan) {
            requestSelect(2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The view is inflated only once and reused, so a second onCreateView neither rebinds
        // listeners nor reruns initData.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.h2, container, false);
            GlobalTitleBar titlebar = (GlobalTitleBar) rootView.findViewById(R.id.titlebar);
            titlebar.setTitle(AppContext.getContext().getString(R.string.a8q));
            titlebar.setStyle(2);
            titlebar.setOnClick(() -> popBack());
            rootView.findViewById(R.id.rl_everyone).setOnClickListener(this);
            rootView.findViewById(R.id.rl_level_limit).setOnClickListener(this);
            rootView.findViewById(R.id.rl_only_fan).setOnClickListener(this);
            rootView.findViewById(R.id.rl_close).setOnClickListener(this);
            everyoneCheck = (ImageView) rootView.findViewById(R.id.iv_everyone_check);
            levelLimitCheck = (ImageView) rootView.findViewById(R.id.iv_level_limit);
            fanCheck = (ImageView) rootView.findViewById(R.id.iv_fan_check);
            closeCheck = (ImageView) rootView.findViewById(R.id.iv_close_check);
            tipText = (TextView) rootView.findViewById(R.id.top_text_tip);
            initData();
        }
        return rootView;
    }

    public final void requestSelect(final int mValue) {
        // When offline it shows a toast and sends nothing, so the marked mode stays as it was.
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(AppContext.getContext().getResources().getString(R.string.t0));
            return;
        }
        // The local change waits for the presenter's callback. For example, tapping the fans row
        // sends 2, and when the callback runs, mode becomes 2 and only fanCheck is shown.
        rangeRequest.performAction(mValue, 1, () -> onOptionSelected(mValue));
    }

    private void onOptionSelected(final int mValue) {
        mode = mValue;
        updateCheckState();
        // Reads the field once, so the null check and the call use the same listener.
        LevelSelectListener listener = this.listener;
        if (listener != null) {
            listener.onSelected(mValue);
        }
    }

    /**
     * Hides all four checks first, so at most one is visible afterwards. A mode outside 1 to 4
     * leaves every check hidden and the tip text unchanged.
     */
    public final void updateCheckState() {
        levelLimitCheck.setVisibility(View.INVISIBLE);
        closeCheck.setVisibility(View.INVISIBLE);
        everyoneCheck.setVisibility(View.INVISIBLE);
        fanCheck.setVisibility(View.INVISIBLE);
        switch (mode) {
            case 1:
                everyoneCheck.setVisibility(View.VISIBLE);
                tipText.setText(AppContext.getString(R.string.a8u));
                break;
            case 2:
                fanCheck.setVisibility(View.VISIBLE);
                tipText.setText(AppContext.getString(R.string.a8w));
                break;
            case 3:
                closeCheck.setVisibility(View.VISIBLE);
                tipText.setText(AppContext.getString(R.string.a8v));
                break;
            case 4:
                levelLimitCheck.setVisibility(View.VISIBLE);
                tipText.setText(AppContext.getString(R.string.a8x));
                break;
        }
    }

    private void popBack() {
        // getFragmentManager is null when the fragment is not attached, and then nothing is
        // popped.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
