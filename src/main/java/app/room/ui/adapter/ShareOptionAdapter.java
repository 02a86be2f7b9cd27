/*
 * List adapter for share options that keeps its own items list. It binds each option into a row
 * with a title, a local icon, an optional remote badge icon and a red dot. getCount and getItem
 * read only this adapter's items, which setData fills. Each ShareHolder finds the badge URL in
 * TemplateManager's marks by matching a platform display name against the option text. Clicking a
 * row calls refresh on the option it last bound and hides its red dot.
 */
package app.room.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.MarksModel;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;

import modules.base.common.kit.app.utils.ListUtils;
import app.share.handler.ShareOptionBase;
import app.fresco.util.PicLoadUtils;
import app.main.core.base.platform.PlatformNames;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Share adapter.
 */
public class ShareOptionAdapter extends ArrayListAdapter<ShareOptionBase> {

	/**
	 * Backing list for getCount and getItem; setData copies into it instead of keeping the
	 * caller's list.
	 */
	public ArrayList<ShareOptionBase> items;
	/**
	 * Instantiates a new Share adapter.
	 *
	 * @param context the context
	 */
	public ShareOptionAdapter(Activity context) {
		super(context);
		items = new ArrayList<>();
	}

	@Override
	public ViewHolder<ShareOptionBase> createViewHolder(int position, LayoutInflater inflater) {
		return new ShareHolder(inflater);
	}

	@Override public void setData(List<ShareOptionBase> data) {
		// When ListUtils.isEmpty reports the input empty, the earlier items stay in place. The
		// superclass setData is not called here.
		if (!ListUtils.isEmpty(data)) {
			items.clear();
			items.addAll(data);
		}
	}

	@Override
	public ShareOptionBase getItem(int position) {
		// A position outside the list gets a placeholder option with empty text, value 0 and a
		// refresh that does nothing, so getItem does not throw.
		return position < items.size() && position >= 0 ? items.get(position) : new ShareOptionBase("", 0) {
			@Override public void refresh() {

			}
		};
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	public class ShareHolder extends BaseViewHolder<ShareOptionBase> implements View.OnClickListener {

		public TextView titleView;
		public ImageView iconView;
		public ImageView redDot;
		public RelativeLayout container;
		public ShareOptionBase selected;
		public SimpleDraweeView iconDraweeView;

		/**
		 * Instantiates a new Share holder.
		 *
		 * @param inflater the inflater
		 */
		public ShareHolder(LayoutInflater inflater) {
			super(inflater);
			bindViews();
		}

		/**
		 * Returns the icon of the first mark whose platform display name equals the given text. It
		 * returns an empty string when the marks are null or empty, or when none match.
		 */
		public final String findIcon(String platform) {
			String icon = "";
			ArrayList<MarksModel> marks = TemplateManager.getInstance().getMarks();
			if (marks != null && !marks.isEmpty()) {
				for (MarksModel model : marks) {
					if (platform.equals(PlatformNames.getDisplayName(model.platform))) {
						icon = model.icon;
						break;
					}
				}
			}
			return icon;
		}

		public final void bindViews() {
			container = (RelativeLayout) findView(R.id.ll_room_share_item);
			titleView = (TextView) findView(R.id.tv_room_share_item);
			iconView = (ImageView) findView(R.id.iv_room_share_item);
			iconDraweeView = (SimpleDraweeView) findView(R.id.iv_room_share_item_icon);

			redDot = (ImageView) findView(R.id.img_red_dot);
			container.setOnClickListener(this);
			container.setVisibility(View.INVISIBLE);
		}

		@Override
		public void bindData(ShareOptionBase model, int position) {
			if (model == null) return;
			selected = model;
			titleView.setText(model.getText());
			iconView.setImageResource(model.getValue());
			if (!TextUtils.isEmpty(findIcon(model.getText()))) {
				// index is 1-based, so the badge gets the hw right margin on positions 3, 7, 11
				// and so on. For example, position 7 gives index 8, and 8 % 4 == 0.
				int index = position + 1;
				if (index > 3 && index % 4 == 0) {
					Resources resources = iconDraweeView.getContext().getResources();
					FrameLayout.LayoutParams fiCon = (FrameLayout.LayoutParams) iconDraweeView.getLayoutParams();
					fiCon.rightMargin = (int) resources.getDimension(R.dimen.hw);
					iconDraweeView.setLayoutParams(fiCon);
				}
				iconDraweeView.setVisibility(View.VISIBLE);
				// findIcon runs again here to get the URL that PicLoadUtils loads into the drawee
				// view.
				PicLoadUtils.loadPic(findIcon(model.getText()), iconDraweeView);
			} else {
				iconDraweeView.setVisibility(View.GONE);
			}
			// The red dot follows the option's selected state on every bind, so a recycled row
			// does not keep the previous row's dot.
			if (model.isSelected()) {
				redDot.setVisibility(View.VISIBLE);
			} else {
				redDot.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View view) {
			// selected is the model from the latest bindData and is null before any bind, so a
			// click does nothing until then. The dot is hidden directly, without a rebind.
			if (selected != null) {
				selected.refresh();
				redDot.setVisibility(View.GONE);
			}
		}

		@Override
		public int getLayoutId() {
			return R.layout.sq;
		}
	}
}
