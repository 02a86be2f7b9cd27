/*
 * Immutable pairing of slot and status, where isActive is true only when status equals 2.
 */
package club.prinono.state;

/**
 * 座位状态
 */
public class SeatState {

    public final int slot;

    public final int status;

    public SeatState(int slot, int status) {
        this.slot = slot;
        this.status = status;
    }

    public boolean isActive() {
        return status == 2;
    }
}
