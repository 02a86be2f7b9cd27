/*
 * FrameLayout base for app views. Both constructors run init, which makes sure a ViewParam exists,
 * makes the view clickable and hides the navigation bar when CompatUtil reports that it should.
 * Subclasses fill themselves through setContentView, which inflates a layout into this view.
 */
package torviNor.widget;

import com.quavatro.cyvozo.common.widget.ViewParam;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import lib.util.CompatUtil;

public class CyvoZoBaseView extends FrameLayout {
    public LayoutInflater inflater;
    /**
     * Created in init when absent, so it is non-null after construction unless setViewParam later
     * passes null.
     */
    public ViewParam viewParam;

    public CyvoZoBaseView(Context contextIGBaseView) {
        super(contextIGBaseView);
        init();
    }


    public final void init() {
        if (this.viewParam == null) {
            this.viewParam = new ViewParam();
        }
        // Clickable, so touches landing on this view are consumed here instead of reaching views
        // behind it.
        this.setClickable(true);
        // Any exception from the check or the flag call is printed and ignored, so construction
        // still completes.
        try {
            if (CompatUtil.shouldHideNavigation()) {
                this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewParam getViewParam() {
        return viewParam;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setContentView(int layoutId) {
        inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(layoutId, this, true);
    }

    public void setViewParam(ViewParam viewParam) {
        // Compares references only; passing null replaces the current ViewParam with null.
        if (this.viewParam != viewParam) {
            this.viewParam = viewParam;
        }
    }

    public CyvoZoBaseView(Context contextIGBaseView, AttributeSet atributeSetIGBaseView) {
        super(contextIGBaseView, atributeSetIGBaseView);
        init();
    }

    public void setPageName(String name){
    }
}
