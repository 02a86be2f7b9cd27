/*
 * Title-and-content dialog with no click handling of its own. It keeps CommonDialog's defaults, so
 * an outside touch or a back press closes it.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class InkeDeclareDialog extends CommonDialog {
	public TextView titleView;
	public TextView contentView;

	public InkeDeclareDialog(Context context) {
		super(context);

		setContentView(R.layout.inke_declare_dialog);

		titleView = (TextView)findViewById(R.id.tv_title);
		contentView = (TextView)findViewById(R.id.txt_content);

		findViewById(R.id.line_first);
	}

	/**
	 * 设置文本
	 */
	public void setContent(CharSequence content) {
		contentView.setText(content);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
