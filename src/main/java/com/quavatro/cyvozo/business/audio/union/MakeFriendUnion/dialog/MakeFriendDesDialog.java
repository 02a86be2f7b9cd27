/*
 * Shows a description sheet whose two containers are filled from notes fetched through
 * AnnouncementRepository. loadNotes runs at construction and again on each show(), and its results
 * arrive on the main thread. A result counts only when it succeeds and has dm_error 0; it then
 * replaces descContainer's children with one MakeFriendDescView per step and captionContainer's
 * with one MakeFriendExplanView per desc. Such a result with no steps or no descs empties the
 * matching container. Failed results and errors leave the shown views as they are.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget.MakeFriendDescView;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.widget.MakeFriendExplanView;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;

import app.http.result.ApiResult;
import app.room.announce.AnnouncementRepository;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MakeFriendDesDialog extends CustomBottomSheetDialog {

    public LinearLayout descContainer;

    public LinearLayout captionContainer;

    public MakeFriendDesDialog(@NonNull Context context) {
        super(context, R.style.make_friend_dialog);
        setContentView(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        initViews();
        loadNotes();
    }

    /**
     * Static accessors through which the anonymous Subscriber in loadNotes reaches the two
     * containers.
     */
    public static LinearLayout accessDescContainer(MakeFriendDesDialog makeFriendDesDialog) {
        return makeFriendDesDialog.descContainer;
    }

    public static LinearLayout accessCaptionContainer(MakeFriendDesDialog makeFriendDesDialog) {
        return makeFriendDesDialog.captionContainer;
    }

    public final int getLayoutRes() {
        return R.layout.dialog_make_friend_des;
    }

    /**
     * The request runs on the repository's scheduler, and observeOn moves the callbacks to the
     * main thread so that views can be changed there.
     */
    public void loadNotes() {
        AnnouncementRepository.getInstance().fetchFriendNotes().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResult<TemplateMakeFriendNotesModel>>() {
            @Override
            public void onNext(ApiResult<TemplateMakeFriendNotesModel> result) {
                // Requires a result that is non-null, reports success, has an entity, and has
                // dm_error 0; anything else skips the update.
                if (result != null && result.isSuccess() && result.getResultEntity() != null && result.getResultEntity().dm_error == 0) {
                    // Removing the old children first stops repeated loads, such as the one in the
                    // constructor followed by the one in show(), from stacking duplicate rows.
                    MakeFriendDesDialog.accessDescContainer(MakeFriendDesDialog.this).removeAllViews();
                    TemplateMakeFriendNotesModel model = result.getResultEntity();
                    List<TemplateMakeFriendNotesModel.Step> steps = model.steps;
                    if (steps != null && steps.size() > 0) {
                        for (int i = 0; i < model.steps.size(); i++) {
                            MakeFriendDescView view = new MakeFriendDescView(MakeFriendDesDialog.this.getContext());
                            view.setData(model.steps.get(i));
                            MakeFriendDesDialog.accessDescContainer(MakeFriendDesDialog.this).addView(view);
                        }
                    }
                    MakeFriendDesDialog.accessCaptionContainer(MakeFriendDesDialog.this).removeAllViews();
                    List<TemplateMakeFriendNotesModel.Desc> descs = model.descs;
                    if (descs != null && descs.size() > 0) {
                        for (int i = 0; i < model.descs.size(); i++) {
                            MakeFriendExplanView view = new MakeFriendExplanView(MakeFriendDesDialog.this.getContext());
                            view.setData(model.descs.get(i));
                            MakeFriendDesDialog.accessCaptionContainer(MakeFriendDesDialog.this).addView(view);
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            // An error is dropped, and whatever the containers held before stays on screen.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public final void initViews() {
        this.descContainer = (LinearLayout) findViewById(R.id.desc_container);
        this.captionContainer = (LinearLayout) findViewById(R.id.caption_container);
    }

    /**
     * Fetches again on every show, so the notes are reloaded each time the sheet opens, including
     * right after the fetch in the constructor.
     */
    @Override
    public void show() {
        super.show();
        loadNotes();
    }
}
