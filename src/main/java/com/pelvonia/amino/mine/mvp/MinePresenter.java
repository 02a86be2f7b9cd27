/*
 * Connects a MineView to MineNetManager for logout, thread paging, profile loading and blocking.
 * Each action method starts a request with an anonymous NetworkCallback, subscribes at once, and
 * adds the Subscription to the subscriptions collection inherited from BasePresenter. Every
 * callback sends the response data when rd is non-null and success is true, and null otherwise.
 * onError also sends null, so the view cannot tell a rejected call from a network error. setView
 * must be called before results arrive, because each callback drops the result while view is null.
 */
package com.pelvonia.amino.mine.mvp;

import com.pelvonia.amino.base.BasePresenter;
import com.pelvonia.amino.mine.model.UserInfoOutModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;

import rx.Subscription;

public class MinePresenter extends BasePresenter
{

 private MineView view;

 /**
  * No null check, so passing null detaches the view and any result still in flight is silently
  * dropped.
  */
 public void setView(MineView view){
	this.view = view;
 }

 public void logout(){
	Subscription subscription = MineNetManager.exitApp(new NetworkCallback<RspDefault<BaseModel>>(){
	@Override
	public void onSuccess(RspDefault<BaseModel> rd) {
	 if(rd != null && rd.success){
	     BaseModel model = rd.getData();
	    if(view != null){
	        view.onLogoutResult(model);
	    }
	 }else{
      if(view != null){
      view.onLogoutResult(null);
     }
	 }
 }

	 // The error code and message are discarded; only null reaches the view.
	 @Override
	 public void onError(int code, String msg) {
		 if(view != null){
			 view.onLogoutResult(null);
		 }
	 }
	}).subscribe();
	subscriptions.add(subscription);

 }

 /**
  * refresh is final so the anonymous callback can capture it. It is handed back unchanged with
  * every outcome, including failures, while after and count go straight into the request.
  */
 public void loadThreads(int target_uid, int after, int count, final boolean refresh){
		Subscription subscription = MineNetManager.getUserThreads(target_uid, after, count,
						new NetworkCallback<RspDefault<StarThreadsModel>>() {
						@Override
								public void onSuccess(RspDefault<StarThreadsModel> rd) {
						 if(rd != null && rd.success){
						     StarThreadsModel model = rd.getData();
						    if(view != null){
						        view.onThreadsLoaded(model, refresh);
						    }
						 }else{
		      if(view != null){
		      view.onThreadsLoaded(null, refresh);
		     }}
					 }

					 @Override
					 public void onError(int code, String msg) {
						 if(view != null){
						     view.onThreadsLoaded(null, refresh);
							 }
					 }
					}).subscribe();
	 		this.subscriptions.add(subscription);
 }
/**
 * Unlike UserInfoPresenter.loadUserInfo, the user id comes from the caller.
 */
public void loadUserInfo(int puid){
	Subscription subscription = MineNetManager.getUserInfo(puid,
				new NetworkCallback<RspDefault<UserInfoOutModel>>() {
				   @Override
				    public void onSuccess(RspDefault<UserInfoOutModel> rd) {
				 if(rd != null && rd.success){
				     UserInfoOutModel model = rd.getData();
				    if(view != null){
				        view.onUserInfo(model);
				    }
				 }else{
				      if(view != null){
						      view.onUserInfo(null);
				      }
				     }
			 }

			 @Override
			 public void onError(int code, String msg) {
				 if(view != null){
					     view.onUserInfo(null);
 					 }
			 }
			}).subscribe();
	 		subscriptions.add(subscription);
}


 /**
  * blockUser and unblockUser mirror each other but report through separate view methods, so one
  * result never reaches the other's handler.
  */
 public void blockUser(int target_uid){
    Subscription subscription = MineNetManager.blockUser(target_uid,
    new NetworkCallback<RspDefault<BaseModel>>() {
        @Override
                public void onSuccess(RspDefault<BaseModel> rd) {
         if(rd != null && rd.success){
             BaseModel model = rd.getData();
            if(view != null){
                view.onBlockResult(model);
            }
         }else{
              if(view != null){
                      view.onBlockResult(null);
              }
             }
     }

     @Override
     public void onError(int code, String msg) {
         if(view != null){
                 view.onBlockResult(null);
                 }
     }
}).subscribe();
  subscriptions.add(subscription);
}


public void unblockUser(int target_uid){
    Subscription subscription = MineNetManager.unblockUser(target_uid,
    new NetworkCallback<RspDefault<BaseModel>>() {
        @Override
                public void onSuccess(RspDefault<BaseModel> rd) {
         if(rd != null && rd.success){
             BaseModel model = rd.getData();
            if(view != null){
                view.onUnblockResult(model);
            }
         }else{
              if(view != null){
                      view.onUnblockResult(null);
              }
             }
     }

     @Override
     public void onError(int code, String msg) {
         if(view != null){
                 view.onUnblockResult(null);
                 }
     }
}).subscribe();
  subscriptions.add(subscription);
}

}
