/*
 * Adapter for a RecyclerView list that manages audio link slots: it maps integer view types to
 * holder classes, and each holder binds one item and turns taps into calls on a shared presenter.
 * That presenter lives in the public listener field, which setListener fills while also asking for
 * a fresh apply list. Holders read the field when a tap happens, not when they are created, so a
 * presenter set later still receives their clicks. The host row and the linked-user rows both
 * route mute taps through muteLinkInfo, which flips the current mute flag.
 */
package com.quavatro.cyvozo.business.audio.club.manage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.HostAudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.base.AppContext;
import app.load.more.ListItem;
import com.quavatro.cyvozo.business.audio.club.manage.ManageContract;
import app.fresco.util.ImageUrlUtils;
import app.fresco.util.PicLoadUtils;
import app.login.UserSessionManager;
import app.functional.Optional;
import app.ui.dialog.DialogHelper;
import app.util2.ProfileViewHelper;
import rx.functions.Func1;

import java.util.Locale;

/**
 * 连麦管理 adapter
 */
public class ManageAdapter extends InkeBaseRecyclerAdapter {
    /**
     * Null until setListener runs. Most holders and muteLinkInfo check it before use, so taps made
     * before a presenter is attached are dropped there.
     */
    public ManageContract.Presenter listener;


    public ManageAdapter(Context context) {
        super(context);

    }

    /**
     * Each call asks the presenter it is given to refresh the apply list.
     */
    public void setListener(ManageContract.Presenter learner) {
        // Assigned before the refresh call, so the field already holds this presenter while
        // refreshApplyList runs.
        this.listener = learner;
        learner.refreshApplyList();
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder. Type 5 and any number not listed fall to
        // the default branch and return null.
        switch (viewType) {
            case 1:
                return new HostLinkHolder(inflater.inflate(R.layout.iy, parent, false));
            case 2:
                return new ApplyCountHolder(inflater.inflate(R.layout.iz, parent, false));
            case 3:
                return new ApplyUserHolder(inflater.inflate(R.layout.iv, parent, false));
            case 4:
                return new LinkUserHolder(inflater.inflate(R.layout.j3, parent, false));
            case 6:
                return new BackHolder(inflater.inflate(R.layout.j1, parent, false));
            case 7:
                return new InviteUserHolder(inflater.inflate(R.layout.j0, parent, false));
            case 8:
                return new DividerHolder(inflater.inflate(R.layout.j2, parent, false));
            case 9:
                return new SpaceHolder(inflater.inflate(R.layout.ix, parent, false));
            default:
                return null;

        }

    }

    /**
     * Bound items are ignored; the row shows only its inflated layout.
     */
    public class SpaceHolder extends BaseRecycleViewHolder<Integer> {

        public SpaceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Integer itemData, int position) {

        }
    }

    /**
     * Like SpaceHolder, it binds nothing and only shows its layout.
     */
    public class DividerHolder extends BaseRecycleViewHolder<Integer> {

        public DividerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Integer itemData, int position) {

        }
    }


    /**
     * Sends the opposite of the link's current mute state, using the linked user's id.
     */
    public final void muteLinkInfo(AudioLinkInfo linkInfo) {

        if (linkInfo == null || listener == null) {
            return;
        }

        // With no user on the link the id becomes -1, and the mute call is still made with that
        // id.
        Integer id = Optional.ofNullable(linkInfo.u).map(new Func1<UserModel, Integer>() {
            @Override
            public Integer call(UserModel userModel) {
                return userModel.id;
            }
        }).orElse(-1);

        // Only a value of exactly 1 counts as muted. For example, mute 1 sends mute(id, 0), while
        // mute 0 or any other value sends mute(id, 1).
        if (linkInfo.mute == 1) {
            listener.mute(id, 0);
        } else {
            listener.mute(id, 1);
        }
    }

    /**
     * Row for the current session user, the host. Its item says whether that user currently holds
     * a link.
     */
    public class HostLinkHolder extends BaseRecycleViewHolder<HostAudioLinkInfo> {
        public TextView memberButton;
        public SimpleDraweeView avatar;
        public TextView nickText;
        public ImageView muteIcon;
        public Button actionButton;
        public AudioLinkInfo linkInfo;

        public HostLinkHolder(View itemView) {
            super(itemView);
            memberButton = (TextView) findView(R.id.btn_member);
            avatar = (SimpleDraweeView) findView(R.id.iv_head);
            nickText = (TextView) findView(R.id.txt_nick);
            muteIcon = (ImageView) findView(R.id.mute);
            actionButton = (Button) findView(R.id.action);
        }

        @Override
        public void bindData(HostAudioLinkInfo itemData, int position) {
            // Avatar and nick come from the logged-in session, not from the bound item. With no
            // session user the avatar falls back to the placeholder drawable and the nick text is
            // left as it was.
            UserModel userModel = UserSessionManager.getInstance().getCurrentUserModel();
            if (userModel == null) {
                PicLoadUtils.showImage("", avatar, R.drawable.a18);
            } else {
                nickText.setText(userModel.nick);
                PicLoadUtils.loadPicSized(userModel.getPortrait(), avatar, R.drawable.a18, 58, 58);
            }

            // Kept in a field because the mute and action click handlers read it later. A null
            // link means the host holds no slot.
            linkInfo = itemData.linkInfo;
            if (linkInfo != null) {
                muteIcon.setVisibility(View.VISIBLE);
                ProfileViewHelper.setMuteIcon(muteIcon, linkInfo.mute);
                // The label depends on whether a link exists, and onActionClick uses the same null
                // test to pick hang-up or hug.
                actionButton.setText("下麦");
            } else {
                muteIcon.setVisibility(View.GONE);
                actionButton.setText("上麦");
            }

            // Listeners are re-attached on every bind; the lambdas call into this holder, so they
            // use whatever linkInfo was bound last.
            memberButton.setOnClickListener(v -> onMemberClick(v));
            muteIcon.setOnClickListener(v -> onMuteClick(v));
            actionButton.setOnClickListener(v -> onActionClick(v));
        }

        private void onMemberClick(View v) {
            if (listener != null) {
                listener.reqRealUser();
            }
        }

        private void onMuteClick(View v) {
            muteLinkInfo(linkInfo);

        }

        private void onActionClick(View v) {
            if (linkInfo != null) {
                removeLink();
            } else {
                if (listener != null) {
                    // With no link, the host asks the presenter to hug its own uid.
                    listener.hug(UserSessionManager.getInstance().getUid());
                }
            }

        }

        /**
         * Reads slt from linkInfo, so callers must only call it while a non-null link is bound, as
         * onActionClick does.
         */
        public final void removeLink() {

            if (listener == null) {
                return;
            }

            listener.hangUp(UserSessionManager.getInstance().getUid(), linkInfo.slt);
        }

    }


    /**
     * Row for one user who holds a link slot. The host can mute them or hang them up after a
     * confirmation dialog.
     */
    public class LinkUserHolder extends BaseRecycleViewHolder<AudioLinkInfo> {
        public SimpleDraweeView avatar;
        public TextView nameText;
        public ImageView muteIcon;
        public Button actionButton;
        public AudioLinkInfo linkInfo;

        @SuppressLint("WrongViewCast")
        public LinkUserHolder(View itemView) {
            super(itemView);

            avatar = (SimpleDraweeView) findView(R.id.iv_head);
            nameText = (TextView) findView(R.id.tv_name);
            muteIcon = (ImageView) findView(R.id.mute);
            actionButton = (Button) findView(R.id.action);

            // Handlers are set once in the constructor and read the linkInfo field at click time,
            // so a recycled holder acts on its newest item.
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    muteLinkInfo(linkInfo);
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkInfo == null) {
                        return;
                    }

                    // Copied so the confirm callback uses the link as it was when tapped, even if
                    // the holder is rebound while the dialog is open.
                    final AudioLinkInfo clickedLink = linkInfo;

                    // A missing user gives id 0 here, unlike the -1 used in muteLinkInfo.
                    Integer userId = Optional.ofNullable(linkInfo.u).map(new Func1<UserModel, Integer>() {
                        @Override
                        public Integer call(UserModel userModel) {
                            return userModel.id;
                        }
                    }).orElse(0);

                    // A missing user gives an empty nick, so the dialog text then has nothing
                    // between its two fixed parts.
                    String nick = Optional.ofNullable(linkInfo.u).map(new Func1<UserModel, String>() {
                        @Override
                        public String call(UserModel userModel) {
                            return userModel.nick;
                        }
                    }).orElse("");

                    String nickText = nick;

                    // 点击的是自己时，昵称显示为“主播”
                    if (UserSessionManager.getInstance().getUid() == userId) {
                        nickText = "主播";
                    }

                    // Two-button dialog: cancel only dismisses it, while confirm dismisses it and
                    // then hangs up.
                    DialogHelper.showTwoButtonDialogTexts(getContext(),
                            AppContext.getString(R.string.by),
                            "您将挂断与" + nickText + "的连麦",
                            AppContext.getString(R.string.bv),
                            AppContext.getString(R.string.bw), new InkeDialogTwoButton.TwoButtonListener() {
                                @Override
                                public void onCancel(InkeDialogTwoButton dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(InkeDialogTwoButton dialog) {
                                    // The userId captured at click time is the one hung up,
                                    // together with the slot of the link bound at click time.
                                    dialog.dismiss();
                                    listener.hangUp(userId, clickedLink.slt);
                                }
                            });
                }
            });


        }

        @Override
        public void bindData(AudioLinkInfo itemData, int position) {
            // Stored before the mute icon is set, because the icon and the click handlers both
            // read this field. With no user, the avatar and name are cleared.
            this.linkInfo = itemData;
            // Sized to 38x38 here, while the host row uses 58x58.
            UserModel userModel = itemData.u;
            if (userModel != null) {
                PicLoadUtils.loadPicSized(userModel.getPortrait(), avatar, R.drawable.a18, 38, 38);
                nameText.setText(userModel.nick);
            } else {
                PicLoadUtils.showImage("", avatar, R.drawable.a18);
                nameText.setText("");
            }
            ProfileViewHelper.setMuteIcon(muteIcon, linkInfo.mute);

        }
    }


    /**
     * Row for a user who can be invited into a link; its button asks the presenter to hug that
     * user.
     */
    public class InviteUserHolder extends BaseRecycleViewHolder<UserModel> {

        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView inviteButton;
        public TextView aloneText;
        public UserModel user;

        @SuppressLint("WrongViewCast")
        public InviteUserHolder(View itemView) {
            super(itemView);
            aloneText = (TextView) findView(R.id.txt_alone);
            avatar = (SimpleDraweeView) findView(R.id.iv_head);
            nameText = (TextView) findView(R.id.tv_name);
            inviteButton = (TextView) findView(R.id.btn_invite);
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        // No null check on listener here, unlike HostLinkHolder.
                        listener.hug(user.id);
                    }
                }
            });
        }

        @Override
        public void bindData(UserModel itemData, int position) {
            this.user = itemData;
            // Only this holder turns the portrait into an absolute URL before loading it.
            PicLoadUtils.loadPicSized(ImageUrlUtils.toAbsoluteUrl(itemData.getPortrait()), avatar, R.drawable.a18, 38, 38);
            nameText.setText(itemData.nick);

            // The current user gets no invite button, since they cannot invite themselves.
            if (itemData.id == UserSessionManager.getInstance().getUid()) {
                inviteButton.setVisibility(View.GONE);
            } else {
                inviteButton.setVisibility(View.VISIBLE);
            }

            // Looks up the list item at this position again to read its isAlone flag, which the
            // bound UserModel does not carry.
            ListItem item = (ListItem) getItem(position);

            if (item != null && item.isAlone()) {
                aloneText.setVisibility(View.VISIBLE);
                // Shows the adapter position as text. For example, an alone item at position 3
                // displays "3".
                aloneText.setText(String.valueOf(position));
            } else {
                aloneText.setVisibility(View.GONE);
            }


        }
    }


    public class BackHolder extends BaseRecycleViewHolder<Integer> {

        public ImageView backImage;

        public BackHolder(View itemView) {
            super(itemView);
            backImage = (ImageView) findView(R.id.img_back);
        }

        @Override
        public void bindData(Integer itemData, int position) {
            // The listener is set at bind time; a tap asks the presenter for reqAskUser with
            // false.
            backImage.setOnClickListener(v -> onBackClick(v));
        }


        private void onBackClick(View v) {
            if (listener != null) {
                listener.reqAskUser(false);
            }
        }
    }


    /**
     * Row for a user who has asked to join a link, with a button that accepts the request.
     */
    public class ApplyUserHolder extends BaseRecycleViewHolder<LinkApplyUserEntity> {

        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView acceptButton;
        public LinkApplyUserEntity user;

        @SuppressLint("WrongViewCast")
        public ApplyUserHolder(View itemView) {
            super(itemView);

            avatar = (SimpleDraweeView) findView(R.id.iv_head);
            nameText = (TextView) findView(R.id.tv_name);
            acceptButton = (TextView) findView(R.id.btn_accept);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user == null) {
                        return;
                    }

                    // Accepts by the applicant's id, which is taken from the item bound last.
                    listener.acceptApply(user.id);
                }
            });
        }

        @Override
        public void bindData(LinkApplyUserEntity itemData, int position) {
            this.user = itemData;
            PicLoadUtils.loadPicSized(itemData.getPortrait(), avatar, R.drawable.a18, 38, 38);
            nameText.setText(itemData.nick);
        }
    }


    /**
     * Header row showing how many users have applied.
     */
    public class ApplyCountHolder extends BaseRecycleViewHolder<Integer> {

        public TextView countText;

        public ApplyCountHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) findView(R.id.txt_title);
            countText = (TextView) findView(R.id.txt_count);
        }

        @Override
        public void bindData(Integer itemData, int position) {

            // Only positive counts are shown; for example, 5 becomes "5人申请", while 0 or a negative
            // number hides the count view.
            if (itemData > 0) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.format(Locale.getDefault(), "%d人申请", itemData));
            } else {
                countText.setVisibility(View.GONE);
            }
        }
    }


}
