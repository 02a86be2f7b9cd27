/*
 * Receives MinePresenter's results, one method per request. Each gets null when the request fails,
 * and onThreadsLoaded also gets back the refresh flag given to loadThreads.
 */
package com.pelvonia.amino.mine.mvp;

import com.pelvonia.amino.base.BaseView;
import com.pelvonia.amino.mine.model.UserInfoOutModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;

public interface MineView extends BaseView
{

 public void onUserInfo(UserInfoOutModel userinfo);

 public void onLogoutResult(BaseModel model);

 public void onThreadsLoaded(StarThreadsModel model, boolean refresh);

 public void onBlockResult(BaseModel model);

 public void onUnblockResult(BaseModel model);

}
