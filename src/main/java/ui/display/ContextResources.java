/*
 * Resources subclass that hands out the app's own overscroll edge and glow drawables when asked
 * for the platform's. The constructor finds the platform ids by reflection on the internal
 * R.drawable class. getDrawable compares each requested id with them and passes all other ids to
 * the normal lookup.
 */
package ui.display;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.quavatro.cyvozo.common.widget.ContextWrapperEdgeEffect;

import app.base.AppContext;

public class ContextResources extends Resources {
    public ContextWrapperEdgeEffect edgeEffect;
    public int edgeResId;
    public int glowResId;

    public ContextResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
        this.edgeResId = findInternalDrawableId("overscroll_edge");
        this.glowResId = findInternalDrawableId("overscroll_glow");
    }

    /**
     * Reads a static int field from the internal drawable class; any of the four caught failures
     * gives 0.
     */
    public final int findInternalDrawableId(String name) {
        try {
            return ((Integer) Class.forName("com.android.internal.R$drawable").getField(name).get(null)).intValue();
        } catch (ClassNotFoundException e) {
            return 0;
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (IllegalArgumentException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    @Override
    public Drawable getDrawable(int id) {
        try {
            // A new ContextWrapperEdgeEffect is built on every call, even for ids that go to
            // super, and stored in edgeEffect.
            this.edgeEffect = new ContextWrapperEdgeEffect(AppContext.getAppContext());
            if (id == this.edgeResId) {
                return this.edgeEffect.getResources().getDrawable(com.quavatro.cyvozo.common.R.drawable.overscroll_edge);
            }
            if (id == this.glowResId) {
                return this.edgeEffect.getResources().getDrawable(com.quavatro.cyvozo.common.R.drawable.overscroll_glow);
            }
            return super.getDrawable(id);
        } catch (NotFoundException e) {
            // Other ids rethrow. For the edge or glow id, the app-level edge drawable is returned
            // in both cases.
            if (id != this.edgeResId && id != this.glowResId) {
                throw e;
            }
            return AppContext.getAppContext().getResources().getDrawable(com.quavatro.cyvozo.common.R.drawable.overscroll_edge);
        }
    }
}
