/*
 * Groups a list of AudioLinkInfo with a list of LinkSeatModel. The constructor stores both
 * references as given, and the final fields only prevent reassignment.
 */
package club.prinono.state;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

import java.util.List;

public class AudioLinkBundle {

    public final List<AudioLinkInfo> audioLinks;

    public final List<LinkSeatModel> seats;

    public AudioLinkBundle(List<AudioLinkInfo> audioLinks, List<LinkSeatModel> seats) {
        this.audioLinks = audioLinks;
        this.seats = seats;
    }
}
