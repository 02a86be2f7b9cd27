/*
 * Base LinearLayout for views that inflate their own layout into themselves and then set up their
 * children. Each constructor stores the context and inflater, inflates getLayoutId() into this
 * view unless it returns -1, and then calls initView. Both abstract methods run from the
 * superclass constructor, before subclass field initializers, so they cannot rely on subclass
 * fields being set. The two-argument and three-argument constructors share setUp.
 */
package com.pelvonia.amino.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class CustomBaseViewLinear extends LinearLayout {
	public Context context;
	public LayoutInflater inflater;
	protected abstract void initView();
	protected abstract int getLayoutId();
	
	public CustomBaseViewLinear(Context paramContext) {
		super(paramContext);
		context = paramContext;
		inflater = LayoutInflater.from(context);
		try {
			// A layout id of -1 skips inflation, but initView still runs, so a subclass can build
			// its children in code.
			if (getLayoutId() != -1) {
				inflater.inflate(getLayoutId(), this, true);
			}
			initView();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes defStyle to the superclass, then does the same inflate-and-init work as the other
	 * constructors.
	 */
	public CustomBaseViewLinear(Context paramContext, AttributeSet paramAttributeSet, int defStyle) {
		super(paramContext, paramAttributeSet, defStyle);
		setUp(paramContext);
	}

	/**
	 * Same as the first; any Exception is thrown to the caller.
	 */
	public CustomBaseViewLinear(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		setUp(paramContext);
	}

	private void setUp(Context paramContext) {
		context = paramContext;
		inflater = LayoutInflater.from(context);
		try {
			if (getLayoutId() != -1) {
				inflater.inflate(getLayoutId(), this, true);
			}
			initView();
		} catch (Exception e) {
			// Rethrows what it caught, so the caller of the constructor sees the failure.
			throw (RuntimeException) e;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
