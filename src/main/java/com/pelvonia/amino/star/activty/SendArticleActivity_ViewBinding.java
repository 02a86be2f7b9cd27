/*
 * Finds the send-article screen's views under a root view, stores each one in a field of the
 * target activity, and attaches click listeners that forward taps to the activity's handler
 * methods. The constructor runs the base binding first, then binds this screen's views in
 * layout-id order. unbind reverses this: it nulls the activity fields, detaches the listeners, and
 * then calls the base unbind. The thirteen views that get listeners are also kept in fields here,
 * so unbind can reach them even where the activity has no field for the view. Every lookup is
 * required, so a missing id or a view of the wrong class throws while binding rather than leaving
 * a null field.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.star.ui.threaddetail.ThreadPostSuccessView;
import com.pelvonia.amino.star.view.AddVideoLinkView;
import com.pelvonia.amino.star.view.RecordPlayView;
import com.pelvonia.amino.video.VideoPlayerView;
import com.ixvivo.starstar.R;
import com.meicam.sdk.NvsLiveWindow;
import com.sendtion.xrichtext.RichTextEditor;

/**
 * Bound to one activity instance at a time. It is created with that activity and released through
 * unbind.
 */
public class SendArticleActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
    /**
     * Non-null from construction until unbind. unbind uses it as the "still bound" flag, so a
     * second unbind throws instead of silently doing nothing.
     */
    private SendArticleActivity target;

    /**
     * These hold the views that received click listeners. unbind needs them to detach those
     * listeners after the activity fields have been nulled. The two close buttons are referenced
     * only here.
     */
    private View btnPageRightView;
    private View btnPageBackView;
    private View ivVoiceMidView;
    private View vUpLayerView;
    private View ivChooseImgView;
    private View ivSendVoiceView;
    private View ivSendVideoView;
    private View ivAddTagView;
    private View ivAddTitleView;
    private View ivGoneAudioView;
    private View tvChooseStarView;
    private View ivVideoPlayerCloseView;
    private View ivProgressCloseView;

    public SendArticleActivity_ViewBinding(SendArticleActivity target) {
        // Searches the activity's whole window through the decor view. The content view must
        // already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public SendArticleActivity_ViewBinding(final SendArticleActivity target, View source) {
        // The base binding runs first, so the base activity's views are bound before this screen's
        // views.
        super(target, source);

        this.target = target;

        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
        View view;
        // The description string is used only in the exception message when the id is missing or
        // the cast fails.
        view = Utils.findRequiredView(source, R.id.btn_page_right, "field 'btnPageRight' and method 'onClick'");
        target.btnPageRight = Utils.castView(view, R.id.btn_page_right, "field 'btnPageRight'", Button.class);
        btnPageRightView = view;
        // ButterKnife's debouncing listener ignores a click while an earlier click from any such
        // listener is still being handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so the shared onClick can branch on its id.
                // Nine views here route to it: page right, page back, the up layer, the
                // choose-image, voice, video, tag and title buttons, and the star chooser.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
        target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
        btnPageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etSendTitle = Utils.findRequiredViewAsType(source, R.id.et_send_title, "field 'etSendTitle'", EditText.class);
        // This id comes from the picture library's R class rather than the app's R class, so the
        // layout must use that library's toolbar id.
        target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etNewContent = Utils.findRequiredViewAsType(source, R.id.et_new_content, "field 'etNewContent'", RichTextEditor.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.rlVoiceSquare = Utils.findRequiredViewAsType(source, R.id.rl_voice_square, "field 'rlVoiceSquare'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_voice_mid, "field 'ivVoiceMid' and method 'onClickRecordAudio'");
        target.ivVoiceMid = Utils.castView(view, R.id.iv_voice_mid, "field 'ivVoiceMid'", ImageView.class);
        ivVoiceMidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClickRecordAudio takes no argument, so the clicked view is dropped here. The
                // same holds for the hide-audio, delete-video and delete-audio handlers below.
                target.onClickRecordAudio();
            }
        });
        // The field name and the id differ: audioPlayerView is whatever view has id msv_progress,
        // and that view must be a RecordPlayView.
        target.audioPlayerView = Utils.findRequiredViewAsType(source, R.id.msv_progress, "field 'audioPlayerView'", RecordPlayView.class);
        target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
        target.tvVoiceText = Utils.findRequiredViewAsType(source, R.id.tv_voice_text, "field 'tvVoiceText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.v_up_layer, "field 'vUpLayer' and method 'onClick'");
        // Stored as a plain View with no cast, so any view class at this id is accepted.
        target.vUpLayer = view;
        vUpLayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lottie = Utils.findRequiredViewAsType(source, R.id.lottie, "field 'lottie'", LottieAnimationView.class);
        target.ivVoiceMidIcon = Utils.findRequiredViewAsType(source, R.id.iv_voice_mid_icon, "field 'ivVoiceMidIcon'", ImageView.class);
        target.playerView = Utils.findRequiredViewAsType(source, R.id.send_article_player_view, "field 'playerView'", VideoPlayerView.class);
        // There is no type check here either, so the layout can change this container's class
        // without breaking the binding.
        target.mediaContainer = Utils.findRequiredView(source, R.id.rl_media_container, "field 'mediaContainer'");
        target.checkboxOriginal = Utils.findRequiredViewAsType(source, R.id.checkbox_original, "field 'checkboxOriginal'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.iv_choose_img, "field 'ivChooseImg' and method 'onClick'");
        // Cast to TextView, so the view at iv_choose_img must be a TextView or a subclass. The
        // voice, video, tag and title buttons below follow the same rule.
        target.ivChooseImg = Utils.castView(view, R.id.iv_choose_img, "field 'ivChooseImg'", TextView.class);
        ivChooseImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onClick'");
        target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", TextView.class);
        ivSendVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_send_video, "field 'ivSendVideo' and method 'onClick'");
        target.ivSendVideo = Utils.castView(view, R.id.iv_send_video, "field 'ivSendVideo'", TextView.class);
        ivSendVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.viewAddVideoLink = Utils.findRequiredViewAsType(source, R.id.view_add_video_link, "field 'viewAddVideoLink'", AddVideoLinkView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        // The layout must place an NvsLiveWindow at this id. Otherwise the cast throws while the
        // activity is being created.
        target.liveWindow = Utils.findRequiredViewAsType(source, R.id.send_article_live_window, "field 'liveWindow'", NvsLiveWindow.class);
        target.contentLayout = Utils.findRequiredView(source, R.id.layout_content, "field 'contentLayout'");
        target.threadPostSuccessView = Utils.findRequiredViewAsType(source, R.id.view_thread_post_success, "field 'threadPostSuccessView'", ThreadPostSuccessView.class);
        target.scroll_send_article = Utils.findRequiredViewAsType(source, R.id.scroll_send_article, "field 'scroll_send_article'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_add_tag, "field 'ivAddTag' and method 'onClick'");
        target.ivAddTag = Utils.castView(view, R.id.iv_add_tag, "field 'ivAddTag'", TextView.class);
        ivAddTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_title, "field 'ivAddTitle' and method 'onClick'");
        target.ivAddTitle = Utils.castView(view, R.id.iv_add_title, "field 'ivAddTitle'", TextView.class);
        ivAddTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title_layout, "field 'llTitleLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_gone_audio, "field 'ivGoneAudio' and method 'onClickGoneAudio'");
        target.ivGoneAudio = Utils.castView(view, R.id.iv_gone_audio, "field 'ivGoneAudio'", ImageView.class);
        ivGoneAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoneAudio();
            }
        });
        // This id is camelCase in the layout, unlike most ids here. R.id must match that exact
        // spelling.
        target.vChooseDivider = Utils.findRequiredView(source, R.id.vChooseDivider, "field 'vChooseDivider'");
        view = Utils.findRequiredView(source, R.id.tvChooseStar, "field 'tvChooseStar' and method 'onClick'");
        target.tvChooseStar = Utils.castView(view, R.id.tvChooseStar, "field 'tvChooseStar'", TextView.class);
        tvChooseStarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only a click handler is bound here, with no activity field. This local field is the sole
        // reference to the delete-video button.
        view = Utils.findRequiredView(source, R.id.iv_video_player_close, "method 'onClickDeleteVideo'");
        ivVideoPlayerCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeleteVideo();
            }
        });
        // Same pattern as above: the delete-audio button is held only here, so unbind can detach
        // onClickDeleteAudio.
        view = Utils.findRequiredView(source, R.id.iv_progress_close, "method 'onClickDeleteAudio'");
        ivProgressCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeleteAudio();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local so the field can be cleared at once, while the fields of the copied
        // activity are still nulled below.
        SendArticleActivity target = this.target;
        // Calling unbind twice reaches this check with target already null and fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a repeated or re-entrant call hits the guard above.
        this.target = null;

        // After this point, activity code that touches any bound view field sees null. Any use of
        // views after unbind has to check for that.
        target.tvPageTitle = null;
        target.btnPageRight = null;
        target.btnPageBack = null;
        target.etSendTitle = null;
        target.toolbar = null;
        target.etNewContent = null;
        target.llContent = null;
        target.rlVoiceSquare = null;
        target.ivVoiceMid = null;
        target.audioPlayerView = null;
        target.tvVoiceTime = null;
        target.tvVoiceText = null;
        target.vUpLayer = null;
        target.lottie = null;
        target.ivVoiceMidIcon = null;
        target.playerView = null;
        target.mediaContainer = null;
        target.checkboxOriginal = null;
        target.ivChooseImg = null;
        target.ivSendVoice = null;
        target.ivSendVideo = null;
        target.viewAddVideoLink = null;
        target.tvVideoTitle = null;
        target.liveWindow = null;
        target.contentLayout = null;
        target.threadPostSuccessView = null;
        target.scroll_send_article = null;
        target.ivAddTag = null;
        target.ivAddTitle = null;
        target.llTitleLayout = null;
        target.ivGoneAudio = null;
        target.vChooseDivider = null;
        target.tvChooseStar = null;

        // Each listener captured the activity. Setting it to null drops the view's reference back
        // to the activity, and nulling the field drops this binding's reference to the view.
        btnPageRightView.setOnClickListener(null);
        btnPageRightView = null;
        btnPageBackView.setOnClickListener(null);
        btnPageBackView = null;
        ivVoiceMidView.setOnClickListener(null);
        ivVoiceMidView = null;
        vUpLayerView.setOnClickListener(null);
        vUpLayerView = null;
        ivChooseImgView.setOnClickListener(null);
        ivChooseImgView = null;
        ivSendVoiceView.setOnClickListener(null);
        ivSendVoiceView = null;
        ivSendVideoView.setOnClickListener(null);
        ivSendVideoView = null;
        ivAddTagView.setOnClickListener(null);
        ivAddTagView = null;
        ivAddTitleView.setOnClickListener(null);
        ivAddTitleView = null;
        ivGoneAudioView.setOnClickListener(null);
        ivGoneAudioView = null;
        tvChooseStarView.setOnClickListener(null);
        tvChooseStarView = null;
        ivVideoPlayerCloseView.setOnClickListener(null);
        ivVideoPlayerCloseView = null;
        ivProgressCloseView.setOnClickListener(null);
        ivProgressCloseView = null;

        // The base unbind runs last, the reverse of the constructor, so base views are released
        // after this screen's views.
        super.unbind();
    }
}
