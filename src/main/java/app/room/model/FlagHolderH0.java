/*
 * Holds one public boolean field that defaults to false; it has no methods.
 */
package app.room.model;

public class FlagHolderH0 {
    public boolean isSNS;

}
