/*
 * Footer cell for load-more lists with three states. While loading, the spinner shows and the
 * title is hidden. When idle, the title shows. When hidden, the whole cell is gone. Each state
 * method sets the cell and both children, and reports the spinner's change to the GrowingIO
 * VdsAgent. initView binds the children, so it must run before any state method.
 */
package com.quavatro.cyvozo.base.ui.widget.cell;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;

public class GetMoreCell extends CustomBaseViewRelative {

	private TextView title;
	private View loading;

	public GetMoreCell(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cell_getmore;
	}

	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.title);
		loading = findViewById(R.id.loading_llay);
	}

	public void startGetMore() {
		setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(loading, View.VISIBLE);
	}

	public TextView getTitle(){

		return title;

	}

	public void setTitle(String text){

		title.setText(text);

	}

	public void endGetMore() {
		setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(loading, View.GONE);
	}
	
	public void hide(){
		setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(loading, View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super always handles the event first, but while the cell is gone the result is reported
		// as false so a hidden footer does not claim touches.
		boolean result = super.onTouchEvent(event);
		if ( getVisibility() == View.GONE ) {
			return false;
		}
		return result;
	}
}
