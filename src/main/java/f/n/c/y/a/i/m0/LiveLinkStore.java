/*
 * Store contract for the current live and its seat links, read as a list, searched by user id, or
 * seeded with an empty creator link.
 */
package f.n.c.y.a.i.m0;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

public interface LiveLinkStore {
    void clear();

    LiveLinkModel createEmptyLink();

    LiveLinkModel findLinkByUid(long uid);

    LiveModel getLive();

    List<LiveLinkModel> getLinkList();

    void setLink(LiveModel liveModel);

    void setLinkList(List<LiveLinkModel> list);
}
