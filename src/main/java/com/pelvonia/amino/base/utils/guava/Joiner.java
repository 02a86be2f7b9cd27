/*
 * Builds strings by joining parts with a fixed separator. Each Joiner is immutable: skipNulls and
 * useForNull return new instances. Every join overload ends in the Iterable one, which decides per
 * part whether to skip it, replace it with nullText or throw.
 */
package com.pelvonia.amino.base.utils.guava;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Joins the string forms of parts with a separator; null parts throw unless skipNulls or
 * useForNull says otherwise.
 */
public class Joiner {

    private final String separator;
    private final boolean skipNulls;
    private final String nullText;

    private Joiner(String separator, boolean skipNulls, String nullText) {
        this.separator = separator;
        this.skipNulls = skipNulls;
        this.nullText = nullText;
    }

    public static Joiner on(String separator) {
        return new Joiner(Preconditions.checkNotNull(separator), false, null);
    }

    public Joiner skipNulls() {
        // Drops any useForNull text, and calling useForNull afterwards turns skipping off again.
        return new Joiner(separator, true, null);
    }

    public Joiner useForNull(String nullText) {
        return new Joiner(separator, false, Preconditions.checkNotNull(nullText));
    }

    public String join(Iterable<?> parts) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Iterator<?> iterator = parts.iterator(); iterator.hasNext(); ) {
            Object part = iterator.next();
            if (part == null) {
                if (skipNulls) {
                    continue;
                }
                // With neither option set, nullText is null, so a null part throws
                // NullPointerException here.
                part = Preconditions.checkNotNull(nullText);
            }
            // Separators go only between kept parts: joining ["a", null, "b"] on "," with
            // skipNulls gives "a,b", not "a,,b".
            if (!first) {
                builder.append(separator);
            }
            builder.append(part);
            first = false;
        }
        return builder.toString();
    }

    public String join(Object first, Object second, Object... rest) {
        Object[] parts = new Object[rest.length + 2];
        parts[0] = first;
        parts[1] = second;
        // Null first or second values are allowed here; join checks them per part like any other.
        System.arraycopy(rest, 0, parts, 2, rest.length);
        return join(Arrays.asList(parts));
    }

    public String join(Object[] parts) {
        return join(Arrays.asList(parts));
    }
}
