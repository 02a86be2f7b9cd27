/*
 * Wraps the follow, unfollow and paged following, fans and friends requests for a user as LiveData
 * that the UI can observe. Each public method starts a StarRepository request, moves delivery to
 * the Android main thread, and writes the result into its own LiveData with setValue, which
 * LiveData allows only on that thread. On failure the callback runs the base class failure
 * handling first and then sets null, so observers treat a null value as a failed request. Each
 * subscription is added to the inherited mDisposable container.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.model.RelationModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rx.subscriptions.CompositeSubscription;

public class RelationViewModel extends BaseViewModel {
    private CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Follow and unfollow results go to separate LiveData, so a screen can react to each action on
     * its own; each holds the raw BaseModel from the server, or null after a failure.
     */
    public MutableLiveData<BaseModel> mRelationsFollow = new MutableLiveData<>();
    public MutableLiveData<BaseModel> mRelationsUnFollow = new MutableLiveData<>();
    /**
     * The three list LiveData each hold one RelationModel page, so a new page replaces the
     * previous one rather than being appended here.
     */
    public MutableLiveData<RelationModel> mRelationFollowing = new MutableLiveData<>();
    public MutableLiveData<RelationModel> mRelationFans = new MutableLiveData<>();
    public MutableLiveData<RelationModel> mRelationFriends = new MutableLiveData<>();

    public RelationViewModel(Application application, IViewController iController) {
        super(application, iController);
    }

    /**
     * Sends a follow request for userID, passing a fixed -1 and an empty string as the
     * repository's two trailing arguments.
     */
    public void relationsFollow(int userID) {
        // The observeOn to the main thread must come before subscribeWith, because setValue in the
        // callbacks throws when called from a background thread.
        mDisposable.add(StarRepository.getInstance().relationsFollow(userID, -1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        mRelationsFollow.setValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int code, String message){
                        // The base failure handling runs before the null is set, so whatever it
                        // does happens before observers see the failure.
                        super.onSafeFailed(code, message);
                        mRelationsFollow.setValue(null);
                    }
                }));
    }

    /**
     * Mirrors relationsFollow for the unfollow action, with the same fixed trailing arguments and
     * the same null-on-failure rule.
     */
    public void relationsUnFollow(int userID) {
        mDisposable.add(StarRepository.getInstance().relationsUnFollow(userID, -1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        mRelationsUnFollow.setValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int code, String message){
                        super.onSafeFailed(code, message);
                        mRelationsUnFollow.setValue(null);
                    }
                }));
    }

    /**
     * Requests one page of the accounts userID follows, starting at cursor after and holding at
     * most limit entries.
     */
    public void relationFollowing(int userID, int after, int limit, boolean followFlag) {
        mDisposable.add(StarRepository.getInstance().relationFollowing(userID, after, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<RelationModel>() {
                    @Override
                    protected void onSafeSuccess(RelationModel model) {
                        mRelationFollowing.setValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int code, String message){
                        super.onSafeFailed(code, message);
                        mRelationFollowing.setValue(null);
                    }
                }));
    }

    /**
     * Same paging contract as relationFollowing, for the user's fans.
     */
    public void relationFans(int userID, int after, int limit, boolean fansFlag) {
        mDisposable.add(StarRepository.getInstance().relationFans(userID, after, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<RelationModel>() {
                    @Override
                    protected void onSafeSuccess(RelationModel model) {
                        mRelationFans.setValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int code, String message){
                        super.onSafeFailed(code, message);
                        mRelationFans.setValue(null);
                    }
                }));
    }

    /**
     * Same paging contract as relationFollowing, for the user's friends.
     */
    public void relationFriends(int userID, int after, int limit, boolean friendFlag) {
        mDisposable.add(StarRepository.getInstance().relationFriends(userID, after, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<RelationModel>() {
                    @Override
                    protected void onSafeSuccess(RelationModel model) {
                        mRelationFriends.setValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int code, String message){
                        super.onSafeFailed(code, message);
                        mRelationFriends.setValue(null);
                    }
                }));
    }



    /**
     * The base cleanup runs first, then the local CompositeSubscription is emptied.
     */
    @Override
    protected void onCleared(){
        super.onCleared();
        mSubscription.clear();
    }

}
