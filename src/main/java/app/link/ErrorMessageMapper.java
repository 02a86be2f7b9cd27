/*
 * Maps a numeric error code to a message string from the app's resources and returns an empty
 * string for codes it does not know. Callers can pass any int and get text for display back, with
 * the empty string meaning there is no specific message.
 */
package app.link;

import com.ixvivo.starstar.R;

import app.base.AppContext;

public class ErrorMessageMapper {

    /**
     * Strings come from AppContext.getString, so the app context must be set up before this is
     * called.
     */
    public static String getErrorMessage(int errorCode) {
        String msg = "";
        // Each listed code selects exactly one resource; to add a code, add a case here, because
        // codes that match no case fall through to the range check in default.
        switch (errorCode) {
            case 41:
                msg = AppContext.getString(R.string.zj);
                break;
            case 18:
                msg = AppContext.getString(R.string.y5);
                break;
            case 1401:
                msg = AppContext.getString(R.string.qj);
                break;
            case 1302:
                msg = AppContext.getString(R.string.ai);
                break;
            case 602:
                msg = AppContext.getString(R.string.qi);
                break;
            case 601:
                msg = AppContext.getString(R.string.qh);
                break;
            case 603:
                msg = AppContext.getString(R.string.as);
                break;
            case 604:
                msg = AppContext.getString(R.string.qv);
                break;
            case 900:
                msg = AppContext.getString(R.string.ad);
                break;
            case 902:
                msg = AppContext.getString(R.string.ac);
                break;
            case 903:
                msg = AppContext.getString(R.string.af);
                break;
            case 904:
                msg = AppContext.getString(R.string.ah);
                break;
            case 905:
                msg = AppContext.getString(R.string.ae);
                break;
            case 906:
                msg = AppContext.getString(R.string.ag);
                break;
            case 907:
                msg = AppContext.getString(R.string.aa);
                break;
            case 908:
                msg = AppContext.getString(R.string.ab);
                break;
            case 909:
                msg = AppContext.getString(R.string.ap);
                break;
            case 200101:
                msg = AppContext.getString(R.string.rj);
                break;
            default:
                // Codes 19 through 33 inclusive share one message; for example, 25 yields
                // R.string.sw, while 17 or 34 yields the empty string.
                msg = (errorCode >= 19 && errorCode <= 33) ? AppContext.getString(R.string.sw) : "";
                break;
        }
        return msg;
    }
}
