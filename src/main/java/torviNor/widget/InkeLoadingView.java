/*
 * Loading view that inflates a progress layout into itself and sizes the progress bar as a
 * centered square one fifteenth of the screen width.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import lib.util.DisplayUtil;

import com.quavatro.meelivevideo.R;

public class InkeLoadingView extends CyvoZoBaseView {

    public InkeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On a 1080 px wide screen this is 72 px, used as both width and height.
        int padding = DisplayUtil.getScreenWidth(context) / 15;

        // With this view as root, inflate returns this view, so layout is the loading view itself
        // and its own params are replaced by the centered square.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.inke_loading_progress_view, this);
        ProgressBar bar = layout.findViewById(R.id.loading_progressbar);
        LayoutParams layoutParams = new LayoutParams(padding, padding);
        layoutParams.gravity = Gravity.CENTER;
        bar.setLayoutParams(layoutParams);
        layout.setLayoutParams(layoutParams);

        if (getVisibility() == VISIBLE) {
            show();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
