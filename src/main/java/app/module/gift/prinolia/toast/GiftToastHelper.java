package app.module.gift.prinolia.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a gift's level letter to the sender.
 */
public class GiftToastHelper {

    public static void show(Context context, String letter) {
        Toast.makeText(context, letter, Toast.LENGTH_LONG).show();
    }
}
