/*
 * Wraps a single public int value, set from the constructor's second argument.
 */
package app.gift.data;

public class ValueHolder {

    public int value;

    public ValueHolder(int position, int value) {
        this.value = value;
    }
}
