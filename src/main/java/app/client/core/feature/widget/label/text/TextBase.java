/*
 * Holds one text string, taken from the constructor argument.
 */
package app.client.core.feature.widget.label.text;

public class TextBase {
    public String text = "";

    public TextBase(String title) {
        this.text = title;
    }
}
