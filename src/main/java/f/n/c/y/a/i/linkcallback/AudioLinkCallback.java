/*
 * Callback receiving a changed AudioLinkInfo together with a link count.
 */
package f.n.c.y.a.i.linkcallback;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

public interface AudioLinkCallback {

    void onLinkInfoChanged(AudioLinkInfo linkInfo, int linkNum);
}
