package shared.app.core.util.view;

import android.app.Activity;
import android.widget.EditText;

import app.panel.util.KeyboardUtils;

public class ViewUtils {

    /**
     * Puts the cursor in the search field and opens the soft keyboard for it. A null field is
     * ignored.
     */
    public static void bindSearchInput(Activity activity, EditText searchEdit) {
        if (searchEdit == null) {
            return;
        }
        searchEdit.requestFocus();
        KeyboardUtils.showSoftInput(activity, searchEdit);
    }
}
