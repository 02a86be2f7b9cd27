/*
 * Mutable holder for one slot int that can be changed after construction.
 */
package club.prinono.state;

public class SlotHolder {

    public int slot;

    public SlotHolder(int slot) {
        this.slot = slot;
    }
}
