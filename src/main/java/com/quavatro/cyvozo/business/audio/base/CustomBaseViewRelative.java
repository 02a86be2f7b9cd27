/*
 * Base RelativeLayout for custom views that build their content during construction. All three
 * constructors chain to the three-argument one, which inflates getLayoutId() into this view and
 * then calls initView. A subclass returns -1 to skip both steps.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class CustomBaseViewRelative extends RelativeLayout {
    public Context mContext;
    public LayoutInflater mInflater;

    public CustomBaseViewRelative(Context context) {
        this(context, null, 0);
    }

    public CustomBaseViewRelative(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBaseViewRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        try {
            // Both abstract methods run from the superclass constructor, before subclass field
            // initializers, so overrides must not depend on subclass fields.
            if (getLayoutId() != -1) {
                mInflater.inflate(getLayoutId(), this, true);
                initView();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造时加载的布局
     *
     * @return 布局id，返回 -1 时不加载布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化内部View，在布局加载后调用
     */
    protected abstract void initView();
}
