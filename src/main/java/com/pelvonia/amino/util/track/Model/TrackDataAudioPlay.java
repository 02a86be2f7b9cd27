/*
 * Audio-play tracking record with every value held as a string; only tab_key has accessors, and
 * its setter turns a screen class name into a page key.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_audio_play", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackDataAudioPlay implements ProguardKeep {
    public String thread_id;
    public String thread_uid;
    public String token;
    public String play_dura_ms;
    public String audio_dura_ms;
    public String tab_key;

    public String getTab_key() {
        return tab_key;
    }

    /**
     * Six known activity names map to page keys and anything else falls back to SquareFeedPage,
     * e.g. "StarActivity" stores StarFeedPage and "Foo" stores SquareFeedPage; a null argument
     * throws at the first equals.
     */
    public void setTab_key(String tab_key) {
        if (tab_key.equals("MainPageActivity")) {
            this.tab_key = "SquareFeedPage";
        } else if (tab_key.equals("PersonalInfoActivity")) {
            this.tab_key = "PersonalMainPage";
        } else if (tab_key.equals("MyFavoriteActivity")) {
            this.tab_key = "FavoritePage";
        } else if (tab_key.equals("StarActivity")) {
            this.tab_key = "StarFeedPage";
        } else if (tab_key.equals("ThreadDetailActivity")) {
            this.tab_key = "ThreadDetailPage";
        } else if (tab_key.equals("SearchStarActivity")) {
            this.tab_key = "SearchStarPage";
        } else {
            this.tab_key = "SquareFeedPage";
        }
    }
}
