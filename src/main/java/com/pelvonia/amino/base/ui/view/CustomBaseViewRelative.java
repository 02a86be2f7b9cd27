/*
 * Base RelativeLayout for views that inflate their own layout into themselves and then set up
 * their children. Each constructor stores the context and inflater, inflates getLayoutId() into
 * this view unless it returns -1, and calls initView. Both abstract methods run from the
 * superclass constructor, before subclass fields are initialized. An OutOfMemoryError during this
 * step is printed and swallowed.
 */
package com.pelvonia.amino.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class CustomBaseViewRelative extends RelativeLayout {

	public Context context;
	public LayoutInflater inflater;

	protected abstract void initView();

	protected abstract int getLayoutId();

	public CustomBaseViewRelative(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
		this.inflater = LayoutInflater.from(context);
		try {
			// In this constructor, initView runs even when the layout id is -1.
			if (getLayoutId() != -1) {
				inflater.inflate(getLayoutId(), this, true);
			}
			initView();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public CustomBaseViewRelative(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		this.inflater = LayoutInflater.from(context);
		try {
			if (getLayoutId() != -1) {
				inflater.inflate(getLayoutId(), this, true);
				// Here initView runs only when a layout was inflated, so with an id of -1 the
				// constructor used by XML never calls it.
				initView();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
