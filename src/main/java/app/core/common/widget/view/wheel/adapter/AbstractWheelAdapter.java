/*
 * Maps the newer adapter calls onto the older names: the wheel calls getItemCount and getItemView,
 * which are final and forward to getItemsCount and getItem.
 */
package app.core.common.widget.view.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import core.framework.app.widget.wheel.support.adapter.WheelTextAdapter;

/**
 * The older form of the wheel's text adapter: getItemsCount and getItem stand for getItemCount
 * and getItemView.
 */
public abstract class AbstractWheelAdapter extends WheelTextAdapter {

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    public abstract int getItemsCount();

    @Override
    public final int getItemCount() {
        return getItemsCount();
    }

    /**
     * The default goes to super.getItemView, the parent's own text view, not back through the
     * final override here; an override of getItem that called getItemView would loop forever.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItemView(index, cachedView, parent);
    }

    @Override
    public final View getItemView(int index, View cachedView, ViewGroup parent) {
        return getItem(index, cachedView, parent);
    }
}
