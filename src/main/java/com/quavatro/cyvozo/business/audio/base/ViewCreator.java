/*
 * Builds a CyvoZoBaseView subclass by reflection from a class object, then gives it its ViewParam
 * and runs init. The class needs a declared constructor taking exactly one Context, of any
 * visibility. Reflection failures, including an exception thrown inside that constructor, are
 * printed and produce null.
 */
package com.quavatro.cyvozo.business.audio.base;

import com.quavatro.cyvozo.common.widget.ViewParam;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ViewCreator {
    private ViewCreator() {
    }

    public static CyvoZoBaseView createView(Context context, Class<?> view, ViewParam param) {
        CyvoZoBaseView vi = null;
        try {
            Constructor<?> c = view.getDeclaredConstructor(Context.class);
            c.setAccessible(true);
            // A class that is not an CyvoZoBaseView throws ClassCastException, which is not caught
            // here.
            vi = (CyvoZoBaseView) c.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            vi = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            vi = null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            vi = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            vi = null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            vi = null;
        }

        // setViewParam runs before init so init can read the parameters; a null result skips both.
        if (vi != null) {
            vi.setViewParam(param);
            vi.init();
        }
        return vi;
    }

}
