/*
 * Shows a dismissible alert dialog that formats a numeric code into its message and offers a
 * negative and a positive button. Confirming stores that code in companion state and runs an
 * optional callback. Every caller reaches the same stored value through getCancelCode and
 * setCancelCode, whichever object it uses. Both buttons send the same click tracking event with an
 * empty type, and a show event is sent each time the dialog opens.
 */
package app.account.cancel

import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import app.base.AppContext
import com.ixvivo.starstar.R
import com.galleza.common.ui.dialog.IkAlertDialog
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLogoutCancelPageClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLogoutCancelPageShow
import com.quavatro.cyvozo.tracker.Trackers

class AccountCancelHelper {
    companion object {
        /**
         * Shared by all AccountCancelHelper objects. The value 0 means no code has been stored,
         * and getCancelCode logs only when the value is non-zero.
         */
        private var code: Int = 0
        @JvmField
        val instance: AccountCancelHelper = AccountCancelHelper()
    }

    /**
     * Returns the code last stored by setCancelCode (the confirm button calls it), or 0 if nothing
     * was stored.
     */
    fun getCancelCode(): Int {
        if (code != 0) {
            IKLog.d("cancel close account", "$code")
        }
        return code
    }

    fun trackCancelClick(type: String?) {
        Trackers.getInstance().sendTrackData(TrackLogoutCancelPageClick().apply {
            this.type = type
        })
    }

    fun trackCancelShow() {
        Trackers.getInstance().sendTrackData(TrackLogoutCancelPageShow())
    }

    fun setCancelCode(code: Int) {
        AccountCancelHelper.code = code
    }

    /**
     * Passes a null callback, so confirming this dialog only stores the code and tracks the click.
     */
    fun showCancelDialog(context: Context, code: Int) {
        showCancelDialogWithCallback(context, code, null)
    }

    fun showCancelDialogWithCallback(context: Context, code: Int, onSuccess: (() -> Unit)?) {
        IKLog.d("cancel close account", "$code")
        val builder = IkAlertDialog.Builder(context)

        builder.setCancelable(true)
        builder.setMessage(AppContext.getString(R.string.f1, code))
        val dialog = builder.create()
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, AppContext.getString(R.string.f2), CancelDialogCloseListener)
        // Each call builds a new confirm listener that holds this call's code and callback, so an
        // earlier dialog still stores its own code.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, AppContext.getString(R.string.f_), CancelDialogConfirmListener(code, onSuccess))
        dialog.show()
        trackCancelShow()
        // The button sizes are set after show(), and the safe calls skip any button that getButton
        // does not return.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.textSize = 14f
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.textSize = 14f
    }

    object CancelDialogCloseListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, which: Int) {
            instance.trackCancelClick("")
        }
    }

    class CancelDialogConfirmListener(
        private val code: Int,
        private val onSuccess: (() -> Unit)?,
    ) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, which: Int) {
            // The code is stored before onSuccess runs, so a callback that reads getCancelCode
            // already sees the new value.
            instance.setCancelCode(code)
            onSuccess?.invoke()
            IKLog.d("cancel close account dialog", "$code")
            instance.trackCancelClick("")
        }
    }
}
