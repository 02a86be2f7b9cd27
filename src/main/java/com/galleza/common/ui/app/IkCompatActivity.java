/*
 * Reads the subclass's Immerse annotation twice: onCreate sets window flags and system UI bits
 * before any content exists, and onPostCreate, which runs after the subclass has set its content
 * view, marks the layout root to fit system windows.
 */
package com.galleza.common.ui.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.galleza.common.ui.app.annotation.Immerse;

/**
 * Base of the app's activities. A subclass annotated with {@link Immerse} gets the status bar
 * treatment its flags ask for.
 */
public class IkCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse immerse = getClass().getAnnotation(Immerse.class);
        if (immerse != null) {
            // translucentSystemBars also makes the status bar translucent, so either flag sets it;
            // the navigation bar follows translucentSystemBars alone.
            if (immerse.translucentStatus() || immerse.translucentSystemBars()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (immerse.translucentSystemBars()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            if (immerse.darkStatusBar()) {
                View decorView = getWindow().getDecorView();
                // ORs into the current visibility bits so flags already set stay; the
                // light-status-bar flag asks for dark status bar icons.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Immerse immerse = getClass().getAnnotation(Immerse.class);
        if (immerse != null && immerse.fitSystemWindows()) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }
}
