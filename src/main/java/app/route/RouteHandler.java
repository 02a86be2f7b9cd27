package app.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.StringUtils;

/**
 * Base for handlers looked up by pname; subclasses call readParams to fill the from and option
 * fields.
 */
public abstract class RouteHandler {

    public String from = "";
    public String option = "";

    public abstract void handle(@NonNull Context context, @NonNull Uri data, @Nullable Object from);

    /**
     * Returns -1 for empty, non-numeric or out-of-int-range input, so a literal -1 cannot be told
     * apart from a failure.
     */
    public static int parseIntOrMinusOne(String str) {
        if (StringUtils.isEmpty(str))
            return -1;

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A non-empty from query parameter wins over the caller's value; a non-String caller value
     * resets the field to empty. option is overwritten even when absent, becoming null.
     */
    public void readParams(Uri data, Object from) {
        option = data.getQueryParameter("option");
        String source = data.getQueryParameter("from");

        if (TextUtils.isEmpty(source)) {
            if (from != null && from instanceof String) {
                this.from = (String) from;
            } else {
                this.from = "";
            }
        } else {
            this.from = source;
        }
    }
}
