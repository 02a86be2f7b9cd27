/*
 * Builds, in code, a horizontal bar for a continuously sent gift: a rounded avatar, a two-line
 * name and description block, a gift image, a label image and a large "× count" readout, all laid
 * over a stretched background image. The bar is a RelativeLayout whose children are placed by
 * id-based rules. Because rules refer to ids, a child may anchor to a sibling that is added later.
 * Callers get back only the root and must look up the children by the R.id values set here, so
 * those ids and their rules must stay in step.
 */
package gift.ui.continuebar;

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

import app.util2.DensityUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.quavatro.cyvozo.mechanism.highperformwidgets.AlphaOptimizeRelativeLayout;

public class ContinueBarViews {

	/**
	 * Applies the single-line, end-ellipsized style shared by the info text and the description
	 * text: at most 4 ems wide, 13sp, in the sender color. Callers that want a different color or
	 * size must set it after this call, because this method overwrites both.
	 */
	public static void styleInfoText(Context context, TextView text) {
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setSingleLine();
		text.setMaxEms(4);
		text.setTextColor(ContextCompat.getColor(context, R.color.gift_continue_sender));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
	}

	/**
	 * Builds the continuous-gift bar, adds it to the container and returns it.
	 */
	public static View createContinueBar(ViewGroup container) {
		// All children are created with the container's context, so they pick up its theme and
		// resources.
		Context context = container.getContext();

		RelativeLayout view = new RelativeLayout(context);
		view.setMinimumHeight(DensityUtils.dp(context, 50));
		{
			// Only width and height are filled in, so the container receives plain ViewGroup
			// params: width wraps the content and height is a fixed 40dp.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
			{
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = DensityUtils.dp(context, 40);
			}
			container.addView(view, params);
		}

		// Background image scaled with FIT_XY, so it stretches to whatever box the anchors give
		// it.
		SimpleDraweeView bg = new SimpleDraweeView(context);
		final int id_continue_info_background = R.id.continue_info_background;
		bg.setId(id_continue_info_background);
		{
			GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
			{
				builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			}
			bg.setHierarchy(builder.build());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
			{
				params.width = DensityUtils.dp(context, 156);
				params.height = DensityUtils.dp(context, 33);

				int id_view_placeholder_left = R.id.view_placeholder_left;
				// The left edge follows the view_placeholder_left divider and the right edge
				// follows the view_placeholder divider, so the background spans the avatar, text
				// block and gift icon. Summed along the chain that is 1 + 31 + 6 + 76 + 7 + 44 + 1
				// = 166dp. Both dividers are added after this view, which works because
				// RelativeLayout resolves rules by id when it lays out.
				params.addRule(RelativeLayout.ALIGN_LEFT, id_view_placeholder_left);
				int id_view_placeholder = R.id.view_placeholder;
				params.addRule(RelativeLayout.ALIGN_RIGHT, id_view_placeholder);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			view.addView(bg, params);
		}

		// The view with id view_placeholder_left is a 1dp vertical divider with no horizontal
		// rule, so it sits at the parent's left edge and starts the left-to-right chain.
		View view_placeholder = new View(context);
		final int id_view_placeholder_left = R.id.view_placeholder_left;
		view_placeholder.setId(id_view_placeholder_left);
		view_placeholder.setBackgroundColor(ContextCompat.getColor(context, R.color.inke_color_29));
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
			{
				params.width = DensityUtils.dp(context, 1);
				params.height = DensityUtils.dp(context, 33);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			view.addView(view_placeholder, params);
		}

		// Circular avatar that shows default_head_small until an image loads. A fade duration of 0
		// swaps the image in without animation.
		SimpleDraweeView creatorIcon = new SimpleDraweeView(context);
		final int id_creatorIcon = R.id.img_creator_icon;
		creatorIcon.setId(id_creatorIcon);
		{
			GenericDraweeHierarchyBuilder builderView = new GenericDraweeHierarchyBuilder(context.getResources());
			{
				builderView.setPlaceholderImage(R.drawable.default_head_small);
				//不变形，居中 按宽高最小值
				builderView.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				builderView.setFadeDuration(0);
				RoundingParams roundingParams = new RoundingParams();
				{
					roundingParams.setRoundAsCircle(true);
				}
				builderView.setRoundingParams(roundingParams);
			}
			creatorIcon.setHierarchy(builderView.build());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
			{
				params.width = DensityUtils.dp(context, 31);
				params.height = DensityUtils.dp(context, 31);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.RIGHT_OF, id_view_placeholder_left);
			}
			view.addView(creatorIcon, params);
		}

		{
			// rl_gift_info is a fixed 76x44dp box right of the avatar with 6dp and 7dp side
			// margins. Its CENTER_VERTICAL gravity centers its stacked texts as a group.
			RelativeLayout view_gift_left = new RelativeLayout(context);
			final int id_view_gift_left = R.id.rl_gift_info;
			{
				RelativeLayout.LayoutParams params_gift_left = new RelativeLayout.LayoutParams(0, 0);
				{
					view_gift_left.setId(id_view_gift_left);
					view_gift_left.setGravity(Gravity.CENTER_VERTICAL);

					params_gift_left.width = DensityUtils.dp(context, 76);
					params_gift_left.height = DensityUtils.dp(context, 44);
					params_gift_left.addRule(RelativeLayout.CENTER_VERTICAL);
					params_gift_left.leftMargin = DensityUtils.dp(context, 6);
					params_gift_left.rightMargin = DensityUtils.dp(context, 7);
					params_gift_left.addRule(RelativeLayout.RIGHT_OF, id_creatorIcon);
				}
				view.addView(view_gift_left, params_gift_left);

				{
					// txt_gift_info starts empty and sits on the top line. Because it is limited
					// to 4 ems with an end ellipsis, a long name is cut off rather than widening
					// the box.
					TextView infoText = new TextView(context);
					int id_txtInfo = R.id.txt_gift_info;
					infoText.setId(id_txtInfo);
					styleInfoText(context, infoText);
					infoText.setText("");

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = DensityUtils.dp(context, 1);
					view_gift_left.addView(infoText, params);
				}

				{
					// txt_gift_desc_flag holds the fixed gift_send string at 10 scaled units. It
					// is placed below txt_gift_info and is the left anchor for txt_gift_desc.
					TextView giftDesc = new TextView(context);
					int id_txtInfoDesc = R.id.txt_gift_desc_flag;
					giftDesc.setId(id_txtInfoDesc);
					giftDesc.setText(R.string.gift_send);
					giftDesc.setTextColor(ContextCompat.getColor(context, R.color.gift_continue_desc));
					giftDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(context, 10));

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
					{
						params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

						params.addRule(RelativeLayout.BELOW, R.id.txt_gift_info);

						params.topMargin = DensityUtils.dp(context, 0.5f);
					}
					view_gift_left.addView(giftDesc, params);
				}

				{
					// txt_gift_desc shares the info style, then overrides its color and size.
					// These setters must stay after styleInfoText, or they would be reset to the
					// 13sp sender style. The line spacing adds 3 scaled units with a multiplier of
					// 1.
					TextView giftDesc = new TextView(context);
					int id_txtInfoDesc = R.id.txt_gift_desc;
					giftDesc.setId(id_txtInfoDesc);
					styleInfoText(context, giftDesc);
					giftDesc.setLineSpacing(DensityUtils.sp(context, 3), 1);
					giftDesc.setText("");
					giftDesc.setTextColor(ContextCompat.getColor(context, R.color.gift_continue_desc));
					giftDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(context, 10));

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = DensityUtils.dp(context, 3);
					params.addRule(RelativeLayout.BELOW, R.id.txt_gift_info);
					// Sits below the name line and to the right of the flag text, so the flag and
					// the description read as one line.
					params.addRule(RelativeLayout.RIGHT_OF, R.id.txt_gift_desc_flag);

					params.topMargin = DensityUtils.dp(context, 0.5f);
					view_gift_left.addView(giftDesc, params);
				}
			}

			SimpleDraweeView giftIcon = new SimpleDraweeView(context);
			final int id_giftIcon = R.id.img_gift_icon;
			giftIcon.setId(id_giftIcon);
			{

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
				{
					params.width = DensityUtils.dp(context, 44);
					params.height = DensityUtils.dp(context, 44);
					// RIGHT_OF sets the horizontal position. In RelativeLayout, centering along an
					// axis applies only when that axis has no anchor, so CENTER_IN_PARENT takes
					// effect only vertically here.
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					params.addRule(RelativeLayout.RIGHT_OF, id_view_gift_left);
					giftIcon.setVisibility(View.VISIBLE);
				}

				GenericDraweeHierarchyBuilder giftBuilderView = new GenericDraweeHierarchyBuilder(
						context.getResources());
				{
					giftBuilderView.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
					giftBuilderView.setFadeDuration(0);
					RoundingParams roundingParams = new RoundingParams();
					// The gift image keeps square corners and has no placeholder drawable, so it
					// stays empty until an image is set on it.
					roundingParams.setRoundAsCircle(false);
					giftBuilderView.setRoundingParams(roundingParams);
				}
				giftIcon.setHierarchy(giftBuilderView.build());
				view.addView(giftIcon, params);
			}

			// The view with id view_placeholder is the second 1dp divider, 44dp tall, right of the
			// gift icon. It marks the right end of the background span.
			View view_placeholder_left = new View(context);
			final int id_view_placeholder = R.id.view_placeholder;
			view_placeholder_left.setId(id_view_placeholder);
			view_placeholder_left.setBackgroundColor(ContextCompat.getColor(context, R.color.inke_color_29));
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
				{
					params.width = DensityUtils.dp(context, 1);
					params.height = DensityUtils.dp(context, 44);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.addRule(RelativeLayout.RIGHT_OF, id_giftIcon);
				}
				view.addView(view_placeholder_left, params);
			}

			// img_continue_txt is a 22x10dp image showing the continue_txt drawable. It is pinned
			// just right of the background and aligned to its bottom edge.
			SimpleDraweeView gift_continue = new SimpleDraweeView(context);
			int id_gift_continue = R.id.img_continue_txt;
			gift_continue.setId(id_gift_continue);

			{
				GenericDraweeHierarchyBuilder builderDav = new GenericDraweeHierarchyBuilder(context.getResources());
				{
					builderDav.setPlaceholderImage(R.drawable.continue_txt);
					RoundingParams roundingParams = new RoundingParams();
					builderDav.setRoundingParams(roundingParams);
				}
				gift_continue.setHierarchy(builderDav.build());

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
				{
					params.width = DensityUtils.dp(context, 22);
					params.height = DensityUtils.dp(context, 10);
					params.addRule(RelativeLayout.ALIGN_BOTTOM, id_continue_info_background);
					params.addRule(RelativeLayout.RIGHT_OF, id_continue_info_background);
				}
				view.addView(gift_continue, params);
			}

			// continue_num groups the multiplier sign and the count. It sits right of
			// img_continue_txt with 6dp and 5dp margins. ALIGN_BOTTOM gives it a vertical anchor,
			// so CENTER_VERTICAL has no effect and its bottom lines up with the background's
			// bottom.
			RelativeLayout textNum = new AlphaOptimizeRelativeLayout(context);
			textNum.setId(R.id.continue_num);
			textNum.setPadding(DensityUtils.dp(context, 0), DensityUtils.dp(context, 0), DensityUtils.dp(context, 5),
					DensityUtils.dp(context, 0));

			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
				{
					params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.leftMargin = DensityUtils.dp(context, 6);
					params.rightMargin = DensityUtils.dp(context, 5);
					params.addRule(RelativeLayout.ALIGN_BOTTOM, id_continue_info_background);
					params.addRule(RelativeLayout.RIGHT_OF, id_gift_continue);
				}
				view.addView(textNum, params);

				{
					// 礼物xx阴影
					TextView textLogShadow = new TextView(context);
					final int id_txt_log_shadow = R.id.txt_log_shadow;
					textLogShadow.setId(id_txt_log_shadow);
					textLogShadow.setGravity(Gravity.BOTTOM);
					textLogShadow.setPadding(DensityUtils.dp(context, 0), DensityUtils.dp(context, 0),
							DensityUtils.dp(context, 3), DensityUtils.dp(context, 0));
					// Shadow copy: a 3px shadow radius offset 1px downward in inke_color_906. It
					// is added to continue_num before the plain "×", so it is drawn underneath it.
					textLogShadow.setShadowLayer(3, 0, 1, ContextCompat.getColor(context, R.color.inke_color_906));
					textLogShadow.setText("×");
					textLogShadow.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(context, 28));
					textLogShadow.setTypeface(null, Typeface.BOLD);
					textLogShadow.setVisibility(View.VISIBLE);
					{
						RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(0, 0);
						{
							params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
							params1.height = DensityUtils.dp(context, 44);
						}
						textNum.addView(textLogShadow, params1);
					}

					// 礼物数量阴影
					TextView textViewShadow = new TextView(context);
					{
						final int id_txt_times_shadow = R.id.txt_times_shadow;
						textViewShadow.setId(id_txt_times_shadow);
						textViewShadow.setGravity(Gravity.BOTTOM);
						textViewShadow.setPadding(DensityUtils.dp(context, 0), DensityUtils.dp(context, 0),
								DensityUtils.dp(context, 5), DensityUtils.dp(context, 0));
						textViewShadow.setShadowLayer(3, 0, 1, ContextCompat.getColor(context, R.color.inke_color_906));
						// The shadow count starts at "1" like txt_times, and its width wraps its
						// text. It lines up with the visible count only while both hold the same
						// text.
						textViewShadow.setText("1");
						textViewShadow.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(context, 28));
						textViewShadow.setVisibility(View.VISIBLE);
						{
							RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(0, 0);
							{
								params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
								params1.height = DensityUtils.dp(context, 44);
								// Chained right of the shadow "×", which mirrors how txt_times is
								// chained to txt_log. This keeps the two layers in the same
								// horizontal places.
								params1.addRule(RelativeLayout.RIGHT_OF, id_txt_log_shadow);
							}
							textNum.addView(textViewShadow, params1);
						}
					}
				}

				// 礼物xx
				TextView textLog = new TextView(context);
				final int id_txt_log = R.id.txt_log;
				textLog.setId(id_txt_log);
				textLog.setGravity(Gravity.BOTTOM);
				textLog.setPadding(DensityUtils.dp(context, 0), DensityUtils.dp(context, 0),
						DensityUtils.dp(context, 3), DensityUtils.dp(context, 0));
				textLog.setText("×");
				textLog.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(context, 28));
				textLog.setTypeface(null, Typeface.BOLD);
				textLog.setVisibility(View.VISIBLE);
				{
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(0, 0);
					{
						params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						params1.height = DensityUtils.dp(context, 44);
						params1.bottomMargin = DensityUtils.dp(context, 1);
					}
					textNum.addView(textLog, params1);
				}

				// 礼物数量
				TextView textView = new TextView(context);
				{
					// txt_times is the visible count, starting at "1". Unlike the "×", it is not
					// bold, matching its shadow twin.
					textView.setId(R.id.txt_times);

					textView.setGravity(Gravity.BOTTOM);
					textView.setPadding(DensityUtils.dp(context, 0), DensityUtils.dp(context, 0),
							DensityUtils.dp(context, 5), DensityUtils.dp(context, 0));
					textView.setText("1");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(context, 28));
					textView.setVisibility(View.VISIBLE);
					{
						RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(0, 0);
						{
							params1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
							params1.height = DensityUtils.dp(context, 44);
							params1.bottomMargin = DensityUtils.dp(context, 1);
							// Anchored to txt_log rather than to the shadow views. The visible
							// pair and the shadow pair each form their own chain, with the same
							// widths as long as their texts match.
							params1.addRule(RelativeLayout.RIGHT_OF, id_txt_log);
						}
						textNum.addView(textView, params1);
					}
				}
			}
		}
		// Returns the root that was already attached to the container. The caller should not add
		// it again.
		return view;
	}

}
