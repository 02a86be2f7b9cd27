/*
 * Lists plain strings one per row for the report-reason list. onCreateViewHolder ignores viewType
 * and always builds a ReportViewHolder. That holder inflates R.layout.item_report, looks up
 * tv_report_reason once, and in setModel writes the row's string into it.
 */
package com.quavatro.cyvozo.business.audio.report;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;

public class InKeSimpleAdapter extends ArrayListAdapter<String> {

	public InKeSimpleAdapter(Activity context) {
		super(context);
	}

	@Override
	protected ViewHolder<String> onCreateViewHolder(int viewType, LayoutInflater inflater) {
		return new ReportViewHolder(inflater);
	}

	private static class ReportViewHolder extends BaseViewHolder<String> {
		private TextView tv_report_reason;

		public ReportViewHolder(LayoutInflater inflater) {
			super(inflater);
			tv_report_reason = (TextView) findViewById(R.id.tv_report_reason);
		}

		@Override
		public void setModel(String s, int position) {
			tv_report_reason.setText(s);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_report;
		}
	}
}
