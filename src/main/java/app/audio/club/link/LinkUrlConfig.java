/*
 * Picks the stream URL for a link slot: the caller's URL while useDefaultUrl is true, otherwise a
 * fixed base per slot.
 */
package app.audio.club.link;

public class LinkUrlConfig {
    public static boolean useDefaultUrl = true;
    public static final String[] linkUrls = {
            "pzsp://stream.example:7788/live/ld/trans/game1/mlinks1_1/",
            "pzsp://stream.example:7788/live/ld/trans/game1/mlinks2_1/",
            "pzsp://stream.example:7788/live/ld/trans/game1/mlinks3_1/",
            "pzsp://stream.example:7788/live/ld/trans/game1/mlinks4_1/"
    };

    public static String getLinkUrl(int slot, int ipType, String url) {
        if (useDefaultUrl) {
            return url;
        }
        // slot indexes linkUrls, so only 0 to 3 are valid. For example, slot 1 with ipType 2 gives
        // the mlinks2_1/ base followed by "2".
        String baseUrl = linkUrls[slot];
        return baseUrl + ipType;
    }
}
