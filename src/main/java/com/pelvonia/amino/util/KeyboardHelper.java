package com.pelvonia.amino.util;

/**
 * The soft keyboard helpers of {@link com.quavatro.cyvozo.base.ui.utils.KeyboardHelper}, under
 * the name its amino callers import.
 */
public class KeyboardHelper extends com.quavatro.cyvozo.base.ui.utils.KeyboardHelper {
}
