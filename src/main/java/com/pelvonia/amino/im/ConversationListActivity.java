/*
 * Shows the conversation list layout in a full-screen window with no title bar.
 */
package com.pelvonia.amino.im;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivo.starstar.R;

/**
 * @类名 ConversationListActivity
 * 聚合会话列表activity
 */
public class ConversationListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.enterFullScreenMode();
		setContentView(R.layout.conversationlist);
	}

	public void enterFullScreenMode(){
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
