/*
 * Relays a scheme launch. If the intent brought an existing task forward, it tells LinkedME to act
 * immediately; otherwise it starts the app's launcher activity with the same intent flags. It
 * finishes either way.
 */
package com.quavatro.cyvozo.linkedme;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.quavatro.cyvozo.logger.IKLog;
import com.microquation.linkedme.android.LinkedME;

/**
 * 处理Uri Scheme启动当前应用，并关闭Activity
 */

public class UriSchemeProcessActivity extends AppCompatActivity {

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the flags of the newest launch rather
        // than the first one.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            IKLog.d("LinkedME_LinkPage", "UriSchemeProcessActivity_FLAG_ACTIVITY_BROUGHT_TO_FRONT", new Object[0]);
            LinkedME.getInstance().setImmediate(true);
        } else {
            IKLog.d("LinkedME_LinkPage", "UriSchemeProcessActivity_唤起自身", new Object[0]);
            // This is null when the package declares no launcher entry; in that case nothing is
            // started.
            Intent faceIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (faceIntent != null) {
                faceIntent.setFlags(getIntent().getFlags());
                startActivity(faceIntent);
            }
        }
        finish();
    }
}
