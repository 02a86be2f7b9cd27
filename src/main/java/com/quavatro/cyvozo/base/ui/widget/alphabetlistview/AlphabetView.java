/*
 * A vertical A–Z index strip. It draws the letters in equal-height bands and maps a touch's y
 * position to a band, then reports that letter to the listener. The choose field links touch and
 * drawing: touch handling sets it and calls invalidate, and onDraw shows that index with the
 * select color and fake bold. Down and move events report only when the band changes. Up or cancel
 * clears the highlight and the background.
 */
package com.quavatro.cyvozo.base.ui.widget.alphabetlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavatro.cyvozo.base.ui.R;

/**
 *      字母ListView
 *
 *
 */
public class AlphabetView extends View {

	/**
	 * The array order sets the bands: letter i fills the range from i*h to (i+1)*h, where h is the
	 * view height divided by the array length.
	 */
	public static String[] alphabetList = {"A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z"};

	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;//选中
	private Paint paint = new Paint();

	private boolean isShowSearchIcon = true;

	private int mDefaultColor = Color.parseColor("#00D8C9");
	private int mSelectColor = Color.parseColor("#3399ff");
	
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public AlphabetView(Context context) {
		super(context);
		init(context);
	}

	public AlphabetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

	}

	protected void setTextSize(float size) {
	}

	protected void setSearchIcon(int resId) {

	}

	protected void setSearchIcon(Drawable drawable) {


	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();  //get height
		int width = getWidth();  // get width
		// This is integer division. For example, a height of 530 gives 20 px bands, and the last
		// 10 px below Z stay empty.
		int itemHeight = height / alphabetList.length; // get each item height
		
		for (int i1 = 0; i1 < alphabetList.length ; i1++) {
			paint.setColor(mDefaultColor);
			paint.setAntiAlias(true);

			paint.setTextSize(getResources().getDimension(R.dimen.dimens_sp_14));
			
			
			if (i1 == this.choose) {
				paint.setColor(mSelectColor);
				paint.setFakeBoldText(true);
			}
			// The letter is centered horizontally by taking half its measured width from half the
			// view width. The y given to drawText is the baseline, so each letter sits on the
			// bottom edge of its band.
			float f = width / 2 - paint.measureText(alphabetList[i1]) / 2;
			canvas.drawText(alphabetList[i1], f, itemHeight * i1 + itemHeight, paint);
			// reset clears color, bold and size, which is why each loop pass sets them again
			// before drawing.
			paint.reset();
		}
		
	}
	
	public void setDefaultColor(int color){

		mDefaultColor = color;

	}

	public void setSelectColor(int color){

		mSelectColor = color;

	}

	public void setShowSearchIcon(boolean show){

		isShowSearchIcon = show;

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// The float ratio maps y to a band. For example, height 520 and y 130 give 130/520*26 =
		// 6.5, truncated to 6, which is "G". Touches above or below the view give out-of-range
		// values, and the bounds checks below skip them.
		final int c = (int) (y / getHeight() * alphabetList.length);
		
		switch (action) {
		
			case MotionEvent.ACTION_DOWN:
				
				// Reporting only on a band change means holding a finger on one letter fires the
				// listener once.
				if (oldChoose != c) {
					// With no listener set, neither the highlight nor choose is updated.
					if (listener != null) {
						if (c >= 0 && c < alphabetList.length) {
							if(alphabetList[c].equals("其他")){

								if(isShowSearchIcon){

									listener.onTouchingLetterChanged("其他");

								}

							}else{

								listener.onTouchingLetterChanged(alphabetList[c]);

							}

							choose = c;
							// The background is set only on down; move events rely on it already
							// being set.
							setBackgroundResource(R.drawable.alphabet_list_bg);  // show list background
							invalidate();   // 重绘
						}
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (oldChoose != c) {
					if (listener != null) {
						if (c >= 0 && c < alphabetList.length) {
							if(alphabetList[c].equals("其他")){

								if(isShowSearchIcon){

									listener.onTouchingLetterChanged("其他");

								}

							}else{

								listener.onTouchingLetterChanged(alphabetList[c]);

							}

							choose = c;
							invalidate();
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// Release or cancel clears the highlight and the background.
				choose = -1;
				setBackgroundDrawable(null);
				invalidate();
				break;
		}
		// The event is always consumed, so the following move and up events keep arriving at this
		// view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
	
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
	
}
