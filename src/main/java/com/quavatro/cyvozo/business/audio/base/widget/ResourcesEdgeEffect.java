/*
 * Resources that serve the app's own overscroll edge and glow images when a widget asks for the
 * platform ones. The platform ids are looked up by reflection when the instance is created.
 * getDrawable compares each requested id with them and loads the replacements through a
 * ContextWrapperEdgeEffect's resources; every other id goes to the normal lookup.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import com.quavatro.cyvozo.common.widget.ContextWrapperEdgeEffect;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import java.lang.reflect.Field;

public class ResourcesEdgeEffect extends Resources {

    private ContextWrapperEdgeEffect mContextWrapperEdgeEffect;
    /**
     * Initialised after the super constructor returns; 0 when the reflective lookup fails.
     */
    private int overscroll_edge = getPlatformDrawableId("overscroll_edge");
    private int overscroll_glow = getPlatformDrawableId("overscroll_glow");

    public ResourcesEdgeEffect(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    private int getPlatformDrawableId(String identifier) {
        // Reads a static int field from the platform's internal drawable class; any lookup failure
        // is swallowed and 0 is returned.
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$drawable");
            Field f = clazz.getField(identifier);
            return (Integer) f.get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
        return 0;
    }

    @Override
    public Drawable getDrawable(int id) {
        try {
            // A new wrapper is built on every call, including calls for unrelated ids.
            mContextWrapperEdgeEffect = new ContextWrapperEdgeEffect(GlobalContext.getApplication());
            if (id == overscroll_edge) {
                return mContextWrapperEdgeEffect.getResources().getDrawable(
                        R.drawable.overscroll_edge);
            } else if (id == overscroll_glow) {
                return mContextWrapperEdgeEffect.getResources().getDrawable(
                        R.drawable.overscroll_glow);
            } else {
                return super.getDrawable(id);
            }
        } catch (NotFoundException e) {
            // Only the two overscroll ids get a fallback; every other missing resource is rethrown
            // to the caller.
            if (id != overscroll_edge && id != overscroll_glow) {
                throw e;
            }
            // The edge image is returned for either id, including the glow.
            return GlobalContext.getApplication().getResources().getDrawable(R.drawable.overscroll_edge);
        }
    }
}
