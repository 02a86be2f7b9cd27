/*
 * Loads the tag list of one star and exposes it to the view through starTagsModel. starTagsList
 * asks StarRepository for the tags, moves delivery to the main thread and, on success, sets the
 * list on the LiveData. The subscription is added to mDisposable from BaseViewModel.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableListCallBack;
import com.pelvonia.amino.star.model.PageBean;
import com.pelvonia.amino.star.model.StarTagsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AddTagViewModel extends BaseViewModel {

    public AddTagViewModel(Application application, IViewController view) {
        super(application, view);
    }

    public MutableLiveData<List<StarTagsModel>> starTagsModel = new MutableLiveData<>();

    public void starTagsList(int starId){

         mDisposable.add(StarRepository.getInstance().getStarTags(starId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StarDisposableListCallBack<StarTagsModel>() {
                    @Override
                    protected void onSafeSuccess(List<StarTagsModel> result, PageBean pageInfo) {
                        // setValue works here because observeOn moved the callback to the main
                        // thread. The paging info passed to the list callback is not used.
                        starTagsModel.setValue(result);
                    }
                }));
    }
}
