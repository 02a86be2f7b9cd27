package com.cyvozo.gift.util;

import app.util2.StringUtils;

/**
 * The older name of the text checks (isEmpty, isEmptyOrBlankOrNullStr); the checks themselves are
 * StringUtils'.
 */
public class DeprecatedStringUtils extends StringUtils {
}
