/*
 * Loads suggested labels and submits the labels the user chose, both through StarRepository.
 * Saving gives its feedback as toasts here, and the screen reacts to mSetLabel only after a
 * successful save.
 */
package com.pelvonia.amino.mine.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.mine.model.LabelModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarBaseModelCallBack;
import com.ixvivo.starstar.R;

import java.util.List;

public class EditLabelViewModel extends BaseViewModel {

    /**
     * Receives the suggestion list. Nothing is posted on failure, so observers keep their previous
     * value.
     */
    public MutableLiveData<LabelModel> mRecommendLabels = new MutableLiveData<>();
    /**
     * Set only on success, so an observer can treat any emission as confirmation that the labels
     * were saved.
     */
    public MutableLiveData<BaseModel> mSetLabel = new MutableLiveData<>();

    public EditLabelViewModel(@NonNull Application application, @NonNull IViewController uiController) {
        super(application, uiController);
    }

    /**
     * 获取推荐标签
     */
    public void getRecommendLabels(){
        mDisposable.add(StarRepository.getInstance()
                .getRecommendLabels()
                .subscribeWith(new StarBaseModelCallBack<LabelModel>() {
                    @Override
                    protected void onSafeSuccess(LabelModel model) {
                        mRecommendLabels.postValue(model);
                    }
                }));
    }

    /**
     * The list goes to the repository as given; an empty list is not filtered out here.
     */
    public void setMyLabels(List<String> labels) {
        mDisposable.add(StarRepository.getInstance()
                .setMyLabels(labels)
                .subscribeWith(new StarBaseModelCallBack<BaseModel>() {
                    @Override
                    protected void onSafeSuccess(BaseModel model) {
                        // The toast is shown before the value is posted, so it appears even when
                        // no observer is attached.
                        HqToastUtils.showToast(R.string.select_label_success);
                        mSetLabel.postValue(model);
                    }

                    @Override
                    protected void onSafeFailed(int error_code, String error_msg) {
                        // A null or empty server message falls back to the post_failed string, so
                        // the user always sees some text.
                        HqToastUtils.showToast(TextUtils.isEmpty(error_msg) ?
                                EditLabelViewModel.this.getString(R.string.post_failed) : error_msg);
                    }
                }));
    }


}
