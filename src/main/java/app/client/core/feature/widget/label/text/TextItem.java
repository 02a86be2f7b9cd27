/*
 * TextBase subtype that adds nothing beyond its constructor.
 */
package app.client.core.feature.widget.label.text;

public class TextItem extends TextBase {
    public TextItem(String title) {
        super(title);
    }
}
