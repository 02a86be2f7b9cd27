/*
 * Pairs a name string with the GiftBannerModel it came from, both held in public mutable fields.
 */
package app.gift.data;

import app.gift.GiftBannerModel;

public class ResourceRef {

    public String name;
    public GiftBannerModel source;

    public ResourceRef(String name, GiftBannerModel source) {
        this.name = name;
        this.source = source;
    }
}
