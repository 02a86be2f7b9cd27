package androidx.fragment.app;

import android.app.Dialog;

/**
 * DialogFragment whose dialog lets go of the fragment once the view is gone: Dialog keeps its
 * cancel and dismiss listeners in Messages, and those hold the fragment after it is destroyed.
 */
public class LeakDialogFragment extends DialogFragment {

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        super.onDestroyView();
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
        }
    }
}
