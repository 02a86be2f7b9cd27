/*
 * Sends search-related analytics events through the Trackers singleton. One event records entering
 * another user's page from search results. The other lists the user ids of the star and
 * recommended-user rows shown in a result list.
 */
package app.search.track;

import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.business.user.entity.StarModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSearchResultShow;
import com.quavatro.cyvozo.tracker.Trackers;

import app.load.more.ListItem;

import java.util.ArrayList;

public class SearchTracker {

    /**
     * obj_uid carries the id as a string, and enter is always "result_otheruc".
     */
    public static void trackOtherUserEnter(int uid) {
        TrackMessEnter trackMessEnter = new TrackMessEnter();
        trackMessEnter.obj_uid = String.valueOf(uid);
        trackMessEnter.enter = "result_otheruc";
        Trackers.getInstance().sendTrackData(trackMessEnter);
    }

    /**
     * Sends nothing for a null or empty list, but sends an event even when no row qualifies.
     * Example: a type-0 StarModel with uid 7 plus a type-4 row whose user is null gives infos with
     * the single entry "7".
     */
    public static void trackSearchResults(ArrayList<ListItem> results) {
        if (results == null || results.size() == 0)
            return;

        TrackSearchResultShow trackSearchResultShow = new TrackSearchResultShow();
        ArrayList<TrackSearchResultShow.Info> infos = new ArrayList<>();

        for (ListItem item : results) {
            if (item == null || item.getData() == null) {
                continue;
            }
            TrackSearchResultShow.Info info = new TrackSearchResultShow.Info();
            // Only types 0 and 4 are reported, and only when the data has the expected class;
            // other rows add no info.
            switch (item.getType()) {
                // star entries
                case 0: {
                    if (item.getData() instanceof StarModel) {
                        StarModel starModel = (StarModel) item.getData();
                        info.obj_uid = starModel.uid + "";
                        infos.add(info);
                    }
                    break;
                }
                // recommended user entries
                case 4: {
                    if (item.getData() instanceof RecommendUserModel) {
                        RecommendUserModel recommendUserModel = (RecommendUserModel) item.getData();
                        // break leaves the switch, so a recommended user without a user object is
                        // skipped.
                        if (recommendUserModel.user == null)
                            break;
                        info.obj_uid = recommendUserModel.user.id + "";
                        infos.add(info);
                    }
                    break;
                }
            }
        }

        trackSearchResultShow.infos = infos;
        Trackers.getInstance().sendTrackData(trackSearchResultShow);
    }

}
