/*
 * Wires the views of an ArticleDetailHeadView header to its fields and click handlers, and later
 * undoes that wiring. The constructor looks up each required view by ID inside the source view and
 * assigns it to the matching target field. For the follow icon, the badges view and the root
 * layout, it also stores the view in a private field and attaches a debounced click listener that
 * calls the matching target method. unbind may run only once after construction: it nulls the
 * target's view fields and detaches the three stored listeners.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.ixvivo.starstar.R;

public class ArticleDetailHeadView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ArticleDetailHeadView target;

    /**
     * Kept only so unbind can detach the click listeners; each holds the same view object that was
     * cast into a target field.
     */
    private View view1757;
    private View view13f2;
    private View view11c3;

    public ArticleDetailHeadView_ViewBinding(ArticleDetailHeadView target) {
        // Uses the target itself as the view to search, so the header's own layout must contain
        // every ID looked up below.
        this(target, target);
    }

    public ArticleDetailHeadView_ViewBinding(final ArticleDetailHeadView target, View source) {
        this.target = target;

        View view;
        target.ivUserAvater = Utils.findRequiredViewAsType(source, R.id.iv_user_avater, "field 'ivUserAvater'", StarAvatarView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
        target.tvStarname = Utils.findRequiredViewAsType(source, R.id.tv_starname, "field 'tvStarname'", TextView.class);
        target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_releaseTime, "field 'tvReleaseTime'", TextView.class);
        // The description names both the field and the handler, so if the ID is missing, the
        // lookup throws with a message naming both.
        view = Utils.findRequiredView(source, R.id.thread_detail_top_follow, "field 'ivFollow' and method 'onClickFollow'");
        target.ivFollow = Utils.castView(view, R.id.thread_detail_top_follow, "field 'ivFollow'", ImageView.class);
        view1757 = view;
        // Debounced: a second tap that arrives before the listener re-enables itself on the next
        // main-thread pass is ignored, so a quick double tap calls onClickFollow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFollow();
            }
        });
        target.sexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'sexView'", SexTagView.class);
        target.levelView = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'levelView'", LevelView.class);
        target.ivStarMaster = Utils.findRequiredViewAsType(source, R.id.iv_star_master, "field 'ivStarMaster'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.badges_view, "field 'badgesView' and method 'onClickBadgesView'");
        target.badgesView = Utils.castView(view, R.id.badges_view, "field 'badgesView'", BadgesView.class);
        view13f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBadgesView();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_thread_deatil_top, "field 'rlThreadDeatilTop' and method 'onClickRootLayout'");
        target.rlThreadDeatilTop = Utils.castView(view, R.id.rl_thread_deatil_top, "field 'rlThreadDeatilTop'", RelativeLayout.class);
        view11c3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRootLayout();
            }
        });
        target.ivAvatarVerify = Utils.findRequiredViewAsType(source, R.id.iv_avatar_verify, "field 'ivAvatarVerify'", ImageView.class);
    }

    @Override
    public void unbind() {
        ArticleDetailHeadView target = this.target;
        // Guards against a second unbind, which would otherwise find the stored views already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserAvater = null;
        target.tvUserName = null;
        target.tvStarname = null;
        target.tvReleaseTime = null;
        target.ivFollow = null;
        target.sexView = null;
        target.levelView = null;
        target.ivStarMaster = null;
        target.badgesView = null;
        target.rlThreadDeatilTop = null;
        target.ivAvatarVerify = null;

        // Clearing the listeners removes the views' references to the target, which each anonymous
        // listener holds.
        view1757.setOnClickListener(null);
        view1757 = null;
        view13f2.setOnClickListener(null);
        view13f2 = null;
        view11c3.setOnClickListener(null);
        view11c3 = null;
    }
}
