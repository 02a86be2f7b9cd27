package app.util2;

/**
 * Cleans text that is shown on one line, such as a nick.
 */
public class TextFilter {

    /**
     * Replaces line breaks and other control characters with spaces.
     */
    public static String filter(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(Character.isISOControl(c) ? ' ' : c);
        }
        return sb.toString();
    }
}
