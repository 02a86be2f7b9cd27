/*
 * Builds the view tree for one continuous-gift row in code and attaches it to the given parent.
 * The row holds a horizontal chain of views linked by RelativeLayout rules, a stretched background
 * behind them, and a group of stacked count texts at the right end. inflate creates each child,
 * configures it, builds its layout params and adds it in a single pass, then returns the new row
 * root. Children find their anchors only through the R.id values set here, so each anchor view
 * must keep its id. applyStyle_continue_gift_info_txt holds the text style shared by two labels,
 * and it must run before any change made to one label alone.
 */
package com.cyvozo.gift.layout2code;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.mechanism.highperformwidgets.AlphaOptimizeRelativeLayout;
import com.pelvonia.amino.base.utils.DisplayUtil;

public class R_Layout_layout_continue_gift {
    /**
     * Needs a non-null parent, whose Context is used for every view and every size conversion; the
     * row is attached to parent before its children exist, which works because measuring and
     * layout happen later.
     */
    public static View inflate(ViewGroup parent) {
        Context context = parent.getContext();
        RelativeLayout continue_gift = new RelativeLayout(context);
        // Sets only the row's own minimum height; the height the parent is asked for comes from
        // the layout params below.
        continue_gift.setMinimumHeight(DisplayUtil.dip2px(context, 50));
        // Plain ViewGroup.LayoutParams are used because the parent's concrete type is not known
        // here; addView converts them to the parent's own params type when needed.
        ViewGroup.LayoutParams continue_gift_layout_params = new ViewGroup.LayoutParams(0, 0);
        continue_gift_layout_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        continue_gift_layout_params.height = DisplayUtil.dip2px(context, 40);
        parent.addView(continue_gift, continue_gift_layout_params);
        SimpleDraweeView continue_info_background = new SimpleDraweeView(context);
        continue_info_background.setId(R.id.continue_info_background);

        GenericDraweeHierarchyBuilder continue_info_background_hierarchy_builder = new GenericDraweeHierarchyBuilder(context.getResources());
        // FIT_XY stretches the loaded image to fill both axes without keeping its aspect ratio, so
        // any background art is scaled to the span of the row.
        continue_info_background_hierarchy_builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        GenericDraweeHierarchy continue_info_background_hierarchy = continue_info_background_hierarchy_builder.build();
        continue_info_background.setHierarchy(continue_info_background_hierarchy);

        // The 156dp width is written, but ALIGN_LEFT and ALIGN_RIGHT below pin both horizontal
        // edges to the two divider views, so RelativeLayout sizes the background to the distance
        // between those dividers.
        RelativeLayout.LayoutParams continue_info_background_layout_params = new RelativeLayout.LayoutParams(0, 0);
        continue_info_background_layout_params.width = DisplayUtil.dip2px(context, 156);
        continue_info_background_layout_params.height = DisplayUtil.dip2px(context, 33);
        // Both anchor ids belong to siblings added further down; RelativeLayout resolves rules by
        // id when it measures, so the anchor does not have to be added first.
        continue_info_background_layout_params.addRule(RelativeLayout.ALIGN_LEFT, R.id.view_placeholder_left);
        continue_info_background_layout_params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.view_placeholder);
        continue_info_background_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Added before every other child, so it is drawn beneath all of them.
        continue_gift.addView(continue_info_background, continue_info_background_layout_params);
        // A 1dp strip that marks the left end of the chain; the avatar sits against its right edge
        // and the background's left edge lines up with it.
        View view_placeholder_left = new View(context);
        view_placeholder_left.setId(R.id.view_placeholder_left);
        view_placeholder_left.setBackgroundColor(ContextCompat.getColor(context, R.color.inke_color_29));
        RelativeLayout.LayoutParams view_placeholder_left_layout_params = new RelativeLayout.LayoutParams(0, 0);
        view_placeholder_left_layout_params.width = DisplayUtil.dip2px(context, 1);
        view_placeholder_left_layout_params.height = DisplayUtil.dip2px(context, 33);
        view_placeholder_left_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
        continue_gift.addView(view_placeholder_left, view_placeholder_left_layout_params);
        SimpleDraweeView img_creator_icon = new SimpleDraweeView(context);
        img_creator_icon.setId(R.id.img_creator_icon);

        GenericDraweeHierarchyBuilder img_creator_icon_hierarchy_builder = new GenericDraweeHierarchyBuilder(context.getResources());
        // The placeholder is shown until an image is set; setFadeDuration(0) makes a newly loaded
        // image replace it without a fade-in.
        img_creator_icon_hierarchy_builder.setPlaceholderImage(R.drawable.default_head_small);
        img_creator_icon_hierarchy_builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        img_creator_icon_hierarchy_builder.setFadeDuration(0);
        RoundingParams img_creator_icon_hierarchy_builder_round_params = new RoundingParams();
        // Crops the avatar to a circle inside its 31dp by 31dp box.
        img_creator_icon_hierarchy_builder_round_params.setRoundAsCircle(true);
        img_creator_icon_hierarchy_builder.setRoundingParams(img_creator_icon_hierarchy_builder_round_params);
        GenericDraweeHierarchy img_creator_icon_hierarchy = img_creator_icon_hierarchy_builder.build();
        img_creator_icon.setHierarchy(img_creator_icon_hierarchy);

        RelativeLayout.LayoutParams img_creator_icon_layout_params = new RelativeLayout.LayoutParams(0, 0);
        img_creator_icon_layout_params.width = DisplayUtil.dip2px(context, 31);
        img_creator_icon_layout_params.height = DisplayUtil.dip2px(context, 31);
        img_creator_icon_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
        img_creator_icon_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.view_placeholder_left);
        continue_gift.addView(img_creator_icon, img_creator_icon_layout_params);
        // Fixed 76dp by 44dp box holding the two text lines; its 6dp left and 7dp right margins
        // keep it apart from the avatar and the gift icon.
        RelativeLayout rl_gift_info = new RelativeLayout(context);
        rl_gift_info.setId(R.id.rl_gift_info);

        // Gravity on a RelativeLayout moves its children as one group, so the two text lines stay
        // centered vertically inside the 44dp box.
        rl_gift_info.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rl_gift_info_layout_params = new RelativeLayout.LayoutParams(0, 0);
        rl_gift_info_layout_params.width = DisplayUtil.dip2px(context, 76);
        rl_gift_info_layout_params.height = DisplayUtil.dip2px(context, 44);
        rl_gift_info_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_gift_info_layout_params.leftMargin = DisplayUtil.dip2px(context, 6);
        rl_gift_info_layout_params.rightMargin = DisplayUtil.dip2px(context, 7);
        rl_gift_info_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.img_creator_icon);
        continue_gift.addView(rl_gift_info, rl_gift_info_layout_params);
        TextView txt_gift_info = new TextView(context);
        txt_gift_info.setId(R.id.txt_gift_info);
        // The shared style sets single line, end ellipsis, a 4 em limit, the sender colour and
        // 13sp.
        applyStyle_continue_gift_info_txt(context, txt_gift_info);
        txt_gift_info.setText("");
        RelativeLayout.LayoutParams txt_gift_info_layout_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt_gift_info_layout_params.topMargin = DisplayUtil.dip2px(context, 1);
        rl_gift_info.addView(txt_gift_info, txt_gift_info_layout_params);
        TextView txt_gift_desc_flag = new TextView(context);
        txt_gift_desc_flag.setId(R.id.txt_gift_desc_flag);
        txt_gift_desc_flag.setText(R.string.gift_send);
        txt_gift_desc_flag.setTextColor(ContextCompat.getColor(context, R.color.gift_continue_desc));
        txt_gift_desc_flag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(context, 10));
        RelativeLayout.LayoutParams txt_gift_desc_flag_layout_params = new RelativeLayout.LayoutParams(0, 0);
        txt_gift_desc_flag_layout_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        txt_gift_desc_flag_layout_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Placed under the first line with a 0.5dp gap; it shows the fixed gift_send string.
        txt_gift_desc_flag_layout_params.addRule(RelativeLayout.BELOW, R.id.txt_gift_info);
        txt_gift_desc_flag_layout_params.topMargin = DisplayUtil.dip2px(context, 0.5f);
        rl_gift_info.addView(txt_gift_desc_flag, txt_gift_desc_flag_layout_params);
        TextView txt_gift_desc = new TextView(context);
        txt_gift_desc.setId(R.id.txt_gift_desc);
        // The shared style runs first, and the colour and size set below overwrite its sender
        // colour and 13sp size; if those calls ran before it, this line would look like the first
        // line.
        applyStyle_continue_gift_info_txt(context, txt_gift_desc);
        txt_gift_desc.setLineSpacing(DisplayUtil.sp2px(context, 3), 1);
        txt_gift_desc.setText("");
        txt_gift_desc.setTextColor(ContextCompat.getColor(context, R.color.gift_continue_desc));
        txt_gift_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(context, 10));
        RelativeLayout.LayoutParams txt_gift_desc_layout_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt_gift_desc_layout_params.leftMargin = DisplayUtil.dip2px(context, 3);
        txt_gift_desc_layout_params.addRule(RelativeLayout.BELOW, R.id.txt_gift_info);
        // BELOW plus RIGHT_OF puts the description on the second line, directly after the flag
        // text and 3dp from it.
        txt_gift_desc_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.txt_gift_desc_flag);
        txt_gift_desc_layout_params.topMargin = DisplayUtil.dip2px(context, 0.5f);
        rl_gift_info.addView(txt_gift_desc, txt_gift_desc_layout_params);
        SimpleDraweeView img_gift_icon = new SimpleDraweeView(context);
        img_gift_icon.setId(R.id.img_gift_icon);
        img_gift_icon.setVisibility(View.VISIBLE);
        // Unlike the avatar, this builder sets no placeholder image, so the icon is empty until an
        // image is loaded.
        GenericDraweeHierarchyBuilder img_gift_icon_hierarchy_builder = new GenericDraweeHierarchyBuilder(context.getResources());
        img_gift_icon_hierarchy_builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        img_gift_icon_hierarchy_builder.setFadeDuration(0);
        RoundingParams img_gift_icon_hierarchy_builder_round_params = new RoundingParams();
        img_gift_icon_hierarchy_builder_round_params.setRoundAsCircle(false);
        img_gift_icon_hierarchy_builder.setRoundingParams(img_gift_icon_hierarchy_builder_round_params);
        GenericDraweeHierarchy img_gift_icon_hierarchy = img_gift_icon_hierarchy_builder.build();
        img_gift_icon.setHierarchy(img_gift_icon_hierarchy);

        RelativeLayout.LayoutParams img_gift_icon_layout_params = new RelativeLayout.LayoutParams(0, 0);
        img_gift_icon_layout_params.width = DisplayUtil.dip2px(context, 44);
        img_gift_icon_layout_params.height = DisplayUtil.dip2px(context, 44);
        // RIGHT_OF fixes the left edge, and RelativeLayout only centers a child horizontally when
        // neither horizontal edge is set, so CENTER_IN_PARENT here only centers the icon
        // vertically.
        img_gift_icon_layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_gift_icon_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.rl_gift_info);
        continue_gift.addView(img_gift_icon, img_gift_icon_layout_params);
        // A 1dp strip marking the right end of the chain; the background's right edge lines up
        // with it.
        View view_placeholder = new View(context);
        view_placeholder.setId(R.id.view_placeholder);
        view_placeholder.setBackgroundColor(ContextCompat.getColor(context, R.color.inke_color_29));
        RelativeLayout.LayoutParams view_placeholder_layout_params = new RelativeLayout.LayoutParams(0, 0);
        view_placeholder_layout_params.width = DisplayUtil.dip2px(context, 1);
        view_placeholder_layout_params.height = DisplayUtil.dip2px(context, 44);
        view_placeholder_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
        view_placeholder_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.img_gift_icon);
        continue_gift.addView(view_placeholder, view_placeholder_layout_params);
        SimpleDraweeView img_continue_txt = new SimpleDraweeView(context);
        img_continue_txt.setId(R.id.img_continue_txt);

        GenericDraweeHierarchyBuilder img_continue_txt_hierarchy_builder = new GenericDraweeHierarchyBuilder(context.getResources());
        img_continue_txt_hierarchy_builder.setPlaceholderImage(R.drawable.continue_txt);
        img_continue_txt_hierarchy_builder.setRoundingParams(new RoundingParams());
        GenericDraweeHierarchy img_continue_txt_hierarchy = img_continue_txt_hierarchy_builder.build();
        img_continue_txt.setHierarchy(img_continue_txt_hierarchy);

        RelativeLayout.LayoutParams img_continue_txt_layout_params = new RelativeLayout.LayoutParams(0, 0);
        img_continue_txt_layout_params.width = DisplayUtil.dip2px(context, 22);
        img_continue_txt_layout_params.height = DisplayUtil.dip2px(context, 10);
        // Anchored just outside the background's bottom-right corner: its left edge touches the
        // background's right edge and the bottoms line up.
        img_continue_txt_layout_params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.continue_info_background);
        img_continue_txt_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.continue_info_background);
        continue_gift.addView(img_continue_txt, img_continue_txt_layout_params);
        AlphaOptimizeRelativeLayout continue_num = new AlphaOptimizeRelativeLayout(context);
        continue_num.setId(R.id.continue_num);

        continue_num.setPadding(
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 5),
                DisplayUtil.dip2px(context, 0));
        RelativeLayout.LayoutParams continue_num_layout_params = new RelativeLayout.LayoutParams(0, 0);
        continue_num_layout_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        continue_num_layout_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        continue_num_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
        continue_num_layout_params.leftMargin = DisplayUtil.dip2px(context, 6);
        continue_num_layout_params.rightMargin = DisplayUtil.dip2px(context, 5);
        // ALIGN_BOTTOM fixes the bottom edge, and RelativeLayout centers vertically only when
        // neither vertical edge is set, so the bottom alignment here wins over CENTER_VERTICAL.
        continue_num_layout_params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.continue_info_background);
        continue_num_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.img_continue_txt);
        continue_gift.addView(continue_num, continue_num_layout_params);
        // The four texts form two matching pairs, each a "×" followed by a count, laid out left to
        // right with RIGHT_OF. The shadow pair is added first and so drawn underneath; the plain
        // pair is added last and drawn on top of it.
        TextView txt_log_shadow = new TextView(context);
        txt_log_shadow.setId(R.id.txt_log_shadow);
        txt_log_shadow.setGravity(Gravity.BOTTOM);

        txt_log_shadow.setPadding(
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 3),
                DisplayUtil.dip2px(context, 0));
        // Shadow with a 3 pixel blur radius, no horizontal shift and a 1 pixel downward shift.
        txt_log_shadow.setShadowLayer(3f, 0f, 1f, ContextCompat.getColor(context, R.color.inke_color_906));
        txt_log_shadow.setText("×");
        // The size comes from dip2px, unlike the sp2px used for the labels, and is passed as
        // pixels.
        txt_log_shadow.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DisplayUtil.dip2px(context, 28));
        txt_log_shadow.setTypeface(null, Typeface.BOLD);
        txt_log_shadow.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams txt_log_shadow_layout_params = new RelativeLayout.LayoutParams(0, 0);
        txt_log_shadow_layout_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        txt_log_shadow_layout_params.height = DisplayUtil.dip2px(context, 44);
        continue_num.addView(txt_log_shadow, txt_log_shadow_layout_params);
        TextView txt_times_shadow = new TextView(context);
        txt_times_shadow.setId(R.id.txt_times_shadow);
        txt_times_shadow.setGravity(Gravity.BOTTOM);

        txt_times_shadow.setPadding(
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 5),
                DisplayUtil.dip2px(context, 0));
        txt_times_shadow.setShadowLayer(3f, 0f, 1f, ContextCompat.getColor(context, R.color.inke_color_906));
        // Shadow and plain copies start with the same text; changing one without the other would
        // show two different glyphs drawn over each other.
        txt_times_shadow.setText("1");
        txt_times_shadow.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DisplayUtil.dip2px(context, 28));
        txt_times_shadow.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams txt_times_shadow_layout_params = new RelativeLayout.LayoutParams(0, 0);
        txt_times_shadow_layout_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        txt_times_shadow_layout_params.height = DisplayUtil.dip2px(context, 44);
        txt_times_shadow_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.txt_log_shadow);
        continue_num.addView(txt_times_shadow, txt_times_shadow_layout_params);
        TextView txt_log = new TextView(context);
        txt_log.setId(R.id.txt_log);
        txt_log.setGravity(Gravity.BOTTOM);

        txt_log.setPadding(
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 3),
                DisplayUtil.dip2px(context, 0));
        txt_log.setText("×");
        txt_log.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DisplayUtil.dip2px(context, 28));
        txt_log.setTypeface(null, Typeface.BOLD);
        txt_log.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams txt_log_layout_params = new RelativeLayout.LayoutParams(0, 0);
        txt_log_layout_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        txt_log_layout_params.height = DisplayUtil.dip2px(context, 44);
        txt_log_layout_params.bottomMargin = DisplayUtil.dip2px(context, 1);
        continue_num.addView(txt_log, txt_log_layout_params);
        TextView txt_times = new TextView(context);
        txt_times.setId(R.id.txt_times);
        txt_times.setGravity(Gravity.BOTTOM);

        txt_times.setPadding(
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 5),
                DisplayUtil.dip2px(context, 0));
        txt_times.setText("1");
        txt_times.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DisplayUtil.dip2px(context, 28));
        txt_times.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams txt_times_layout_params = new RelativeLayout.LayoutParams(0, 0);
        txt_times_layout_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        txt_times_layout_params.height = DisplayUtil.dip2px(context, 44);
        txt_times_layout_params.bottomMargin = DisplayUtil.dip2px(context, 1);
        txt_times_layout_params.addRule(RelativeLayout.RIGHT_OF, R.id.txt_log);
        continue_num.addView(txt_times, txt_times_layout_params);
        // Returns the new row root, already attached to parent, not the parent.
        return continue_gift;
    }

    /**
     * Single line with end ellipsis and a 4 em width limit, so long text is cut off with an
     * ellipsis; the colour and 13sp size are defaults that later calls can overwrite.
     */
    private static void applyStyle_continue_gift_info_txt(Context context, TextView textView) {
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setSingleLine(true);
        textView.setMaxEms(4);
        textView.setTextColor(ContextCompat.getColor(context, R.color.gift_continue_sender));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
    }
}
