/*
 * A title bar built on CustomBaseViewRelative: getLayoutId names the layout, and initView looks up
 * the back, cancel, quit, extra button, right button and subtitle views, registers this class as
 * their click listener and paints the bar white. onClick dispatches each click by view id to the
 * matching callback interface, which callers register through the setOn… methods; a click with no
 * registered callback does nothing. The remaining methods set text, colors, backgrounds and
 * visibility, and setStyle switches on preset combinations of optional buttons.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.base.ui.R;

public class GlobalTitleBar extends CustomBaseViewRelative implements View.OnClickListener {
	private static final String TAG = GlobalTitleBar.class.getSimpleName();

	private ImageView back, quit, sub_btn,rbtn;
	private TextView title;
	private TextView cancel;
	private TextView sub_title;
	private TextView tv_below_title;
	private FrameLayout sub_layout;
	private RelativeLayout contain;
	private FrameLayout back_container;

	private ITitleBarBack backListener;
	private ITitleBarCancel cancelListener;
	private ITitleBarQuit quitListener;
	private ITitleBarSubBtn subBtnListener;
	private ITitleBarRbtn rbtnListener;
	private ITitleBarSubTitle subTitleListener;

	public static interface ITitleBarBack {
		public void onBack();
	}

	public static interface ITitleBarCancel {
		public void onCancel();
	}

	public static interface ITitleBarQuit {
		public void onQuit();
	}

	public static interface ITitleBarSubBtn {
		public void click();
	}

	public static interface ITitleBarRbtn {
		public void click();
	}

	public static interface ITitleBarSubTitle {
		public void click();
	}

	public GlobalTitleBar(Context context) {
		super(context);
	}
	public GlobalTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Registers the back callback, which fires both for the back icon and for its surrounding
	 * container.
	 */
	public void setOnClick(ITitleBarBack listener) {
		this.backListener = listener;
	}

	public void setOnCancelClick(ITitleBarCancel listener) {
		this.cancelListener = listener;
	}

	public void setOnQuitClick(ITitleBarQuit listener) {
		this.quitListener = listener;
	}

	public void setOnSubClick(ITitleBarSubBtn listener) {
		this.subBtnListener = listener;
	}

	public void setOnRbtnClick(ITitleBarRbtn listener) {
		this.rbtnListener = listener;
	}

	public void setOnSubTitleClick(ITitleBarSubTitle listener) {
		this.subTitleListener = listener;
	}



	@Override
	protected int getLayoutId() {
		return R.layout.new_title_bar;
	}

	@Override
	protected void initView() {
		contain = (RelativeLayout) this.findViewById(R.id.titlebar);
		// Default background; setBgColor or setBgDrawable replace it afterwards.
		contain.setBackgroundColor(Color.WHITE);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);

		cancel = (TextView) this.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		quit = (ImageView) this.findViewById(R.id.quit);
		quit.setOnClickListener(this);

		title = (TextView) this.findViewById(R.id.title);

		sub_btn = (ImageView) this.findViewById(R.id.sub_btn);
		sub_btn.setOnClickListener(this);

		rbtn = (ImageView) this.findViewById(R.id.rbtn);
		rbtn.setOnClickListener(this);

		sub_title = (TextView) this.findViewById(R.id.sub_title);
		sub_title.setOnClickListener(this);

		tv_below_title = (TextView) this.findViewById(R.id.tv_below_title);

		back_container = (FrameLayout) findViewById(R.id.back_container);
		// Clicks on this container are forwarded to the back icon in onClick.
		back_container.setOnClickListener(this);

		sub_layout = (FrameLayout) findViewById(R.id.sub_layout);
	}

	public void setTitle(String t) {
		title.setText(t);
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	public void setSubTitleStyle(Context context,int style){
		sub_title.setTextAppearance(context, style);
	}

	public void setSubTitle(String content) {
		// Null or empty text leaves the subtitle unchanged; this method only ever shows the view,
		// never hides it.
		if(!TextUtils.isEmpty(content)){
			sub_title.setVisibility(VISIBLE);
			sub_title.setText(content);
		}
	}

	public void setSubView(View v) {
		// Each call adds another child filling sub_layout; earlier views are not removed.
		sub_layout.addView(v, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void setBgColor(int bgColor){
		contain.setBackgroundColor(bgColor);
	}

	public void setBgDrawable(Drawable d){
		contain.setBackground(d);
	}

	public void hideBackButton() {
		// INVISIBLE keeps the icon's space in the layout, unlike style 5, which uses GONE.
		back.setVisibility(View.INVISIBLE);
	}

	public void showBackButton() {
		back.setVisibility(View.VISIBLE);
	}

	public void setRbtnBg(int id) {
		rbtn.setBackgroundResource(id);
	}

	public void hideRbtn(){
		rbtn.setVisibility(View.INVISIBLE);
	}
	public void showRbtn(){
		rbtn.setVisibility(View.VISIBLE);
	}
	/**
	 * Exposes the views directly so callers can style them beyond these setters.
	 */
	public ImageView getRbtn() {
		return rbtn;
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getRightSubTitle(){
		return sub_title;
	}

	public TextView getCancel() {
		return cancel;
	}

	/**
	 * 设置标题栏距离名称文本
	 * @param text
     */
	public void setDistanceText(String text){
		// As with setSubTitle, empty text is ignored, and the line is never hidden again.
		if(!TextUtils.isEmpty(text)){
			tv_below_title.setVisibility(VISIBLE);
			tv_below_title.setText(text);
		}
	}

	/**
	 * Each style only turns views on or swaps backgrounds and never hides what an earlier call
	 * showed, so calls accumulate. Style 4 shows the right button without setting its image, and
	 * unknown values do nothing.
	 */
	public void setStyle(int style) {
		switch (style) {
		case 1:
			rbtn.setVisibility(View.VISIBLE);
			rbtn.setBackgroundResource(R.drawable.add_new);
			break;
		case 2:
			sub_title.setVisibility(View.VISIBLE);
			break;
		case 3:
			sub_btn.setVisibility(View.VISIBLE);
			rbtn.setVisibility(View.VISIBLE);
			rbtn.setBackgroundResource(R.drawable.share_new);
			sub_btn.setBackgroundResource(R.drawable.gift_new_contributor_help_img);
			break;
		case 4:
			quit.setVisibility(View.VISIBLE);
			rbtn.setVisibility(View.VISIBLE);
			break;
		case 5:
			cancel.setVisibility(View.VISIBLE);
			// GONE, so the back icon also takes up no space.
			back.setVisibility(View.GONE);
			sub_title.setVisibility(View.VISIBLE);
			break;

		case 6:
			rbtn.setVisibility(View.VISIBLE);
			rbtn.setBackgroundResource(R.drawable.gift_new_contributor_help_img);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is first passed to VdsAgent.onClick, before dispatch.
		VdsAgent.onClick(this,v);
		int id = v.getId();
		if (id == R.id.back) {
			if (backListener != null) {
				backListener.onBack();
			}
		} else if (id == R.id.back_container) {
			// performClick on the back icon re-enters onClick with the back id, so the back
			// callback runs once, through that branch.
			back.performClick();
		} else if (id == R.id.cancel) {
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
		} else if (id == R.id.quit) {
			if (quitListener != null) {
				quitListener.onQuit();
			}
		} else if (id == R.id.sub_btn) {
			if (subBtnListener != null) {
				subBtnListener.click();
			}
		} else if (id == R.id.rbtn) {
			if (rbtnListener != null) {
				rbtnListener.click();
			}
		} else if (id == R.id.sub_title) {
			if (subTitleListener != null) {
				subTitleListener.click();
			}
		}

	}

	public void setBackButton(Drawable backImage) {
		this.back.setImageDrawable(backImage);
	}

	public void setTitleBold(){
		// Applies the default bold typeface with no extra synthetic style.
		title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
	}
}
