/*
 * Pairs ShareParams with a boolean flag. The constructor sets both, and they are exposed through
 * public fields and getters.
 */
package app.room.model;

import app.share.ShareParams;

public class PayloadHolder {
    public boolean isSNS = false;
    public ShareParams payload;

    public PayloadHolder(ShareParams payload, boolean isSNS) {
        this.payload = payload;
        this.isSNS = isSNS;
    }

    public ShareParams getPayload() {
        return this.payload;
    }

    public boolean isSNS() {
        return this.isSNS;
    }
}
