/*
 * A class whose only member is a constructor taking two ints; an instance keeps neither value.
 */
package app.util.pair;

public class IntPair {

    public IntPair(int a, int b) {

    }
}
