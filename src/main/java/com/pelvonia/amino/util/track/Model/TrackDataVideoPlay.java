/*
 * Video-play tracking record holding thread identifiers and durations as strings; its tab_key
 * setter converts a screen class name into a page key, while the other accessors pass values
 * through unchanged.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_video_play", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackDataVideoPlay implements ProguardKeep {
    public String thread_id;
    public String thread_uid;
    public String token;
    public String play_dura_ms;
    /**
     * Has no getter or setter, unlike the fields around it, so it is set only through direct field
     * access.
     */
    public String video_dura_ms;
    public String tab_key;

    public String getTab_key() {
        return tab_key;
    }

    /**
     * Same mapping as the audio and replay records: six activity names have page keys and any
     * other name becomes SquareFeedPage, e.g. "SearchStarActivity" stores SearchStarPage; a null
     * argument throws at the first equals.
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

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getThread_uid() {
        return thread_uid;
    }

    public void setThread_uid(String thread_uid) {
        this.thread_uid = thread_uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlay_dura_ms() {
        return play_dura_ms;
    }

    public void setPlay_dura_ms(String play_dura_ms) {
        this.play_dura_ms = play_dura_ms;
    }
}
