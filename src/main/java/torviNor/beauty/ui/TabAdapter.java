/*
 * RecyclerView adapter for a row of beauty tabs. Each TabItem is bound with its name, level
 * number, red point and icon, and the row at selectedPosition is drawn highlighted. Subclasses
 * implement onItemSelected, which a tap calls with whether the tapped item's name equals
 * selectedName. context, items, selectedName, countProvider and bitmapCache are public and not set
 * here, so callers must assign them before binding. Icon bitmaps and the number font are cached
 * through weak references, so an entry is reused only while something else still holds it.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.beauty.model.TabItem;

import com.quavatro.meelivevideo.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public abstract class TabAdapter extends RecyclerView.Adapter<TabAdapter.ItemHolder> {

    public Context context;
    public String selectedName;
    public int maxLevel;
    public CountProvider countProvider;
    public int selectedPosition;
    public List<TabItem> items;
    /**
     * Maps file path to decoded icon; must be non-null before an item with an iconPath is bound,
     * since loadBitmap reads it directly.
     */
    public HashMap<String, WeakReference<Bitmap>> bitmapCache;

    /**
     * Shared by all adapters and keyed by asset file name; a value is dropped once no view holds
     * the typeface, after which the next call loads it again.
     */
    public final static HashMap<String, WeakReference<Typeface>> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(final Context context, final String fileName) {
       return createTypeface(context,fileName);
    }

    /**
     * Returns null for an empty name, a null context, a null asset manager or a failed load;
     * failures are not cached, so a missing font is retried on each call.
     */
    public static Typeface createTypeface(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName))
            return null;
        WeakReference<Typeface> ref = typefaceCache.get(fileName);
        // A cleared reference counts as a miss and falls through to a fresh load.
        Typeface defaultFace = ref == null ? null : ref.get();
        if (defaultFace != null) {
            return defaultFace;
        }
        if (context == null)
            return null;
        AssetManager mgr = context.getAssets();
        if (mgr == null)
            return null;
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(mgr, fileName);
        } catch (Exception e) {
        }
        if (typeface != null) {
            typefaceCache.put(fileName,new WeakReference<Typeface>(typeface));
        }
        return typeface;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView numberView;
        public TextView nameView;
        public ImageView redPointView;
        public int level;

        public ItemHolder(@NonNull View view, Context context) {
            super(view);
            iconView = view.findViewById(R.id.bw_item_icon);
            numberView = view.findViewById(R.id.bw_item_number);
            nameView = view.findViewById(R.id.bw_item_name);
            redPointView = view.findViewById(R.id.red_point_iv);

            // Every holder asks for the font; after the first load the cached typeface is returned
            // for as long as some view still references it.
            Typeface font = loadTypeface(context, "DINCond-Bold-Num-Regular.ttf");
            if (font != null) {
                numberView.setTypeface(font);
            }
        }


    }

    public abstract void onItemSelected(TabItem item, int position,boolean isSelected);

    private void onItemClick(TabItem item, int i, View view) {
        // isSelected is true when the tapped item already carries the selected name, e.g. a second
        // tap on the selected tab; selectedName must not be null here.
        onItemSelected(item,i,selectedName.equals(item.name));
    }

    /**
     * Decodes the file only on a miss or a cleared reference; a null decode, such as for a missing
     * or unreadable file, is returned as null and not cached.
     */
    public final Bitmap loadBitmap(String path) {
        WeakReference<Bitmap> ref = bitmapCache.get(path);
        if (ref != null && ref.get() != null) {
            return ref.get();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null){
            bitmapCache.put(path,new WeakReference<Bitmap>(bitmap));
        }
        return bitmap;
    }

    public interface CountProvider {
        int countOf(String name, int extra);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public TabItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {
        TabItem item = getItem(i);
        itemHolder.level = item.level;
        itemHolder.nameView.setText(item.name);
        itemHolder.redPointView.setVisibility(item.shouldShowRedPoint(itemHolder.redPointView.getContext()) ? View.VISIBLE : View.GONE);
        // Cleared first because holders are reused and only the selected-name branch sets a
        // background.
        itemHolder.iconView.setBackgroundResource(0);
        // Shows the levels left below maxLevel: with maxLevel 5 and level 2 the number reads 3.
        itemHolder.numberView.setText(String.valueOf(maxLevel - item.level));
        // Selected row: the name takes the highlight color. If it also carries the selected name,
        // it gets the selected background and a select icon, or a reset icon for the item named
        // "预设", and the number is hidden; otherwise the icon shows the level drawable and the
        // number is visible.
        if (i == selectedPosition) {
            itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.inke_color_100));
            if (selectedName.equals(item.name)) {
                itemHolder.iconView.setBackgroundResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                itemHolder.iconView.setImageResource("预设".equals(selectedName) ? R.drawable.beauty_custom_reset_sel : R.drawable.beauty_window_select_icon);
                itemHolder.numberView.setVisibility(View.GONE);
            } else {
                itemHolder.iconView.setImageResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                itemHolder.numberView.setVisibility(View.VISIBLE);
            }
        } else {
            // Unselected row: the icon comes from the file path first, then the resource id, then
            // a default image.
            itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.inke_color_127));
            itemHolder.numberView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.iconPath)) {
                itemHolder.iconView.setImageBitmap(loadBitmap(item.iconPath));
            } else if (item.iconRes > 0) {
                itemHolder.iconView.setImageResource(item.iconRes);
            } else {
                itemHolder.iconView.setImageResource(R.drawable.default_login_head);
            }
            // Other names get a suffix of the provider's count minus the level: a count of 10 and
            // a level of 4 gives "name·6".
            if (!selectedName.equals(item.name)) {
                itemHolder.nameView.setText(item.name + "·" + (countProvider.countOf(item.name, item.extra) - item.level));
            }
        }
        // A new listener is set on each bind and captures this item and position, so a click
        // reports what was bound last.
        itemHolder.itemView.setOnClickListener((view)->onItemClick(item, i, view));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.mv_lib_layout_beauty_window_item, parent, false);
        return new ItemHolder(view,context);
    }

}
