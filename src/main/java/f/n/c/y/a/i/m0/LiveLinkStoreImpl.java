/*
 * Keeps the current live and its links twice, as a list ordered by SlotComparator and a
 * SparseArray keyed by slot. setLinkList rebuilds both, clear empties both, and findLinkByUid
 * reads only the SparseArray.
 */
package f.n.c.y.a.i.m0;

import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import club.prinono.order.SlotComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveLinkStoreImpl implements LiveLinkStore {

    public LiveModel liveModel;

    public List<LiveLinkModel> linkList = new ArrayList<>();

    // Links keyed by their slot
    public SparseArray<LiveLinkModel> linkBySlot = new SparseArray<>();

    @Override
    public void setLink(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    @Override
    public List<LiveLinkModel> getLinkList() {
        // Returns the internal list, so caller edits change the store and a later clear or
        // setLinkList empties the caller's copy too.
        return this.linkList;
    }

    @Override
    public LiveLinkModel findLinkByUid(long uid) {
        // Scans in ascending slot order, since SparseArray keeps keys sorted, returning the first
        // link whose user id matches, else null.
        for (int i = 0; i < this.linkBySlot.size(); i++) {
            LiveLinkModel valueAt = this.linkBySlot.valueAt(i);
            if (valueAt.user.id == uid) {
                return valueAt;
            }
        }
        return null;
    }

    @Override
    public void clear() {
        List<LiveLinkModel> list = this.linkList;
        if (list != null) {
            list.clear();
        }
        SparseArray<LiveLinkModel> sparseArray = this.linkBySlot;
        if (sparseArray != null) {
            sparseArray.clear();
        }
    }

    @Override
    public void setLinkList(List<LiveLinkModel> list) {
        if (this.linkBySlot == null) {
            this.linkBySlot = new SparseArray<>();
        }
        if (this.linkList == null) {
            this.linkList = new ArrayList<>();
        }
        this.linkList.clear();
        this.linkBySlot.clear();
        // Null entries reach the list but not the map, and links sharing a slot all stay in the
        // list while the later one wins in the map: A(slot 3), B(slot 1), C(slot 3) give map {1:
        // B, 3: C}.
        this.linkList.addAll(list);
        Collections.sort(this.linkList, new SlotComparator());
        for (int i = 0; i < list.size(); i++) {
            LiveLinkModel liveLinkModel = list.get(i);
            if (liveLinkModel != null) {
                this.linkBySlot.put(liveLinkModel.slot, liveLinkModel);
            }
        }
    }

    @Override
    public LiveModel getLive() {
        return this.liveModel;
    }

    @Override
    public LiveLinkModel createEmptyLink() {
        // Slot -1, empty link_id and dis_slt 1; the user is the live's creator when a live is set,
        // else the model default.
        LiveLinkModel liveLinkModel = new LiveLinkModel();
        liveLinkModel.dis_slt = 1;
        liveLinkModel.slot = -1;
        liveLinkModel.link_id = "";
        LiveModel liveModel = this.liveModel;
        if (liveModel != null) {
            liveLinkModel.user = liveModel.creator;
        }
        return liveLinkModel;
    }
}
