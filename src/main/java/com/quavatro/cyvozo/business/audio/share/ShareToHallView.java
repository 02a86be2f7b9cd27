/*
 * Slide-up panel for sharing a room as a short note. The user picks a tag from a horizontal label
 * list, may tap one of two suggestion views filled with notes for that tag, edits the text and
 * submits it. showView animates the panel in, clears the input and requests the notes list.
 * notesListCallback indexes the notes by tag id and reselects the current label, which fills the
 * suggestions through applyTag and setTips. submitNotes checks for 5 to 18 trimmed characters and
 * sends the text, the matching suggestion id and the selected tag id. hideView animates out, hides
 * the keyboard and then fires the callback. Both requests are cancelled on detach.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.audio.share.adapter.ShareLabelAdapter;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.business.room.entity.NotesListEntity;
import com.quavatro.cyvozo.business.room.entity.NotesResultEntity;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesPushClick;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;

import f.n.c.analytics.Analytics;
import app.live.svga.LinkSeatView;
import app.live.svga.SvgaCallback;
import app.home.broadcast.NotesTagCache;
import app.user.home.view.ToastHelper;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ShareToHallView extends CustomBaseViewLinear
        implements View.OnClickListener , LinkSeatView {

    public String tag = "ShareToHallView";

    public ShareLabelAdapter labelAdapter;

    public EditText inputEdit;

    public List<TextView> tipViews;

    public RecyclerView tagRecycler;

    public AnimatorSet showAnimator;

    public AnimatorSet hideAnimator;

    /**
     * Natural height measured in initView; the show and hide animations slide the panel by this
     * distance.
     */
    public int viewHeight;

    /**
     * 传递进来的LiveModel
     */
    public LiveModel liveModel;

    /**
     * hideAnimator结束时的回调
     */
    public SvgaCallback callback;

    public Button commitButton;

    public TextView notesTipsView;

    /**
     * Tag id of the last applied label, sent with each submission; it stays -1 until a label has
     * been applied.
     */
    public int selectedTagId = -1;

    // 按tagId保存的便签
    public SparseArray<NotesListEntity.NotesEntity> notesByTagId = new SparseArray<NotesListEntity.NotesEntity>();

    /**
     * Held so onDetachedFromWindow can cancel an in-flight send.
     */
    public Subscription sendSubscription;

    public Subscription listSubscription;

    /**
     * fast to send notes
     */
    public NotesListEntity.NotesDataEntity[] currentNotes = new NotesListEntity.NotesDataEntity[2];

    /**
     * Adapter position of the selected label, or -1 for none; selectLabel compares against it to
     * skip reselecting the same label.
     */
    public int selectedIndex = -1;

    public static int maxInputLength = 18;


    @Override
    public int getLayoutId() {
        return R.layout.g2;
    }

    @Override
    public void initView() {
        IKLog.d(tag);
        // Measuring with UNSPECIFIED specs before layout gives the panel's natural height for
        // viewHeight.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Returning true consumes every touch on the panel so it does not pass through to views
        // behind it.
        setOnTouchListener((v, event) -> true);
        viewHeight = getMeasuredHeight();

        commitButton = (Button) findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);
        tagRecycler = (RecyclerView) findViewById(R.id.recyclerView_share);
        tagRecycler.addItemDecoration(new ShareLabelDecoration(DensityUtils.dip2px(getContext(), 10)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tagRecycler.setLayoutManager(linearLayoutManager);
        labelAdapter = new ShareLabelAdapter(getContext());
        // Labels are read from the tag cache once, here; later cache changes are not picked up.
        labelAdapter.setDataList(getTagList());
        labelAdapter.setOnItemClick(
                (view, holder, position) -> onLabelItemClick(view, holder, position));
        tagRecycler.setAdapter(labelAdapter);
        inputEdit = (EditText) findViewById(R.id.et_content);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works on the trimmed text. For example, "  abc " trims to 3 characters, so the
                // tips view shows and commit stays disabled. The watcher uses notesTipsView and
                // tipViews, which are assigned further down, and it only runs on later edits.
                Editable editable = inputEdit.getText();
                if (editable != null) {
                    final String input = editable.toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        if (input.length() < 5) {
                            notesTipsView.setVisibility(View.VISIBLE);
                        } else {
                            notesTipsView.setVisibility(View.GONE);
                        }
                        // Only warns; the text is not cut here, and submitNotes rejects anything
                        // over the limit.
                        if (input.length() >= maxInputLength) {
                            ToastHelper.showPlain("最多输入18个字哟～");
                        }
                    } else {
                        notesTipsView.setVisibility(View.GONE);
                    }
                    commitButton.setEnabled(input.length() >= 5);
                    // Each edit resets both suggestion views to the same fixed text color.
                    if (tipViews != null) {
                        for (int i = 0; i < tipViews.size(); i++) {
                            if (tipViews.get(i) != null) {
                                tipViews.get(i).setTextColor(-13421773);
                            }
                        }
                    }
                }
            }
        });

        notesTipsView = (TextView) findViewById(R.id.share_notes_tips);
        notesTipsView.setVisibility(View.GONE);

        // Exactly two suggestion views; their count caps how many notes setTips shows.
        tipViews = new ArrayList<>();
        TextView TextView1 = (TextView) findViewById(R.id.share_to_hall_tips1);
        TextView1.setOnClickListener(this);
        tipViews.add(TextView1);
        TextView TextView2 = (TextView) findViewById(R.id.share_to_hall_tips2);
        TextView2.setOnClickListener(this);
        tipViews.add(TextView2);
    }

    @Override
    public void hide() {
        hideView();
    }

    @Override
    public void show() {
        showView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                // Returns without sending when ClickUtils.isFastClick reports true for this view.
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                submitNotes();
                break;
            case R.id.share_to_hall_tips1:
            case R.id.share_to_hall_tips2: {
                TextView textView = (TextView) v;
                // Copies the tapped suggestion into the input and puts the cursor at its end,
                // capped at maxInputLength. For example, a 12-character note gets selection 12,
                // and a 20-character one gets 18. Any exception is only logged.
                final String text = (String) textView.getText();
                try {
                    IKLog.i(tag, text, new Object[0]);
                    inputEdit.setText(text);
                    inputEdit.setSelection(
                            (text.length() <= maxInputLength) ? text.length() : maxInputLength);
                } catch (Exception ex) {
                    IKLog.e(tag, ex.toString(), new Object[0]);
                    ex.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling both requests stops their callbacks from touching this view after it leaves
        // the window.
        if (sendSubscription != null) {
            sendSubscription.unsubscribe();
            sendSubscription = null;
        }
        if (listSubscription != null) {
            listSubscription.unsubscribe();
            listSubscription = null;
        }
        super.onDetachedFromWindow();
    }

    private void focusInput() {
        showSoftInput2(getContext(), inputEdit);
    }

    /**
     * refresh the tips of the given tag id
     */
    private void setTips(int pos) {
        // The argument is a tag id, as applyTag passes it, used as the key into notesByTagId.
        NotesListEntity.NotesEntity entity = notesByTagId.get(pos);
        if (entity == null || entity.list == null || entity.list.size() == 0) {
            for (int i = 0; i < tipViews.size(); i++) {
                tipViews.get(i).setVisibility(View.INVISIBLE);
            }
            // Fresh empty slots make getTextId return 0 when the tag has no suggestions.
            currentNotes = new NotesListEntity.NotesDataEntity[2];
        } else {
            // Example: 3 notes and 2 views give readySize 2, so both views are shown and both
            // slots filled. With 1 note the first view shows, the second is hidden and its slot
            // becomes null.
            int readySize = (entity.list.size() > tipViews.size()) ? tipViews.size()
                    : entity.list.size();
            for (int i = 0; i < tipViews.size(); i++) {
                currentNotes[i] = (i < readySize) ? entity.list.get(i) : null;
                tipViews.get(i).setVisibility((i < readySize) ? View.VISIBLE : View.INVISIBLE);
            }
            // Sets the text of each shown view from the matching note, in list order.
            for (int i = 0; i < entity.list.size() && i < tipViews.size(); i++) {
                tipViews.get(i).setVisibility(View.VISIBLE);
                tipViews.get(i).setText(entity.list.get(i).text);
            }
        }
    }

    /**
     * Returns the text_id of the suggestion whose text matches exactly, so a suggestion submitted
     * unchanged carries its id. Typed or edited text returns 0.
     */
    public final int getTextId(String text) {
        for (NotesListEntity.NotesDataEntity entity : currentNotes) {
            if (entity != null && entity.text.equals(text)) { return entity.text_id; }
        }
        return 0;
    }

    private void onLabelItemClick(View view, BaseRecycleViewHolder holder, int pos) {
        selectLabel(pos);
    }

    /**
     * Does nothing if there is no adapter, if pos is already selected or if pos is past the end.
     * Otherwise it marks only pos as selected, applies that tag's suggestions and redraws the
     * whole list.
     */
    public final void selectLabel(int pos) {
        if (labelAdapter == null) {
            return;
        }
        // notesListCallback resets selectedIndex to -1 before calling here, so fresh notes are
        // applied to the same label instead of being skipped.
        if (this.selectedIndex == pos) {
            return;
        }
        final int size = labelAdapter.getDataList().size();
        if (!ListUtils.isEmpty(labelAdapter.getDataList()) && pos <= size - 1) {
            this.selectedIndex = pos;
            for (int i = 0; i < size; i++) {
                HomeNotesTagResultModel.HomeNotesTagModel tag =
                        (HomeNotesTagResultModel.HomeNotesTagModel) labelAdapter.getDataList().get(i);
                tag.isSelect = i == pos;
                if (i == pos) {
                    applyTag(tag);
                }
            }
            labelAdapter.notifyDataSetChanged();
        }
    }

    public final void applyTag(HomeNotesTagResultModel.HomeNotesTagModel tag) {
        if (tag == null) {
            return;
        }
        this.selectedTagId = tag.tag_id;
        setTips(tag.tag_id);
    }

    /**
     * Drops the first cached tag when there are several. For example, cached [A, B, C] gives [B,
     * C], while a single cached tag gives an empty list, the same as no tags.
     */
    public final ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> getTagList() {
        ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> ret = new ArrayList<>();
        ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> tags = NotesTagCache.getInstance()
                .getTags();
        if (ListUtils.isEmpty(tags)) {
            return ret;
        }
        if (tags.size() != 1) {
            ret.addAll(tags);
            ret.remove(0);
        }
        return ret;
    }

    /**
     * 发送分享即手动点击此按钮
     *
     */

    public final void submitNotes() {
        // No submission is possible until setLiveModel has supplied a model.
        if (liveModel == null) {
            return;
        }
        String content = inputEdit.getText().toString().trim();
        String message = "";
        if (!TextUtils.isEmpty(content)) {
            message = content;
        }
        // Length is checked after trimming: under 5 or over 18 characters only shows a toast. For
        // example, "hello" (5) is sent, and "hi" is not.
        if (message.length() < 5) {
            ToastUtils.show("最少输入5个字哟~");
        } else if (message.length() > maxInputLength) {
            ToastUtils.show("最多输入18个字哟~");
        } else {
            HttpCallback<ApiResult<NotesResultEntity>> callBack = new HttpCallback<ApiResult<NotesResultEntity>>() {
                @Override
                public void onSuccess(ApiResult<NotesResultEntity> objectApiResult) {
                    NotesResultEntity result = objectApiResult.getData();
                    // A response with no data is treated as a failure and reported with status
                    // "0".
                    if (result == null) {
                        ToastUtils.show("发送失败");
                        // 分享至留声集失败
                        Analytics.reportShareToHall(liveModel.show_id + "", "0",
                                "livemodel is null");
                        return;
                    }
                    ToastUtils.show(result.tip_msg);
                    // On success the panel hides, which in turn fires the callback when the hide
                    // animation ends.
                    hideView();
                    // 分享至留声集成功
                    Analytics.reportShareToHall(liveModel.show_id + "", "1", "");
                    TrackNotesPushClick notesPushClick = new TrackNotesPushClick();
                    notesPushClick.live_id = liveModel.id;
                    Trackers.getInstance().sendTrackData(notesPushClick);
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.show(msg);
                    // 分享至留声集失败
                    Analytics.reportShareToHall(liveModel.show_id + "", "0", code + "_" + msg);
                }
            };
            // Sends the trimmed message with the matching suggestion id (0 if none) and the
            // selected tag id. The subscription is kept so detaching cancels it.
            this.sendSubscription = LiveNetManager.shareToHall(liveModel.id, message,
                    getTextId(message), selectedTagId, callBack).subscribe(
                    new DefaultSubscriber<>("shareToHall"));
        }
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show with SHOW_FORCED. It
     * returns false if the request is refused or throws.
     */
    public boolean showSoftInput2(Context context, EditText editText) {
        boolean openSuccess = false;
        try {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            openSuccess = inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openSuccess;
    }

    public final void showView() {
        // The animator set is built once and reused, so viewHeight is read only on the first show.
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY",
                    viewHeight, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            showAnimator.play(alpha).with(translationY);
            showAnimator.setDuration(500);
        }
        showAnimator.start();
        if (inputEdit != null) {
            // Focus is requested 800ms after start, after the 500ms slide-in has finished.
            inputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusInput();
                }
            }, 800);
        }
        // Clearing the text runs the watcher, which hides the tips view and disables commit.
        inputEdit.setText("");
        // The notes list is fetched again on every show, and the result arrives in
        // notesListCallback.
        this.listSubscription = LiveNetManager.getNotesList(this.notesListCallback).subscribe(new DefaultSubscriber<ApiResult<NotesListEntity>>("notesList"));
    }

    public final void hideView() {
        // Built once; the listener below is attached only at creation, so it is not added again on
        // later hides.
        if (null == hideAnimator) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", 0,
                    viewHeight);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            hideAnimator.play(alpha).with(translationY);
            hideAnimator.setDuration(500);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The keyboard is hidden as soon as the slide-out starts, using the input
                    // field's window token.
                    hideKeyboard((Activity) context, inputEdit.getWindowToken());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The callback runs only when the animation ends, not when it is cancelled.
                    if (null != callback) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        hideAnimator.start();
    }

    public void hideKeyboard(Activity context, IBinder token) {
        // A null activity skips hiding the keyboard.
        if (context == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    @Override
    public void setCallBack(SvgaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public ShareToHallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareToHallView(Context context) {
        super(context);
    }

    /**
     * 便签列表请求的回调
     */
    public HttpCallback<ApiResult<NotesListEntity>> notesListCallback = new HttpCallback<ApiResult<NotesListEntity>>() {
        @Override
        public void onSuccess(ApiResult<NotesListEntity> notesListEntityApiResult) {
            // A response without data leaves the previous notes in place.
            if (notesListEntityApiResult.getData() == null) {
                return;
            }

            List<NotesListEntity.NotesEntity> list = notesListEntityApiResult.getData().data;
            // The map is cleared first, so tags missing from the new response lose their
            // suggestions.
            notesByTagId.clear();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    NotesListEntity.NotesEntity entity = list.get(i);
                    if (entity != null) {
                        notesByTagId.put(entity.tag_id, entity);
                    }
                }
            }
            // Keeps the current label and resets the field so selectLabel will reapply it; with no
            // prior selection the first label is chosen. For example, with label 2 selected, index
            // 2 is selected again and its tips are refreshed from the new data.
            int index = selectedIndex;
            selectedIndex = -1;
            if (index != -1) {
                selectLabel(index);
            } else {
                selectLabel(0);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            ToastUtils.show(msg);
        }
    };
}
