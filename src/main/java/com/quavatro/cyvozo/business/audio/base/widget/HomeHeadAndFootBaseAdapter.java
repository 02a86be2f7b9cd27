/*
 * Wraps the base adapter's items with header views before them and footer views after them, so
 * adapter positions run through the headers, then the real items, then the footers. Each header
 * and footer gets its own view type, counted up from 100000 or 200000, and onCreateBaseViewHolder
 * maps those types back to holders that only show the stored view. Subclasses create holders for
 * ordinary items, and getItem subtracts the header count before asking the base adapter.
 */
package com.quavatro.cyvozo.business.audio.base.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.helper.InKeHolderModel;

public abstract class HomeHeadAndFootBaseAdapter extends InkeBaseRecyclerAdapter {

	//通过设置一个较大的开始基数来区分不同的viewType
	private static final int BASE_ITEM_TYPE_HEADER = 100000;
	/**
	 * These starting values keep header and footer types apart from the base adapter's item types,
	 * as long as those stay below 100000.
	 */
	private static final int BASE_ITEM_TYPE_FOOTER = 200000;
	
	private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<View>();
	private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<View>();

	public HomeHeadAndFootBaseAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	Context mContext;

	public Context getContext() {
		return mContext;
	}

	private boolean isHeaderViewPos(int position){
		return position < getHeadersCount();
	}

	private boolean isFooterViewPos(int position){
		return position >= getHeadersCount() + getRealItemCount();
	}

	public int getRealItemCount() {
		return super.getItemCount();
	}

	public int getHeadersCount() {
		return mHeaderViews.size();
	}

	public int getFootersCount() {
		return mFootViews.size();
	}

	public void addHeaderView(View headerView){
		// Keys continue from the largest existing key, so headers added in turn get 100000, 100001
		// and so on, and the sparse array's sorted order matches insertion order.
		int key = mHeaderViews.size() == 0 ? BASE_ITEM_TYPE_HEADER : mHeaderViews.keyAt(mHeaderViews.size() - 1) + 1;
		mHeaderViews.put(key, headerView);
	}

	public void addFootView(View footerView){
		int key = mFootViews.size() == 0 ? BASE_ITEM_TYPE_FOOTER : mFootViews.keyAt(mFootViews.size() - 1) + 1;
		mFootViews.put(key, footerView);
	}

	public void removeHeader(View headerView){
		if(headerView == null) return;
		int index = mHeaderViews.indexOfValue(headerView);
		if(index > -1) {
			mHeaderViews.removeAt(index);
			// The index in the header array equals the adapter position, because headers come
			// first.
			notifyItemRemoved(index);
		}
	}
	public void removeHeaders(){
		int count = mHeaderViews.size();
		if(count == 0) return;
		mHeaderViews.clear();
		// All headers are cleared at once, and positions 0 to count - 1 are reported as removed.
		notifyItemRangeRemoved(0,count);
	}

	public void removeFooter(View footerView){
		if(footerView == null) return;
		int index = mFootViews.indexOfValue(footerView);
		if(index > -1) {
			// The position is computed before the removal; for example, with 2 headers, 10 items
			// and footer index 1, the position is 13.
			int position = getHeadersCount() + getRealItemCount() + index;
			mFootViews.removeAt(index);
			notifyItemRemoved(position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if(isHeaderViewPos(position)){
			// Header position n returns the nth key, which onCreateBaseViewHolder uses to look the
			// view up again.
			return mHeaderViews.keyAt(position);
		}else if(isFooterViewPos(position)){
			return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
		}
		return super.getItemViewType(position);
	}

	@Override
	public InKeHolderModel getItem(int position) {
		if(isHeaderViewPos(position)){
			return null;
		}else if(isFooterViewPos(position)){
			return null;
		}
		// Subtracting the header count gives the index into the base data; with 2 headers,
		// position 5 is item 3.
		return super.getItem(position - getHeadersCount());
	}

	@Override
	public BaseRecycleViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
		//不同类型的holder用来注入数据
		if(mHeaderViews.get(viewType) != null){
			return new HeaderAndFooterViewHolder(mHeaderViews.get(viewType));
		}
		if(mFootViews.get(viewType) != null){
			return new HeaderAndFooterViewHolder(mFootViews.get(viewType));
		}
		return onCreateHeadAndFootItemBaseViewHolder(parent, viewType);
	}

	/**
	 * 设置正常数据IViewHolder
	 */
	public abstract BaseRecycleViewHolder onCreateHeadAndFootItemBaseViewHolder(ViewGroup parent, int viewType);

	@Override
	public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
		// Headers and footers show fixed views, so no data is bound to them.
		if(isHeaderOrFooter(position))return;
		super.onBindViewHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		// getRealItemCount reports only the base adapter's count, which this total adds to the
		// header and footer counts.
		return getHeadersCount() + getFootersCount() + getRealItemCount();
	}

	public static class HeaderAndFooterViewHolder extends BaseRecycleViewHolder {

		public HeaderAndFooterViewHolder(View itemView) {
			super(itemView);
		}

		/**
		 * Nothing is bound; the stored view is shown as it is.
		 */
		@Override
		public void onGetData(Object data, int position) {

		}
	}

	public boolean isHeaderOrFooter(int position) {
		return isHeaderViewPos(position) || isFooterViewPos(position);
	}

}
