/*
 * Shows a full-width list of tappable text rows anchored to the bottom of the screen, built at
 * runtime from Item objects, plus an optional cancel row taken from the layout. The constructor
 * inflates the layout, so initItem or initItems can be called right after construction to append
 * rows. Each row stores its title as its view tag. Clicking any row, cancel included, dismisses
 * the dialog and then passes that tag string to the single stored listener.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;
import com.pelvonia.amino.base.utils.DisplayUtil;

import java.util.Collections;
import java.util.List;

/** 
 * 底部弹出的选项列表弹框
 * 
 */
public class BottomItemSheetDialog extends Dialog implements
		View.OnClickListener {

	private boolean mShowCancelBtn;

	private OnItemClickListener mItemClickListener;

	public BottomItemSheetDialog(Context context) {
		this(context, true);
	}

	public BottomItemSheetDialog(Context context, boolean showCancelBtn) {
		super(context, R.style.BottomShowDialog);
		mShowCancelBtn = showCancelBtn;
		initLayout();
	}

	private void initLayout() {
		setContentView(R.layout.dialog_bottomitemsheet);
		// The cancel row's tag is the localized cancel string, so the listener receives that text
		// exactly like an item title.
		if (mShowCancelBtn) {
			View cancelBtn = findViewById(R.id.cancel_btn);
			cancelBtn.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(cancelBtn, View.VISIBLE);
			cancelBtn.setTag(getContext().getString(R.string.global_cancel));
			cancelBtn.setOnClickListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs when the dialog is first created. It stretches the window to the screen width, lets
		// the height wrap the rows and pins the window to the bottom edge.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
	    VdsAgent.onClick(this, v);
		// The dialog is dismissed before the callback runs. A view with no tag would reach the
		// listener as the text "null" through String.valueOf.
		dismiss();
		if (mItemClickListener != null) {
			mItemClickListener.onItemClick(String.valueOf(v.getTag()));
		}
	}

	public void initItem(Item item, OnItemClickListener listener) {
		initItems(Collections.singletonList(item), listener);
	}

	public void initItems(List<Item> items, OnItemClickListener listener) {
		// The listener is stored even when the list is null or empty, so the cancel row still
		// reports clicks.
		mItemClickListener = listener;

		if (items == null || items.size() < 1) {
			return;
		}

		items = Collections.unmodifiableList(items);

		// Rows are added after any existing children, so a second call appends to the earlier rows
		// instead of replacing them. Null entries are skipped.
		ViewGroup panel = (ViewGroup) findViewById(R.id.custom_panel);
		// Converts 13.5dp to pixels for each row's top and bottom padding.
		int padding = DisplayUtil.dip2px(getContext(), 13.5f);
		for (Item item : items) {
			if (item == null) {
				continue;
			}

			View contentView = generateItemView(item, padding);
			panel.addView(contentView);
		}
	}

	private View generateItemView(Item item, int padding) {
		TextView itemView = new TextView(getContext());
		itemView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		itemView.setPadding(0, padding, 0, padding);
		itemView.setGravity(Gravity.CENTER);
		itemView.setTextColor(item.getItemColor());
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		itemView.setText(item.getItemTitle());
		// The title doubles as the click identifier, so two items with the same title cannot be
		// told apart in onItemClick.
		itemView.setTag(item.getItemTitle());
		itemView.setOnClickListener(this);

		return itemView;
	}

	public static interface OnItemClickListener {
		public void onItemClick(String title);
	}

	public static class Item {
		private String itemTitle;
		private int itemColor;

		public Item(String tile, int color) {
			itemTitle = tile;
			itemColor = color;
		}

		public String getItemTitle() {
			return itemTitle;
		}

		public void setItemTitle(String itemTitle) {
			this.itemTitle = itemTitle;
		}

		public int getItemColor() {
			return itemColor;
		}

		public void setItemColor(int itemColor) {
			this.itemColor = itemColor;
		}
	}
}
