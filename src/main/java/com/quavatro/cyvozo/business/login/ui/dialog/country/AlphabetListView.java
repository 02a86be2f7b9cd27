package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.widget.alphabetlistview.AlphabetView;

import java.util.HashMap;

/**
 * The country list with a letter index on its right edge. Touching a letter scrolls the list to
 * the first row that the alphabet index gives for it and shows the letter in the overlay.
 */
public class AlphabetListView extends FrameLayout {
    public ListView listView;
    public AlphabetView indexView;
    private TextView overlay;
    private HashMap<String, Integer> alphabetIndex;
    private final Runnable hideOverlay = new Runnable() {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    };

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexView = new AlphabetView(context);
        addView(indexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        indexView.setOnTouchingLetterChangedListener(new AlphabetView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A letter with no country leaves the list where it is.
                Integer position = alphabetIndex == null ? null : alphabetIndex.get(s);
                if (position != null) {
                    listView.setSelection(position);
                }
                if (overlay != null) {
                    overlay.setText(s);
                    overlay.setVisibility(View.VISIBLE);
                    removeCallbacks(hideOverlay);
                    postDelayed(hideOverlay, 1000);
                }
            }
        });
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setAlphabetIndex(HashMap<String, Integer> alphabetIndex) {
        this.alphabetIndex = alphabetIndex;
    }
}
