/*
 * Hosts a single GreetSettingFragment in this screen's container and forwards key presses to it.
 * onCreate sets the layout before showGreetFragment, because the transaction targets
 * R.id.container inside that layout. The fragment field keeps the instance so onKeyDown can reach
 * it.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.fragment.GreetSettingFragment;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
public class GreetSettingActivity extends CyvoZoBaseActivity implements View.OnClickListener{

    public GreetSettingFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        showGreetFragment();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The instanceof test also serves as the null check. Returning false reports the key event
        // as not consumed, whatever the fragment did with it.
        if (fragment instanceof GreetSettingFragment) {
            fragment.handleBackKey(keyCode, event);
        }
        return false;
    }

    public final void showGreetFragment() {
        fragment = new GreetSettingFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        // Because the transaction goes on the back stack, a back press pops this fragment before
        // the activity itself is finished.
        ft.addToBackStack(null);
        ft.commit();
    }
}
