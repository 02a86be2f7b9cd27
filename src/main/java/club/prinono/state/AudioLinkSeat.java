/*
 * Pairs one AudioLinkInfo with a slot number, both fixed at construction.
 */
package club.prinono.state;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

public class AudioLinkSeat {

    public final AudioLinkInfo link;

    public final int slot;

    public AudioLinkSeat(AudioLinkInfo link, int slot) {
        this.link = link;
        this.slot = slot;
    }
}
