/*
 * Builds a paged emoji keyboard. The emoji list is cut into pages of columnCount * rowCount - 1
 * entries, and each page becomes a GridView whose last cell is a delete key. The pages sit in a
 * ViewPager with an indicator that follows the selected page. After inflation the view finds the
 * pager and indicator, then posts the loading of the default emoji table, which runs setupPages.
 * Taps go to two listener fields that are read at click time and cleared on detach. The static
 * helpers apply those taps to an EditText.
 */
package com.quavatro.cyvozo.business.imchat.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.emoji.EmojiIndicatorView;
import com.quavatro.cyvozo.common.widget.emoji.model.Emojicon;

import app.emoji.data.EmojiTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiconView extends CustomBaseViewLinear {

    //table columns
    public int columnCount = 7;
    //table rows
    public int rowCount = 3;

    public List<Emojicon> emojicons;
    public InkeViewPager viewPager;
    public EmojiIndicatorView indicatorView;
    /**
     * Page views built by setupPages. The pager adapter keeps this same list object, so setupPages
     * clears and refills it rather than replacing it.
     */
    public ArrayList<View> pages = new ArrayList<>();


    public OnEmojiconBackspaceClickedListener backspaceListener;
    public OnEmojiconClickedListener emojiconClickListener;

    /**
     * Serves the prebuilt page views directly, and each view is also its own key object, so
     * isViewFromObject compares by identity.
     */
    public class EmojiPagerAdapter extends PagerAdapter {
        public List<View> pages;

        public EmojiPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }
    }

    /**
     * Fills one page's grid. Its list is padded to a full page, so it may hold null cells, and it
     * ends with a delete marker.
     */
    public class EmojiGridAdapter extends BaseAdapter {

        public List<Emojicon> emojicons;
        public Context context;

        public EmojiGridAdapter(List<Emojicon> emojicons, Context context) {
            this.emojicons = emojicons;
            this.context = context;
        }

        @Override
        public int getCount() {
            return emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A cell is inflated only when no recycled one is given. Its two child views are
            // cached in a ViewHolder stored as the tag, so recycled cells skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.d5, null);
                viewHolder.iconView = (TextView) convertView.findViewById(R.id.emojicon_icon);
                viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.emojicon_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Emojicon emojicon = emojicons.get(position);
            // Null padding cells are left as they are. A delete marker shows only the image, and
            // any other entry shows only its emoji text.
            if (emojicon != null) {
                if (emojicon.isDelete) {
                    viewHolder.deleteView.setVisibility(View.VISIBLE);
                    viewHolder.iconView.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteView.setVisibility(View.GONE);
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    viewHolder.iconView.setText(emojicon.getEmoji());
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView iconView;
            public ImageView deleteView;
        }

    }

    public EmojiconView(Context context) {
        super(context);
    }

    public EmojiconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the emoji at the cursor or over the selection, or appends it when the selection start
     * is negative. A null editor or emoji does nothing, which covers the null items that padding
     * cells pass.
     */
    public static void inputEmojicon(EditText editor, Emojicon emojicon) {
        if (editor == null || emojicon == null) {
            return;
        }

        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        if (start < 0) {
            editor.append(emojicon.getEmoji());
        } else {
            // Selection ends can come in either order, so with start 5 and end 2 the range 2..5 is
            // replaced.
            editor.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    public static void sendBackspace(EditText editor) {
        // Dispatches only a key-down for the delete key, flagged as coming from a soft keyboard.
        KeyEvent back = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editor.dispatchKeyEvent(back);
    }

    /**
     * Sets the indicator count first, then builds one page per countPages result, then installs a
     * fresh adapter and page listener. An empty list yields no pages.
     */
    public final void setupPages(List<Emojicon> emojicons) {
        updateIndicator(emojicons);
        pages.clear();
        for (int i = 0; i < countPages(emojicons); i++) {
            pages.add(createPage(i, emojicons));
        }
        PagerAdapter adapter = new EmojiPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // The indicator needs both the old and the new position, so the last selected page is
            // kept here, starting at 0.
            public int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                indicatorView.switchIndicator(lastPosition, position);
                lastPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void loadDefaultEmojicons() {
        emojicons = Arrays.asList(EmojiTable.emojis);
        setupPages(emojicons);
    }

    public final void updateIndicator(List<Emojicon> emojicons) {
        indicatorView.setIndicatorCount(countPages(emojicons));
    }

    @Override
    public void afterInflate() {
        viewPager = (InkeViewPager) findViewById(R.id.face_viewPager);
        indicatorView = (EmojiIndicatorView) findViewById(R.id.face_indicator);
        // Posted to the message queue, so loading runs after this method returns and after
        // viewPager and indicatorView are set.
        post(new Runnable() {

            @Override
            public void run() {
                loadDefaultEmojicons();
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.d4;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Grids built earlier read these fields at click time, so after detach their taps do
        // nothing until listeners are set again.
        this.backspaceListener = null;
        this.emojiconClickListener = null;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        this.backspaceListener = listener;
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.emojiconClickListener = listener;
    }

    // each page holds columnCount * rowCount - 1 emojis, the last cell is the delete key
    public final int countPages(List<Emojicon> emojicons) {
        // This is a ceiling division by the page size. With 7 columns and 3 rows that size is 20,
        // so 40 emojis give 2 pages and 45 give 45 / 20 + 1 = 3.
        return emojicons.size() % (columnCount * rowCount - 1) == 0 ? emojicons.size() / (columnCount * rowCount - 1)
                : emojicons.size() / (columnCount * rowCount - 1) + 1;
    }

    @SuppressLint("InflateParams")
    public final View createPage(int page, List<Emojicon> emojicons) {
        GridView gridView = (GridView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.d3, null).findViewById(R.id.chart_face_gv);
        List<Emojicon> subEmojicons = new ArrayList<>();
        // Copies this page's slice and clips its end to the list size. For 45 emojis, page 2 takes
        // indices 40 to 45, which is five entries.
        subEmojicons.addAll(emojicons.subList((columnCount * rowCount - 1) * page,
                ((columnCount * rowCount - 1) * (page + 1) > emojicons.size()) ? emojicons.size() : (columnCount * rowCount - 1)
                        * (page + 1)));
        // set remain
        if (subEmojicons.size() < columnCount * rowCount - 1) {
            // Pads short pages with nulls up to the page size so the delete key always lands in
            // the final cell. The five entries above get 15 nulls.
            for (int i = subEmojicons.size(); i < columnCount * rowCount - 1; i++) {
                subEmojicons.add(null);
            }
        }
        Emojicon deleteEmojicon = new Emojicon();
        deleteEmojicon.isDelete = true;
        subEmojicons.add(deleteEmojicon);
        EmojiGridAdapter gridAdapter = new EmojiGridAdapter(subEmojicons, context);
        gridView.setAdapter(gridAdapter);
        gridView.setNumColumns(columnCount);
        // item click
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The final cell, index 20 with the default grid, is the delete key and goes to
                // the backspace listener instead of the click listener.
                if (position == columnCount * rowCount - 1) {
                    if (backspaceListener != null) {
                        backspaceListener.onBackspaceClicked();
                    }

                    return;
                }

                if (emojiconClickListener != null) {
                    emojiconClickListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
                }
            }
        });
        return gridView;
    }



    public interface OnEmojiconClickedListener {

        public void onEmojiconClicked(Emojicon emojicon);

    }

    public interface OnEmojiconBackspaceClickedListener {

        public void onBackspaceClicked();

    }

}
