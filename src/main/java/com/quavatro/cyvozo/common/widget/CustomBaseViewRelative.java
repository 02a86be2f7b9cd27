package com.quavatro.cyvozo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quavatro.cyvozo.logger.IKLog;

public abstract class CustomBaseViewRelative extends RelativeLayout {

	public LayoutInflater inflater;

	public CustomBaseViewRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		try{
			// -1 skips inflation; afterInflate runs after the try even when inflation ran out of
			// memory.
			if (getLayoutId() != -1) {
				inflater.inflate(getLayoutId(), this, true);
			}
		}catch(OutOfMemoryError e){
			IKLog.d(e.getMessage());
		}
		afterInflate();
	}

	public CustomBaseViewRelative(Context context) {this(context,null);}

	public abstract int getLayoutId();

	public abstract void afterInflate();
	
	
	/**
	 * 隐藏一般键盘
	 * @param activity Activity
	 */
	public void hideKeyboard(Activity activity) {
		if (activity == null)
		{
			return;
		}
		
		try {
			
			// Only the focused view's window token is used; with no focus nothing happens.
			// Flag 0 also hides a keyboard opened with SHOW_FORCED, as showKeyboard opens
			// it.
			View v = activity.getCurrentFocus();
			if (v != null){
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(v.getWindowToken(), 
					0); 
			}  
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 显示键盘
	 * @param et EditText
	 * @return 返回是否调出键盘: true：可以调出键盘  false：不能调出键盘
	 */
	public boolean showKeyboard(Context ctx, EditText et)
	{
		// Any exception, including a null EditText or context, ends in false.
		try{
			et.setFocusable(true);
		    et.setFocusableInTouchMode(true);
		    et.requestFocus();
		    InputMethodManager imm2 = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		    return imm2.showSoftInput(et,InputMethodManager.SHOW_FORCED);
		}catch(Exception e){e.printStackTrace();}
		return false;
	}
}
