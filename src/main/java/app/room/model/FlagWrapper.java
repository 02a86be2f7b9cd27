/*
 * Wraps one public boolean that the constructor sets and isFlag reads back.
 */
package app.room.model;

public class FlagWrapper {
    public boolean isSNS;

    public FlagWrapper(boolean isSNS) {
        this.isSNS = isSNS;
    }

    public boolean isFlag() {
        return this.isSNS;
    }
}
