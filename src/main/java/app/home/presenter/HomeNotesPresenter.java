/*
 * Shows notes for one tag from a NotesRepository in an ItemListView and reports shown notes to the
 * tracker as TrackNotesShow events carrying the tag's id and name. The constructor builds the
 * repository for tag.tag_id and immediately calls fetchTotal with the refresh flag, so tag must be
 * non-null. The blueToggle field is state shared by wrapNote, wrapNotes and onTotal: each wrapped
 * note takes its value and then flips it. A full batch replaces the view's items, while a single
 * note is only added to an empty view.
 */
package app.home.presenter;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesShow;
import com.quavatro.cyvozo.tracker.Trackers;

import app.load.more.ListItem;
import app.home.broadcast.NotesRepository;
import app.home.recommend.view.ItemListView;

import java.util.ArrayList;

public class HomeNotesPresenter implements NotesRepository.NotesListener {

    public ItemListView view;
    public HomeNotesTagResultModel.HomeNotesTagModel tag;
    public NotesRepository manager;
    public boolean blueToggle;

    public HomeNotesPresenter(ItemListView view, HomeNotesTagResultModel.HomeNotesTagModel tag, boolean refresh) {
        this.tag = tag;
        this.view = view;
        manager = new NotesRepository(this, false, tag.tag_id);
        setRefreshEnabled(refresh);
    }

    // Consecutive notes alternate their highlight flag.
    public final ListItem wrapNote(HomeNotesContentModel.HomeNotesItemData note) {
        note.isBlue = blueToggle;
        blueToggle = !blueToggle;
        return new ListItem(6, note);
    }

    // Wraps the notes in reverse order and reports the first ten as shown.
    public final ArrayList<ListItem> wrapNotes(ArrayList<HomeNotesContentModel.HomeNotesItemData> items) {
        ArrayList<ListItem> result = new ArrayList<>();
        ArrayList<TrackNotesShow.Info> infos = new ArrayList<>();
        int validSize = items.size();
        int counter = 0;
        // Because iteration runs backwards, the ten tracked notes are the last ten of items, taken
        // in reverse.
        for (int i = validSize - 1; i >= 0; i--) {
            HomeNotesContentModel.HomeNotesItemData note = items.get(i);
            result.add(wrapNote(note));
            if (counter < 10) {
                counter++;
                infos.add(new TrackNotesShow.Info(note.live_id, "" + tag.tag_id, tag.tag_name, "2"));
            }
        }
        if (infos.size() > 0) {
            TrackNotesShow notesShow = new TrackNotesShow();
            notesShow.infos = infos;
            Trackers.getInstance().sendTrackData(notesShow);
        }
        if (result.size() > 0) {
            // Trace with blueToggle false: [A,B,C] wraps C=false, B=true, A=false; [A,B] wraps
            // B=false, A=true. Both end with blueToggle true, the opposite of the first wrapped
            // note, whatever the count.
            blueToggle = !((HomeNotesContentModel.HomeNotesItemData) result.get(0).getData()).isBlue;
        }
        return result;
    }

    @Override
    public void onTotal(ArrayList<HomeNotesContentModel.HomeNotesItemData> items) {
        // Each full batch restarts the alternation from false.
        blueToggle = false;
        view.showItems(wrapNotes(items));
    }

    @Override
    public void onNote(HomeNotesContentModel.HomeNotesItemData note) {
        if (view != null && view.isEmpty()) {
            view.addItem(wrapNote(note));
            // A single shown note is tracked on its own, as an event holding one Info.
            if (note != null) {
                TrackNotesShow notesShow = new TrackNotesShow();
                notesShow.infos = new ArrayList<>();
                notesShow.infos.add(new TrackNotesShow.Info(note.live_id,
                        "" + tag.tag_id, tag.tag_name, "2"));
                Trackers.getInstance().sendTrackData(notesShow);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        view.refresh();
    }

    public void setRefreshEnabled(boolean enable) {
        if (manager != null) {
            manager.fetchTotal(enable);
        }
    }

    public void refresh() {
        if (manager != null) {
            manager.pause();
        }
    }

    public void loadNext() {
        if (manager != null) {
            manager.resume();
        }
    }

    public void release() {
        // After reset the manager is dropped, so setRefreshEnabled, refresh and loadNext do
        // nothing afterwards.
        if (manager != null) {
            manager.reset();
            manager = null;
        }
    }
}
