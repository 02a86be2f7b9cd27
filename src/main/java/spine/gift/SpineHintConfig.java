/*
 * Holds hint text, a loop flag, a string key and an optional hint model; setHintModel returns this
 * for chaining.
 */
package spine.gift;

import com.cyvozo.gift.spine.model.SpineHintModel;

public class SpineHintConfig {
    public String text;
    public String key;
    public boolean loop = false;
    public SpineHintModel hintModel;

    public SpineHintConfig(String text, boolean loop, int i) {
        this.text = text;
        this.loop = loop;
        // Both branches give the decimal string, e.g. 0 becomes "0" and 12 becomes "12".
        this.key = i == 0 ? "0" : Integer.toString(i);
    }

    public SpineHintConfig setHintModel(SpineHintModel mHintModel) {
        this.hintModel = mHintModel;
        return this;
    }
}
