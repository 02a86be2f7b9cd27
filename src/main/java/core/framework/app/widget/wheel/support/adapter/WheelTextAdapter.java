/*
 * Builds or reuses a view for each wheel index and fills its text view with getItemText. After
 * every bind, configureTextView applies the size, centering and single line, so reused views are
 * restyled too. Subclasses supply only the count and the text.
 */
package core.framework.app.widget.wheel.support.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a wheel one text item view per index: the item layout is inflated (a plain TextView when
 * it is 0) and the text view with the given id (the item view itself when 0) shows getItemText.
 */
public abstract class WheelTextAdapter {

    /**
     * In sp. It is used until setTextSize changes it.
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    /**
     * Views bound after this call look up the new id, cached views included.
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public abstract int getItemCount();

    public abstract CharSequence getItemText(int index);

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        // Indexes outside 0..count-1 give no view. With a count of 5, index 5 returns null.
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            // Inflates against the parent without attaching it, so the item's layout params come
            // from the parent while the wheel adds the view itself.
            view = itemResourceId == 0 ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        // With no text id, a TextView item is its own text view. Otherwise the lookup result is
        // cast, which throws if that view is not a TextView.
        TextView textView = itemTextResourceId == 0 && view instanceof TextView
                ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        // If the text view is missing, the item is returned unfilled rather than failing.
        if (textView != null) {
            textView.setText(getItemText(index));
            configureTextView(textView);
        }
        return view;
    }

    /**
     * Overridable. Bound sizes are always in sp, so a setTextSize(18) shows 18 sp on any screen
     * density.
     */
    public void configureTextView(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
    }
}
