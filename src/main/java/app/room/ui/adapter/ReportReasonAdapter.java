package app.room.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.listview.adapter.ArrayListAdapter;

/**
 * The type Report reason adapter.
 */
public class ReportReasonAdapter extends ArrayListAdapter<String> {


	/**
	 * Instantiates a new Report reason adapter.
	 *
	 * @param context the context
	 */
	public ReportReasonAdapter(Activity context) {
		super(context);
	}


	/**
	 * Every row uses the same ReasonHolder; position does not change the view type.
	 */
	@Override
	public ViewHolder<String> createViewHolder(int position, LayoutInflater inflater) {
		return new ReasonHolder(inflater);
	}


	public static class ReasonHolder extends BaseViewHolder<String> {



		public TextView reasonText;

		/**
		 * Instantiates a new Reason holder.
		 *
		 * @param inflater the inflater
		 */
		public ReasonHolder(LayoutInflater inflater) {
			super(inflater);
			reasonText = (TextView) findView(R.id.tv_report_reason);
		}


		@Override
		public void bindData(String model, int position) {
			reasonText.setText(model);
		}

		@Override
		public int getLayoutId() {
			// This layout must contain tv_report_reason, which the constructor looks up.
			return R.layout.lv;
		}
	}


}
