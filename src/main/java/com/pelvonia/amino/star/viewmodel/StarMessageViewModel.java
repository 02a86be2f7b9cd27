/*
 * Loads message lists for a star, all messages of a user, or the likes of a user, and marks a
 * notification as read. All three list requests write into messageListModel, so the observer sees
 * whichever list arrived last. Reading a notification publishes no LiveData; it posts a
 * ReadNotificationEvent on the default EventBus for any registered subscriber.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.event.ReadNotificationEvent;
import com.pelvonia.amino.star.model.StarMessageModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class StarMessageViewModel extends BaseViewModel {

    public MutableLiveData<StarMessageModel> messageListModel = new MutableLiveData<>();

    public StarMessageViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    /**
     * Arguments go in the order page, starId, size, matching the repository call. Results arrive
     * on the main thread and use setValue.
     */
    public void getMessageList(int page, long starId, int size) {
        mDisposable.add(StarRepository.getInstance()
                .getMessageList(page, starId, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarMessageModel>() {
                    @Override
                    protected void onSafeSuccess(StarMessageModel starMessageModel) {
                        messageListModel.setValue(starMessageModel);
                    }
                }));
    }


    /**
     * There is no observeOn here, so the result is written with postValue, which LiveData accepts
     * from any thread.
     */
    public void getTotalMsgList(long userId, int page) {
        mDisposable.add(StarRepository.getInstance()
                .getTotalMsgList(userId, page)
                .subscribeWith(new StarDisposableCallBack<StarMessageModel>() {
                    @Override
                    protected void onSafeSuccess(StarMessageModel starMessageModel) {
                        messageListModel.postValue(starMessageModel);
                    }
                }));
    }

    /**
     * Like getMessageList, it observes on the main thread and replaces messageListModel outright.
     */
    public void getTotalLikeList(long userId, int page) {
        mDisposable.add(StarRepository.getInstance()
                .getTotalLikeList(userId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<StarMessageModel>() {
                    @Override
                    protected void onSafeSuccess(StarMessageModel starMessageModel) {
                        messageListModel.setValue(starMessageModel);
                    }
                }));
    }

    /**
     * The event is posted only after the server call succeeds. On failure nothing is posted beyond
     * the callback's own failure handling.
     */
    public void readNotification(int id) {
        mDisposable.add(StarRepository.getInstance()
                .readNotification(id)
                .subscribeWith(new StarDisposableCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel baseModel) {
                        EventBus.getDefault().post(new ReadNotificationEvent());
                    }
                }));
    }
}
