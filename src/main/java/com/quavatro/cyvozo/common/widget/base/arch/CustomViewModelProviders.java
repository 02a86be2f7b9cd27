/*
 * Subclass of ViewModelProviders whose private constructor stops it being instantiated.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import androidx.lifecycle.ViewModelProviders;

public class CustomViewModelProviders extends ViewModelProviders {
    private CustomViewModelProviders() {
        super();
    }
}
