/*
 * Holds one source id, readable through the field or getSourceId().
 */
package packers.source;

public class PackersParams {

    public int sourceId;

    public PackersParams(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceId() {
        return sourceId;
    }
}
