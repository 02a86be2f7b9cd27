/*
 * TextBase subtype for labels, adding no fields or behaviour.
 */
package app.client.core.feature.widget.label.text;

public class TextLabel extends TextBase {
    public TextLabel(String title) {
        super(title);
    }
}
