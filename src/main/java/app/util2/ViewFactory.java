/*
 * Creates views by reflection from a class object and a Context, then applies a ViewParam. Both
 * methods follow one pattern: find a constructor taking exactly one Context, allow access even if
 * it is private, instantiate, then call setViewParam followed by onViewHidden.
 */
package app.util2;

import android.content.Context;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ViewFactory {
    @SuppressWarnings("unchecked")
    public static BaseTabView createTabView(Context context, Class<?> viewClazz, ViewParam param) {
        BaseTabView view = null;
        try {
            // viewClazz must declare this constructor itself, because getDeclaredConstructor does
            // not search superclasses.
            Constructor<?> constructor = viewClazz.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            // viewClazz must be a BaseTabView type; ClassCastException is not among the caught
            // exceptions and reaches the caller.
            view = (BaseTabView) constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Any reflective failure is only printed, so callers receive null and must check for it.
        if (view != null) {
            view.setViewParam(param);
            view.onViewHidden();
        }
        return view;

    }

    /**
     * Same contract as createTabView, for CyvoZoBaseView subclasses.
     */
    @SuppressWarnings("unchecked")
    public static CyvoZoBaseView createView(Context context, Class<?> viewClazz, ViewParam param) {
        CyvoZoBaseView view = null;
        try {
            Constructor<?> constructor = viewClazz.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            // The same rule applies here: a class that is not a CyvoZoBaseView throws
            // ClassCastException past these catches.
            view = (CyvoZoBaseView) constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (view != null) {
            view.setViewParam(param);
            view.onViewHidden();
        }
        return view;
    }
}
