/*
 * Builds a page view through reflection, using its one-argument Context constructor made
 * accessible so non-public constructors work, then applies the param and calls init. The caught
 * reflection failures are printed and give null, which showPage treats as nothing to show.
 */
package com.quavatro.cyvozo.base.ui.suit;

import com.quavatro.cyvozo.common.widget.ViewParam;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ViewCreator {
	private ViewCreator() {
	}
	
	public static CyvoZoBaseView createView(Context context, Class<?> pageClass, ViewParam param) {
		CyvoZoBaseView view = null;
		try {
			Constructor<?> constructor = pageClass.getDeclaredConstructor(Context.class);
			constructor.setAccessible(true);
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
		if (view == null) {
			return null;
		}
		// The param is set before init so that init can read it.
		view.setViewParam(param);
		view.init();
		return view;
	}
}
