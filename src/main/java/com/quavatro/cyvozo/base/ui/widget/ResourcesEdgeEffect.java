/*
 * Replaces the platform overscroll edge and glow drawables with the app's own whenever they are
 * requested through these Resources. The constructor looks up the two platform ids by reflection.
 * getDrawable compares each requested id against them and passes every other id to the normal
 * lookup.
 */
package com.quavatro.cyvozo.base.ui.widget;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.quavatro.cyvozo.base.ui.InkeUi;
import com.quavatro.cyvozo.base.ui.R;

import java.lang.reflect.Field;

public class ResourcesEdgeEffect extends Resources {
    private int overscroll_edge;
    private int overscroll_glow;
    private ContextWrapperEdgeEffect mContextWrapperEdgeEffect;

    public ResourcesEdgeEffect(AssetManager assets, DisplayMetrics metrics,
                               Configuration config) {
        super(assets, metrics, config);
        overscroll_edge = getPlatformDrawableId("overscroll_edge");
        overscroll_glow = getPlatformDrawableId("overscroll_glow");
    }

    /**
     * 获取系统的资源ID
     */
    private int getPlatformDrawableId(String drawableName) {
        // Stays 0 when the internal class or field cannot be reached, so the stored id is then 0.
        int drawableId = 0;
        try {
            Class<?> drawableClass = Class.forName("com.android.internal.R$drawable");
            Field field = drawableClass.getField(drawableName);
            drawableId = (Integer) field.get(null);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        return drawableId;
    }

    @Override
    public Drawable getDrawable(int id) {
        try {
            // A new wrapper around the application is built on every call, and its resources
            // supply the replacement drawables.
            mContextWrapperEdgeEffect = new ContextWrapperEdgeEffect(InkeUi.getApplication());
            if (id == overscroll_edge) {
                return mContextWrapperEdgeEffect.getResources().getDrawable(R.drawable.overscroll_edge);
            } else if (id == overscroll_glow) {
                return mContextWrapperEdgeEffect.getResources().getDrawable(R.drawable.overscroll_glow);
            }
            return super.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            // A missing overscroll resource falls back to the overscroll_edge drawable; any other
            // missing resource is reported to the caller.
            if (id != overscroll_edge && id != overscroll_glow) {
                throw e;
            }
            // The fallback reads from the application resources directly, not through the wrapper.
            return InkeUi.getApplication().getResources().getDrawable(R.drawable.overscroll_edge);
        }
    }
}
