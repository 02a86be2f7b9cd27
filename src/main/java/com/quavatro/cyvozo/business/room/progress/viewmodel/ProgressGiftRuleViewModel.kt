/*
 * An empty ViewModel with no state or behavior of its own.
 */
package com.quavatro.cyvozo.business.room.progress.viewmodel

import androidx.lifecycle.ViewModel

class ProgressGiftRuleViewModel : ViewModel() {
}
