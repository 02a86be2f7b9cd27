/*
 * A text view that also paints a badge over its own content. A BadgeDrawer, built from the same
 * context and XML attributes, holds the count and does the painting, while this view hands it the
 * canvas after its text is drawn and its new size whenever the size changes. setTargetView moves
 * this view into the parent of another view so that the badge lies over that view, wrapping the
 * target in a new FrameLayout when its parent is some other kind of ViewGroup. setBadgeCount
 * updates the drawer and returns it so callers can keep configuring it.
 */
package com.quavatro.cyvozo.business.imchat.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.quavatro.cyvozo.logger.IKLog;

import app.chat.badge.BadgeDrawer;

public class IMChatBadgeView extends AppCompatTextView {
    public BadgeDrawer badge;

    public IMChatBadgeView(Context context) {
        this(context, null);
    }

    public IMChatBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IMChatBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created after super so the drawer can use this view and its attributes; onDraw,
        // onSizeChanged and setBadgeCount use badge without a null check.
        this.badge = new BadgeDrawer(this, context, attrs);
    }

    public BadgeDrawer setBadgeCount(int count) {
        this.badge.setCount(count);
        return this.badge;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Text first, then the badge, so the badge is painted on top.
        super.onDraw(canvas);
        this.badge.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawer gets the new width and height to place the badge against the view's current
        // bounds.
        this.badge.setAnchor(w, h);
    }

    public void setTargetView(View target) {
        // Detaching from any current parent first lets the same badge be moved from one target to
        // another; a failure here is only logged.
        if (getParent() != null) {
            try {
                ((ViewGroup) getParent()).removeView(this);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }

        // With a null target, or a target whose parent is not a ViewGroup, the badge ends up
        // detached and nothing is added.
        if (target != null) {
            ViewGroup parentGroup;
            // A FrameLayout parent already stacks its children, so adding the badge last is enough
            // to draw it above the target.
            if (target.getParent() instanceof FrameLayout) {
                ((FrameLayout) target.getParent()).addView(this);
            } else if (target.getParent() instanceof ViewGroup) {
                // Wrap the target in a FrameLayout so the badge can be drawn over it
                parentGroup = (ViewGroup) target.getParent();
                // The index is read before removal so the wrapper can take the target's old slot
                // and keep the sibling order.
                int index = parentGroup.indexOfChild(target);
                try {
                    parentGroup.removeView(target);
                } catch (Exception e2) {
                    IKLog.d(e2.getMessage());
                }
                FrameLayout container = new FrameLayout(getContext());
                // The wrapper takes over the target's layout params, and the target is set to fill
                // the wrapper (-1 is MATCH_PARENT in both dimensions).
                ViewGroup.LayoutParams tlp = target.getLayoutParams();
                container.setLayoutParams(tlp);
                target.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                parentGroup.addView(container, index, tlp);
                container.addView(target);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                // Added after the target with MATCH_PARENT, the badge covers the same area and is
                // drawn above it.
                container.addView(this, lp);
            }
        }
    }


}
