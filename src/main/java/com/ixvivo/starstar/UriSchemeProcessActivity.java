/*
 * Handles a scheme launch and finishes at once. On resume it either calls setImmediate(true) on
 * the deep-link SDK, when its task was brought to the front, or relaunches the app's launcher
 * entry with the same flags.
 */
package com.ixvivo.starstar;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.microquation.linkedme.android.LinkedME;

/**
 * scaheme后台进入下的流程问题
 */
public class UriSchemeProcessActivity  extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LinkedME.getInstance().setImmediate(true);
        } else {
            Intent Intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            Intent.setFlags(getIntent().getFlags());
            startActivity(Intent);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // Replacing the stored intent makes the next onResume test the new intent's flags instead
        // of the original one's.
        setIntent(intent);
    }
}
