/*
 * A LinearLayout that lets the user fill, clear or swap three numbered slots with entries picked
 * from a grouped list, then sends the change to the server. Tapping a slot cell records
 * mEditPosition and puts the adapter into edit mode. The adapter's callbacks then set
 * mAdapterSelectPos and the save button state. A save click turns the slot's current entry and the
 * picked list entry into a "set", "unset" or "replace" request through submitVerify, which
 * notifies mThroneListener and calls reset when the response arrives. The items list and
 * verifyInfoMap are shared by reference with the adapter, so bindData refills them in place. Call
 * unsubscribe when the view goes away to cancel pending requests.
 */
package com.quavatro.cyvozo.user.privilege.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.user.privilege.adapter.UserVerifyAdapter;
import com.quavatro.cyvozo.user.privilege.model.UserVerifyModelImpl;
import com.quavatro.cyvozo.user.privilege.model.result.VerifyClassifyInfo;

import app.http.result.ApiResult;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import app.load.more.ListItem;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UserVerifyChoiceView extends LinearLayout {

    public CellCheckedVerify mFirstCell;
    public CellCheckedVerify mSecondCell;
    public CellCheckedVerify mThirdCell;
    public RecyclerView mRecyclerView;
    public Button mSaveButton;
    public LinearLayout emptyLayout;

    /**
     * Receives the result of each request; it may be null, in which case only the toast and reset
     * run.
     */
    public ThroneChangedListener mThroneListener;
    /**
     * Flat list the adapter renders: a type 0 header holding a group name, followed by type 1
     * items holding that group's VerifyInfo entries.
     */
    public ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Maps an index in items to an entry whose is_selected flag was set when bindData ran.
     */
    public HashMap<Integer, UserModel.VerifyInfo> verifyInfoMap = new HashMap<>();

    public UserVerifyAdapter adapter;
    public UserVerifyModelImpl model = new UserVerifyModelImpl();

    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Entry picked in the list at save time, or null when the slot is to be cleared; submitVerify
     * copies it before the request starts.
     */
    public UserModel.VerifyInfo mSelectedInfo;
    /**
     * 选中王座的位置
     */
    public int mEditPosition = -1;
    /**
     * adapter选中的位置
     */
    public int mAdapterSelectPos = -1;

    /**
     * 是否为确认模式
     */
    public boolean confirmMode;

    /**
     * Re-tapping the slot already being edited is ignored. Otherwise only the tapped cell is
     * highlighted, the button switches to its save look (confirmMode true), and the adapter enters
     * edit mode with that cell's current entry. Positions are 0 to 2, matching the indexes given
     * to setListener in initView.
     */
    public CellCheckedVerify.OnVerifyClickListener cellCheckListener = new CellCheckedVerify.OnVerifyClickListener() {
        @Override
        public void onVerifyClick(int position, UserModel.VerifyInfo verifyInfo) {
            if (mEditPosition == position) {
                return;
            }
            mFirstCell.setSelectedState(false);
            mSecondCell.setSelectedState(false);
            mThirdCell.setSelectedState(false);
            mEditPosition = position;
            switch (position) {
                case 0:
                    mFirstCell.setSelectedState(true);
                    break;
                case 1:
                    mSecondCell.setSelectedState(true);
                    break;
                case 2:
                    mThirdCell.setSelectedState(true);
                    break;
            }
            updateSaveButton(true);
            adapter.setEditMode(true, verifyInfo);
            //默认选中王座已有的
        }
    };


    public UserVerifyChoiceView(Context context) {
        this(context, null);
    }

    public UserVerifyChoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path inflates the layout and
     * wires the views once.
     */
    public UserVerifyChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * An edit-mode callback drops any list pick (-1), so a later save sends "unset" for a filled
     * slot or nothing for an empty one. Otherwise the adapter position, an index into items, is
     * remembered.
     */
    private void onAdapterSelect(boolean isEdit, int position) {
        if (isEdit) {
            mAdapterSelectPos = -1;
        } else {
            mAdapterSelectPos = position;
        }
        updateSaveButton(isEdit);
    }

    /**
     * While confirmMode is true a click only resets and sends nothing. A request needs a slot
     * chosen (mEditPosition not -1). If both the slot and the pick are empty, nothing is sent and
     * the state is left as is.
     */
    private void onSaveClick(View view) {
        if (confirmMode) {
            reset();
            return;
        }
        UserModel.VerifyInfo oldInfo = null;
        String msg = "mEditPosition : " + mEditPosition + " mAdapterSelectPos : " + mAdapterSelectPos;
        if (mEditPosition == -1) {
            return;
        }

        mSelectedInfo = null;
        // The slot's current entry decides between set and replace/unset; a position outside 0 to
        // 2 leaves oldInfo null.
        switch (mEditPosition) {
            case 0:
                oldInfo = mFirstCell.getVerifyInfo();
                break;
            case 1:
                oldInfo = mSecondCell.getVerifyInfo();
                break;
            case 2:
                oldInfo = mThirdCell.getVerifyInfo();
                break;
        }
        // adapterSelectPos
        if (mAdapterSelectPos >= 0 && items.get(mAdapterSelectPos).getData() instanceof UserModel.VerifyInfo) {
            // Only a type 1 row carries a VerifyInfo, so a header position leaves mSelectedInfo
            // null.
            mSelectedInfo = (UserModel.VerifyInfo) items.get(mAdapterSelectPos).getData();
        }

        // 设置、撤销或替换王座
        if (oldInfo == null && mSelectedInfo != null) {
            // Slot numbers sent are one-based. Example: the first slot (mEditPosition 0) is empty
            // and the picked entry has id 7, so this sends ("set", 0, 7, 1); clearing it later
            // with old id 7 sends ("unset", 7, 0, 1).
            submitVerify("set", 0, mSelectedInfo.id, mEditPosition + 1);
        } else if (oldInfo != null) {
            if(mSelectedInfo == null){
                submitVerify("unset", oldInfo.id, 0, mEditPosition + 1);
            }
            else {
                submitVerify("replace", oldInfo.id, mSelectedInfo.id, mEditPosition + 1);
            }
        }
    }

    /**
     * Shows the button on every call and sets confirmMode to isSave. isSave selects which text and
     * background pair is used.
     */
    public final void updateSaveButton(boolean isSave) {
        confirmMode = isSave;
        mSaveButton.setVisibility(View.VISIBLE);
        if (isSave) {
            mSaveButton.setText(GlobalContext.getString(R.string.m_));
            mSaveButton.setBackgroundResource(R.drawable.pf);
        } else {
            mSaveButton.setText(GlobalContext.getString(R.string.adp));
            mSaveButton.setBackgroundResource(R.drawable.pd);
        }
    }

    /**
     * Inflates the layout into this view and gives each cell its slot index. The adapter gets the
     * same items and verifyInfoMap objects, so later refills in bindData reach it without being
     * passed again.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pe, this);
        mFirstCell = (CellCheckedVerify) findViewById(R.id.first_checked_cell);
        mSecondCell = (CellCheckedVerify) findViewById(R.id.second_checked_cell);
        mThirdCell = (CellCheckedVerify) findViewById(R.id.third_checked_cell);
        mFirstCell.setListener(cellCheckListener, 0);
        mSecondCell.setListener(cellCheckListener, 1);
        mThirdCell.setListener(cellCheckListener, 2);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_verity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new UserVerifyAdapter(getContext(), items, verifyInfoMap);
        adapter.setSaveButtonStatusListener((isEdit, position) -> {
            onAdapterSelect(isEdit, position);
        });
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);

        mSaveButton = (Button) findViewById(R.id.btn_medal_save);
        mSaveButton.setOnClickListener(view -> {
            onSaveClick(view);
        });
        // An empty list makes bindData show the empty layout and return, so the cells get no data
        // here.
        bindData(new ArrayList<>(), new UserModel.VerifyInfo[3]);
    }

    /**
     * Both collections are cleared first. Null or empty data shows the empty layout and returns
     * early. selectData is indexed 0 to 2, so a non-empty call needs an array of at least three
     * elements, with null meaning an empty slot.
     */
    public void bindData(ArrayList<VerifyClassifyInfo> data, UserModel.VerifyInfo[] selectData) {
        items.clear();
        verifyInfoMap.clear();
        if (data == null || data.size() == 0) {
            //data is empty,set empty layout visiable
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
        }

        int size = data.size();
        int verifyInfoCount = 0;

        for (int i = 0; i < size; i++) {
            VerifyClassifyInfo info = data.get(i);
            // add group title.
            items.add(new ListItem(0, info.name));
            verifyInfoCount += info.verifyInfos.size();
            for (int j = 0; j < info.verifyInfos.size(); j++) {
                UserModel.VerifyInfo verifyInfo = info.verifyInfos.get(j);
                if (verifyInfo.is_selected) {
                    // The key is items.size() before the add below, which is the index this entry
                    // is about to get. Example: a header at 0 puts the group's first entry at 1,
                    // so its key is 1.
                    verifyInfoMap.put(items.size(), verifyInfo);
                }
                items.add(new ListItem(1, verifyInfo));
            }
        }
        adapter.notifyDataSetChanged();
        // Slots are reset to the add state, then filled from selectData, only when at least one
        // entry exists. Groups with no entries leave the cells untouched.
        if (verifyInfoCount > 0) {
            mFirstCell.setData("type_add", null);
            mSecondCell.setData("type_add", null);
            mThirdCell.setData("type_add", null);
            if (selectData[0] != null) {
                mFirstCell.setData("type_verify", selectData[0]);
            }
            if (selectData[1] != null) {
                mSecondCell.setData("type_verify", selectData[1]);
            }
            if (selectData[2] != null) {
                mThirdCell.setData("type_verify", selectData[2]);
            }
        }
    }

    /**
     * 提交王座的设置、撤销或替换，完成后重置选择状态
     */
    public final void submitVerify(String action, int oldId, int newId, int selectVerifyInfoId) {
        // Copied before the request starts, because reset clears these fields before the response
        // comes back.
        final int editPosition = mEditPosition;
        final UserModel.VerifyInfo selectedInfo = mSelectedInfo;
        // The subscription joins the composite so unsubscribe can cancel it. No scheduler is set
        // here, so the callback runs on whatever thread operateVerify emits on.
        Subscription subscription = model.operateVerify(action, oldId, newId, selectVerifyInfoId)
                .subscribe(new Action1<ApiResult<BaseModel>>() {
                    @Override
                    public void call(ApiResult<BaseModel> verifyModel) {
                        if (verifyModel.isSuccess) {
                            if (mThroneListener != null && editPosition >= 0) {
                                // After an unset, selectedInfo is null.
                                mThroneListener.onSelected(editPosition, selectedInfo);
                            }
                        } else {
                            ToastUtils.show(verifyModel.errorMessage);
                            if (mThroneListener != null) {
                                mThroneListener.onFailed();
                            }
                        }
                        // Runs after both success and failure, clearing the slot highlight, the
                        // pick and the button.
                        reset();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * CompositeSubscription.clear unsubscribes the pending requests but leaves the composite
     * usable for later submits.
     */
    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Returns to idle: no slot highlighted, no pick, both positions -1, button hidden and adapter
     * out of edit mode.
     */
    public void reset() {
        mFirstCell.setSelectedState(false);
        mSecondCell.setSelectedState(false);
        mThirdCell.setSelectedState(false);
        mSelectedInfo = null;
        mEditPosition = -1;
        mAdapterSelectPos = -1;
        mSaveButton.setVisibility(View.GONE);
        adapter.setEditMode(false, null);
    }

    public void setThroneChangedListener(ThroneChangedListener mThroneListener) {
        this.mThroneListener = mThroneListener;
    }

    /**
     * onSelected gets the zero-based slot index. onFailed follows the error toast when a request
     * reports no success.
     */
    public interface ThroneChangedListener {
        /**
         * 王座替换成功
         *
         * @param position
         * @param mSelectedInfo
         */
        void onSelected(int position, UserModel.VerifyInfo mSelectedInfo);

        /**
         * 王座操作失败
         */
        void onFailed();
    }

}
