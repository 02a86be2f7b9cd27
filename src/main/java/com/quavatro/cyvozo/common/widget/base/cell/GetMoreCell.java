/*
 * A tappable cell that shows either a title text or a loading layout, never both. afterInflate
 * looks up both child views, so it must run before showTitle, showLoading or setTitle, which use
 * them; the two show methods also make the whole cell visible again.
 */
package com.quavatro.cyvozo.common.widget.base.cell;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;

public class GetMoreCell extends CustomBaseViewRelative {
    public TextView title;
    public View loadingLayout;

    public GetMoreCell(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_getmore;
    }

    public TextView getTitle() {
        return this.title;
    }

    @Override
    public void afterInflate() {
        this.title = (TextView) findViewById(R.id.title);
        this.loadingLayout = findViewById(R.id.loading_llay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        // The superclass still sees the event, but a hidden cell reports it unhandled so the parent
        // can take it.
        if (getVisibility() == View.GONE) {
            return false;
        }
        return onTouchEvent;
    }

    /**
     * Making the cell VISIBLE here matters because onTouchEvent reports touches unhandled while it
     * is GONE.
     */
    public void showTitle() {
        setVisibility(View.VISIBLE);
        this.title.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        this.title.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the text only; call showTitle to make it appear.
     */
    public void setTitle(String str) {
        this.title.setText(str);
    }
}
