/*
 * Loads the tags available in a star and changes the tag of one thread. Both requests are observed
 * on the main thread and publish with setValue: the tag list goes into starTagsModel and the
 * server's reply to an update into mSelectTagModel. Both subscriptions go into mDisposable.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.PageBean;
import com.pelvonia.amino.star.model.SelectTagModel;
import com.pelvonia.amino.star.model.StarTagsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class StarTagDialogViewModel extends BaseViewModel {

    public MutableLiveData<List<StarTagsModel>> starTagsModel = new MutableLiveData<>();
    public MutableLiveData<SelectTagModel> mSelectTagModel = new MutableLiveData<>();

    public StarTagDialogViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    /**
     * Only the tag list is published; the paging given to the list callback is dropped.
     */
    public void getStarTags(int starId) {
        mDisposable.add(StarRepository.getInstance()
                .getStarTags(starId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableListCallBack<StarTagsModel>() {
                    @Override
                    protected void onSafeSuccess(List<StarTagsModel> data, PageBean paging) {
                        starTagsModel.setValue(data);
                    }
                }));
    }

    /**
     * typeId and typeName are sent together as the new tag. Observers receive the SelectTagModel
     * returned by the server, not the arguments.
     */
    public void onUpdateThreadTag(int starId, int threadId, int typeId, String typeName) {
        mDisposable.add(StarRepository.getInstance()
                .onUpdateThreadTag(starId, threadId, typeId, typeName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableCallBack<SelectTagModel>() {
                    @Override
                    protected void onSafeSuccess(SelectTagModel selectTagModel) {
                        mSelectTagModel.setValue(selectTagModel);
                    }
                }));
    }
}
