/*
 * Receives the link-seat list that AudioLinkManager passes from notifyListeners, never null.
 */
package app.audio.club.link;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

import java.util.List;

public interface LinkInfoListener {
    void onAudioInfoUpdated(List<AudioLinkInfo> infos);
}
