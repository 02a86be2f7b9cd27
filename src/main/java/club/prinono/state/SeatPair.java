/*
 * Holds two ints, first and second, fixed once constructed.
 */
package club.prinono.state;

public class SeatPair {

    public final int first;

    public final int second;

    public SeatPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
