/*
 * Bottom-sheet dialog that hosts a UrlShareView and closes in two steps: dismiss only asks the
 * view to animate its grid out, and the real super.dismiss runs once the view reports onClose
 * after that animation ends.
 */
package com.quavatro.cyvozo.webkit.share;

import android.content.Context;

import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

public class UrlShareDialog extends CustomBottomSheetDialog implements UrlShareView.OnDialogCloseListener {

    public UrlShareView shareView;

    public boolean closing;

    public UrlShareDialog(Context context) {
        super(context);
        shareView = new UrlShareView(context);
        shareView.setOnDialogCloseListener(this);
        setContentView(shareView);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {

        // The closing flag turns repeated dismiss calls during the exit animation into no-ops, and
        // onClose only finishes a close that dismiss started.
        if (!closing) {
            closing = true;
            shareView.hideGrid();
        }
    }

    @Override
    public void onClose() {

        if (closing) {
            closing = false;
            super.dismiss();
        }
    }

    @Override
    public void onShareSelected() {
        dismiss();
    }

    public int getShareType2() {
        return shareView.getShareType();
    }
}
