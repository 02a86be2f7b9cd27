/*
 * Target the presenter pushes user lists into: setData for the first page and appendUsers for each
 * later page.
 */
package app.room.rank.api;

import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel;

import java.util.ArrayList;

public interface RankView {
    void setData(ArrayList<LiveOnlineUserModel> arrayList);

    void appendUsers(ArrayList<LiveOnlineUserModel> arrayList);

}
