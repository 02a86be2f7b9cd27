/*
 * Sends the create-room request through LiveNetManager and turns the outcome into
 * ICreateRoomViewListener calls. On success it fills in a missing creator from the logged-in user,
 * hides loading, navigates with the entity and caches it in PreLiveModelCacheManager. On failure
 * it picks a callback by error code and then hides loading. A null listener is checked before
 * every callback.
 */
package com.quavatro.cyvozo.business.audio.prelive;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

/**
 * 开房前请求创建直播的实现
 */
public class PreLiveModelImpl implements IPreLiveModel {

    @Override
    public void requestCreateLive(final ICreateRoomViewListener IHomeViewListener, final FromEntity from) {
	LiveNetManager.createLive(new NetworkCallback<RspInkeDefault<LiveModel>>() {
	    @Override
	    public void onSuccess(RspInkeDefault<LiveModel> responseData) {
	    	// A success response without an entity is reported as failure -1 with no message.
	    	// hideLoadingView is also called on this path.
	    	LiveModel entity = responseData.getResultEntity();
	    	if (entity == null) {
	    		if (IHomeViewListener != null) {
	    			IHomeViewListener.openLiveFailure(-1, null);
	    			IHomeViewListener.hideLoadingView();
	    		}
	    		return;
	    	}
	    	// A missing creator is taken from the logged-in user's info. If no user info is
	    	// available, the creator stays null.
	    	if(entity.creator == null){
		    	UserInfoModel userInfoModel = UserManager.ins().getUserInfo();
		    	if(userInfoModel != null){
		    		entity.creator = userInfoModel.toUserModel();
		    	}
	    	}
			// The cache below is written after these callbacks, and it is written even when the
			// listener is null.
			if (IHomeViewListener != null) {
				IHomeViewListener.hideLoadingView();
				IHomeViewListener.gotoCreateRoom(entity, from);
			}
			// 保存当前开播信息
			PreLiveModelCacheManager.ins().setOwnerLiveModel(entity);
	    }

	    @Override
	    public void onFail(int errorCode, String errorMsg) {
		   // Codes are checked in order. 10001 shows the server message in a warning dialog, 1100
		   // asks for phone binding and 1101 asks for real-name verification. Any other code, for
		   // example 2, is passed to openLiveFailure.
		   if (10001 == errorCode) {
			if (IHomeViewListener != null) {
			    IHomeViewListener.showWarnDialog(errorMsg);
			}
		    } else if (1100 == errorCode) {
				if (IHomeViewListener != null) {
					IHomeViewListener.gotoBindPhone();
				}
			} else if (1101 == errorCode) {
				if (IHomeViewListener != null) {
					IHomeViewListener.gotoRealNameCertificate();
				}
			} else {
			if (IHomeViewListener != null) {
			    IHomeViewListener.openLiveFailure(errorCode, errorMsg);
			}
		    }
		// Runs after every branch, so loading is hidden whichever error code arrived.
		if (IHomeViewListener != null) {
		    IHomeViewListener.hideLoadingView();
		}
	    }
	}).subscribe();
    }

    /**
     * Callbacks this model invokes on the network result; PreLivePresenter supplies the
     * implementation, which forwards them to its view.
     */
    public interface ICreateRoomViewListener {
	void showLoadingView();
	void hideLoadingView();
	void showWarnDialog(String msg);
	void openLiveFailure(int errorCode, String errorMsg);
	void gotoCreateRoom(LiveModel liveModel, FromEntity from);
	void gotoBindPhone();
	void gotoRealNameCertificate();
    }
}
