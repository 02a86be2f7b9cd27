/*
 * Mirrors an EditText's text into LiveData as an Int after every edit.
 */
package app.order.watcher

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData

class IntegerInputWatcher(private val mutableLiveData: MutableLiveData<Int>) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        try {
            // A null editable stores null; empty, non-numeric or out-of-Int-range text such as
            // "99999999999" stores 0.
            mutableLiveData.value = editable?.toString()?.toInt()
        } catch (e: NumberFormatException) {
            mutableLiveData.value = 0
        }
    }
}
