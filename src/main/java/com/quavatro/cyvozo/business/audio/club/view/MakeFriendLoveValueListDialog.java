/*
 * Shows a centered dialog with a love-value ranking for one live room and user. It fetches the
 * ranking, sorts it by points from high to low, puts the top three entries into fixed podium slots
 * and gives the rest to a ListView adapter. The constructor finds the views and sets the
 * listeners, then calls loadRankData; that method's success callback feeds bindRankList, and a
 * failure shows a toast and closes the dialog. The reset button either opens a two-choice clear
 * menu that ends in resetLoveValue, or posts a Tag event on the EventBus. Every path reads the
 * shared liveModel and user fields, so user must be non-null whenever liveModel is.
 */
package com.quavatro.cyvozo.business.audio.club.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.business.audio.makefriend.MakeFriendLinkInfoCell;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankListModel;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankModel;
import com.quavatro.cyvozo.business.audio.club.conn.AudioSioLinkMicMessageSender;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.pelvonia.amino.base.UserManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import app.list.adapter.ReflectCellAdapter;
import app.util.format.CountFormatter;
import app.util2.ProfileViewHelper;
import app.font.FontCache;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.util2.DensityUtils;
import app.util.tag.Tag;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fields hold views found once in the constructor, plus the room and user models that the
 * network request, the reset paths and the clear menu all read.
 */
public class MakeFriendLoveValueListDialog extends Dialog {
    public ListView listView;
    public ReflectCellAdapter<MakeFriendRankModel> rankAdapter;
    public View buttonLayout, resetLayout;
    public TextView titleText, valueText;
    public TextView nameLv1, valueLv1, nameLv2, valueLv2, nameLv3, valueLv3;
    public SimpleDraweeView portraitLv1, portraitLv2, portraitLv3;
    public ImageView genderIconLv1, genderIconLv2, genderIconLv3, heartIconLv1, heartIconLv2, heartIconLv3;
    public FlowLayout flowLayoutLv1, flowLayoutLv2, flowLayoutLv3;
    public Context context;
    public Button resetButton;
    public LiveModel liveModel;
    public UserModel user;

    /**
     * Only the three podium value texts use this formatting. Rows past the third are drawn by the
     * list cell class.
     */
    public static String formatPoint(int point) {
        return CountFormatter.formatCount(point);
    }

    /**
     * Only an isShowReset of exactly 1 makes the reset area visible; any other value leaves it as
     * the layout defines it. setContentView runs before any findViewById, because the lookups need
     * the inflated layout.
     */
    public MakeFriendLoveValueListDialog(@NonNull Context context, int isShowReset, LiveModel mLiveModel, UserModel mUserModel) {
        super(context, R.style.ig);
        this.context = context;
        user = mUserModel;
        liveModel = mLiveModel;
        setContentView(R.layout.pp);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width leaves a 30dp margin on each side. For example, on a 1080px-wide screen at
            // density 3, 30dp is 90px, so the width is 1080 - 180 = 900px.
            attributes.width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 30.0F) * 2;
            // This computed height is the one the window uses. It leaves 84dp above and below; on
            // a 2400px-tall screen at density 3 that is 2400 - 2 * 252 = 1896px.
            attributes.height = DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 84.0F) * 2;
            dialogWindow.setGravity(Gravity.CENTER);
            // A ColorDrawable with no color is transparent, so only the layout's own background is
            // drawn inside the window.
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        buttonLayout = findViewById(R.id.layoutButton);
        titleText = findViewById(R.id.listTitleText);
        valueText = findViewById(R.id.listValueText);

        portraitLv1 = findViewById(R.id.user_portrait_lv1);
        nameLv1 = findViewById(R.id.user_name_lv1);
        valueLv1 = findViewById(R.id.user_value_lv1);

        portraitLv2 = findViewById(R.id.user_portrait_lv2);
        nameLv2 = findViewById(R.id.user_name_lv2);
        valueLv2 = findViewById(R.id.user_value_lv2);

        portraitLv3 = findViewById(R.id.user_portrait_lv3);
        nameLv3 = findViewById(R.id.user_name_lv3);
        valueLv3 = findViewById(R.id.user_value_lv3);

        heartIconLv1 = findViewById(R.id.iv_gender_heart_lv1);
        genderIconLv1 = findViewById(R.id.img_gender_lv1);
        heartIconLv2 = findViewById(R.id.iv_gender_heart_lv2);
        genderIconLv2 = findViewById(R.id.img_gender_lv2);
        heartIconLv3 = findViewById(R.id.iv_gender_heart_lv3);
        genderIconLv3 = findViewById(R.id.img_gender_lv3);

        listView = findViewById(R.id.listview);
        resetLayout = findViewById(R.id.resetLayout);
        resetButton = findViewById(R.id.resetLoveValue);
        // The click closes this dialog before branching. The branch reads the constructor's
        // mLiveModel, while the event and the clear menu read the liveModel and user fields.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mLiveModel.isAudioClub()) {
                    showClearDialog();
                } else {
                    // In rooms that are not audio clubs, no reset request is sent from here.
                    // EventBus subscribers receive the live id and user id and decide what to do.
                    EventBus.getDefault().post(new Tag(liveModel.id, user.id));
                }
            }
        });
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (isShowReset == 1) {
            resetLayout.setVisibility(View.VISIBLE);
        }

        // The typeface comes from the app's assets through FontCache and is applied only to the
        // three podium value texts.
        Typeface type = FontCache.getInstance().loadTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf");
        valueLv1.setTypeface(type);
        valueLv2.setTypeface(type);
        valueLv3.setTypeface(type);

        flowLayoutLv1 = findViewById(R.id.flowlayout_lv1);
        flowLayoutLv2 = findViewById(R.id.flowlayout_lv2);
        flowLayoutLv3 = findViewById(R.id.flowlayout_lv3);
        // Each podium badge row gets 2dp of horizontal spacing between its badge views.
        flowLayoutLv1.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 2));
        flowLayoutLv2.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 2));
        flowLayoutLv3.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 2));

        // This call comes last so that every view field is already assigned when the asynchronous
        // callback binds data.
        loadRankData();
    }

    /**
     * A uid of -1 means all users, and is sent as a one-element array holding 0; any other uid is
     * sent as itself. The sender is always the logged-in uid. The toast appears right after
     * sending, without waiting for any reply.
     */
    public final void resetLoveValue(String liveId, int uid) {
        if (uid != -1) {
            AudioSioLinkMicMessageSender.ins().sendLinkRankClearLive(UserManager.ins().getUid(), liveId, new int[]{uid});
            ToastUtils.show("重置成功");
        } else {
            AudioSioLinkMicMessageSender.ins().sendLinkRankClearLive(UserManager.ins().getUid(), liveId, new int[]{0});
            ToastUtils.show("所有用户真爱值重置成功");
        }
    }

    /**
     * With no liveModel, nothing is requested and the dialog keeps the layout defaults. The
     * request carries the live id, the dialog's user id, the logged-in uid, 0, 10 and the type
     * "love".
     */
    public final void loadRankData() {
        if (liveModel == null) {
            return;
        }

        LiveNetManager.getAudioRankList(new NetworkCallback<RspInkeDefault<MakeFriendRankListModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<MakeFriendRankListModel> result) {
                // A null response or entity returns silently, so the dialog stays open with its
                // layout defaults.
                if (result == null || result.getResultEntity() == null) {
                    return;
                }
                bindRankList(result.getResultEntity());
            }

            @Override
            public void onFail(int resultCode, String msg) {
                // The server message is appended to the toast text, and the dialog closes because
                // there is nothing to show.
                ToastUtils.show("获取贡献榜失败" + "!!!" + msg);
                dismiss();
            }
        }, liveModel.id, user.id, UserManager.ins().getUid(), 0, 10, "love")
                .subscribe(new DefaultSubscriber<RspInkeDefault<MakeFriendRankListModel>>(
                        "MakeFriendLoveValueListDialog-->initData"
                ));
    }

    /**
     * Title and tips replace the layout text only when they are non-null, so a null field keeps
     * whatever the layout shows.
     */
    public final void bindRankList(MakeFriendRankListModel data) {
        if (data == null) {
            dismiss();
            return;
        }
        if (data.getTips() != null) {
            valueText.setText(data.getTips());
        }
        if (data.getTitle() != null) {
            titleText.setText(data.getTitle());
        }
        // A null list is treated as empty, so all three podium slots take the placeholder branch
        // and the ListView gets no adapter.
        List<MakeFriendRankModel> rankList = data.getRank_list();
        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        // The sort is in place and descending by point. For example, points 5, 20 and 12 become
        // 20, 12, 5, so index 0 is the top scorer.
        Collections.sort(rankList, new Comparator<MakeFriendRankModel>() {
            @Override
            public int compare(MakeFriendRankModel o1, MakeFriendRankModel o2) {
                return o2.getPoint() - o1.getPoint();
            }
        });

        // The first slot shows the top entry. A vip_lv above 0 selects one name color and anything
        // else the other. A gender of 1 picks the ac0 heart, and every other value picks ac1.
        if (rankList.size() > 0) {
            MakeFriendRankModel rankModelLv1 = rankList.get(0);
            String url1 = ImageUrlUtils.buildSizedUrl(rankModelLv1.getPortrait(), 100, 100);
            FrescoLoader.loadWithoutResize(portraitLv1, url1, ImageRequest.CacheChoice.SMALL);
            nameLv1.setText(rankModelLv1.getNick());
            nameLv1.setTextColor(ContextCompat.getColor(getContext(), rankModelLv1.vip_lv > 0 ? R.color.y_ : R.color.ha));
            valueLv1.setText(formatPoint(rankModelLv1.getPoint()));
            genderIconLv1.setVisibility(View.VISIBLE);
            ProfileViewHelper.setGenderBadge(genderIconLv1, rankModelLv1.getGender());
            if (rankModelLv1.getGender() == 1) {
                heartIconLv1.setImageResource(R.drawable.ac0);
            } else {
                heartIconLv1.setImageResource(R.drawable.ac1);
            }
            ProfileViewHelper.refreshVerifyBadges(rankModelLv1.getSelect_verify(), flowLayoutLv1, rankModelLv1.getLevel(), rankModelLv1.getGender(), rankModelLv1.roomVipFlag);
            flowLayoutLv1.setVisibility(View.VISIBLE);
            flowLayoutLv1.setChildViewCenter(true);
        } else {
            // With no entry, the gender icon is removed from layout, while the heart is only
            // hidden so its space stays. The name shows placeholder text, and the portrait is left
            // untouched.
            genderIconLv1.setVisibility(View.GONE);
            heartIconLv1.setVisibility(View.INVISIBLE);
            nameLv1.setText("虚位以待");
            valueLv1.setText("");
        }

        // Slot two repeats the slot-one binding for the second-highest entry, with the same
        // placeholder rules when only one entry exists.
        if (rankList.size() > 1) {
            MakeFriendRankModel rankModelLv2 = rankList.get(1);
            String url1 = ImageUrlUtils.buildSizedUrl(rankModelLv2.getPortrait(), 100, 100);
            FrescoLoader.loadWithoutResize(portraitLv2, url1, ImageRequest.CacheChoice.SMALL);
            nameLv2.setText(rankModelLv2.getNick());
            nameLv2.setTextColor(ContextCompat.getColor(getContext(), rankModelLv2.vip_lv > 0 ? R.color.y_ : R.color.ha));
            valueLv2.setText(formatPoint(rankModelLv2.getPoint()));
            genderIconLv2.setVisibility(View.VISIBLE);
            ProfileViewHelper.setGenderBadge(genderIconLv2, rankModelLv2.getGender());
            if (rankModelLv2.getGender() == 1) {
                heartIconLv2.setImageResource(R.drawable.ac0);
            } else {
                heartIconLv2.setImageResource(R.drawable.ac1);
            }
            ProfileViewHelper.refreshVerifyBadges(rankModelLv2.getSelect_verify(), flowLayoutLv2, rankModelLv2.getLevel(), rankModelLv2.getGender(), rankModelLv2.roomVipFlag);
            flowLayoutLv2.setVisibility(View.VISIBLE);
            flowLayoutLv2.setChildViewCenter(true);
        } else {
            genderIconLv2.setVisibility(View.GONE);
            heartIconLv2.setVisibility(View.INVISIBLE);
            nameLv2.setText("虚位以待");
            valueLv2.setText("");
        }

        // Slot three repeats the same binding for the third-highest entry.
        if (rankList.size() > 2) {
            MakeFriendRankModel rankModelLv3 = rankList.get(2);
            String url1 = ImageUrlUtils.buildSizedUrl(rankModelLv3.getPortrait(), 100, 100);
            FrescoLoader.loadWithoutResize(portraitLv3, url1, ImageRequest.CacheChoice.SMALL);
            nameLv3.setText(rankModelLv3.getNick());
            nameLv3.setTextColor(ContextCompat.getColor(getContext(), rankModelLv3.vip_lv > 0 ? R.color.y_ : R.color.ha));
            valueLv3.setText(formatPoint(rankModelLv3.getPoint()));
            genderIconLv3.setVisibility(View.VISIBLE);
            ProfileViewHelper.setGenderBadge(genderIconLv3, rankModelLv3.getGender());
            if (rankModelLv3.getGender() == 1) {
                heartIconLv3.setImageResource(R.drawable.ac0);
            } else {
                heartIconLv3.setImageResource(R.drawable.ac1);
            }
            ProfileViewHelper.refreshVerifyBadges(rankModelLv3.getSelect_verify(), flowLayoutLv3, rankModelLv3.getLevel(), rankModelLv3.getGender(), rankModelLv3.roomVipFlag);
            flowLayoutLv3.setVisibility(View.VISIBLE);
            flowLayoutLv3.setChildViewCenter(true);
        } else {
            genderIconLv3.setVisibility(View.GONE);
            heartIconLv3.setVisibility(View.INVISIBLE);
            nameLv3.setText("虚位以待");
            valueLv3.setText("");
        }

        // Only entries past the podium reach the list; subList is a view over the sorted list. For
        // example, 5 entries leave 2 rows, ranks 4 and 5.
        if (rankList.size() > 3) {
            rankList = rankList.subList(3, rankList.size());
            rankAdapter = new ReflectCellAdapter<>(MakeFriendLinkInfoCell.class);
            listView.setAdapter(rankAdapter);
            rankAdapter.setData(rankList);
            // The search for the logged-in user starts at sublist index 1 and stops at the first
            // match. For example, a match at index 4 (rank 7) posts setSelection(3).
            for (int i = 1; i < rankList.size(); i++) {
                MakeFriendRankModel model = rankList.get(i);
                if (model.getId() == UserManager.ins().getUid()) {
                    int finalI = i;
                    // scroll so the current user's entry appears right below the first visible row
                    listView.post(new Runnable() {
                        public void run() {
                            listView.setSelection(finalI - 1);
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * The menu has two items. Index 0 resets only the dialog's user by user.id, and any other
     * index passes -1 so that resetLoveValue clears all users. The menu is cancelled before the
     * request is sent.
     */
    public final void showClearDialog() {
        final String[] cities = {"清空当前主播", "全部清空"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (which == 0) {
                    resetLoveValue(liveModel.id, user.id);
                } else {
                    resetLoveValue(liveModel.id, -1);
                }
            }
        });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
