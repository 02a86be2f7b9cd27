/*
 * Wraps a LiveLinkModel list in a final field holding the caller's reference unchanged.
 */
package club.prinono.state;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

public class LiveLinkList {
    public final List<LiveLinkModel> links;

    public LiveLinkList(List<LiveLinkModel> links) {
        this.links = links;
    }
}
