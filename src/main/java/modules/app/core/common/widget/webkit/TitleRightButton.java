package modules.app.core.common.widget.webkit;

import android.view.View;
import android.widget.ImageButton;

/**
 * The share button at the right of the web page's title bar.
 */
public class TitleRightButton {

    private final ImageButton button;

    public TitleRightButton(ImageButton button) {
        this.button = button;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setVisibility(int visibility) {
        button.setVisibility(visibility);
    }
}
