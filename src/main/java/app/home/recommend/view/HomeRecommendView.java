/*
 * View contract for the recommend page: show live rooms with a refresh flag, show tags, or show an
 * empty state.
 */
package app.home.recommend.view;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

public interface HomeRecommendView {

    void showLiveList(ArrayList<LiveModel> liveList, boolean refresh);

    void showTagList(ArrayList<HomeRecommendTagModel> tagList);

    void showEmpty();
}
