package com.pelvonia.amino.util.track.IKLib.utils;

import java.nio.charset.Charset;

/**
 * Shared charset and empty-array constants.
 */
public class Chars {

    private Chars() {}

    /** The UTF-8 character set. */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Empty character array constant.
     */
    public static final char[] EMPTY_CHAR_ARRAY = new char[]{};
}
