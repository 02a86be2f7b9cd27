package app.util2;

public class UnicodeEscaper {
    // Removes bidirectional and zero-width control characters by filtering their \\uXXXX escapes
    public static String sanitizeText(String text) {
        try {
            StringBuffer xx = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                xx.append(String.format("\\u%04x", (int) text.charAt(i)));
            }
            String tt = xx.toString();
            if (tt.contains("\\u202e")) {
                tt = tt.replace("\\u202e", "");
            }
            if (tt.contains("\\u202b")) {
                tt = tt.replace("\\u202b", "");
            }
            if (tt.contains("\\u202c")) {
                tt = tt.replace("\\u202c", "");
            }
            if (tt.contains("\\u202d")) {
                tt = tt.replace("\\u202d", "");
            }
            if (tt.contains("\\u202a")) {
                tt = tt.replace("\\u202a", "");
            }
            if (tt.contains("\\u2066")) {
                tt = tt.replace("\\u2066", "");
            }
            if (tt.contains("\\u2067")) {
                tt = tt.replace("\\u2067", "");
            }
            if (tt.contains("\\u2068")) {
                tt = tt.replace("\\u2068", "");
            }
            if (tt.contains("\\u2069")) {
                tt = tt.replace("\\u2069", "");
            }
            if (tt.contains("\\u200e")) {
                tt = tt.replace("\\u200e", "");
            }
            if (tt.contains("\\u200f")) {
                tt = tt.replace("\\u200f", "");
            }
            if (tt.contains("\\u200c")) {
                tt = tt.replace("\\u200c", "");
            }
            return unescapeUnicode(tt);
        } catch (Exception e) {
            // Any exception, including one from a null text, returns the input unchanged.
            e.printStackTrace();
            return text;
        }
    }

    public static String unescapeUnicode(String input) {
        StringBuffer stringbufferunicode = new StringBuffer();
        // The pattern is a regex for a literal backslash-u. The part before the first escape is
        // empty, so parsing starts at index 1, and each later part is four hex digits turned back
        // into one char.
        String[] hexU = input.split("\\\\u");
        int i = 1;
        while (true) {
            if (i >= hexU.length) {
                return stringbufferunicode.toString();
            }
            stringbufferunicode.append((char) Integer.parseInt(hexU[i], 16));
            i = i + 1;
        }
    }
}
