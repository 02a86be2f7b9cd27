/*
 * Shows the conversation layout in a window with no title bar whose soft keyboard pans the
 * content, then asks RongCloudManager to refresh the unread count.
 */
package com.pelvonia.amino.im;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivo.starstar.R;

/**
 * @类名 ConversationActivity
 * 聚合会话activity
 */
public class ConversationActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		this.hideTitleBar();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.conversation);
		RongCloudManager.refreshUnreadCount();
	}

	public void hideTitleBar() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
