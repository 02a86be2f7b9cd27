/*
 * Static helpers that build, configure and show the app's one-button, two-button, alert and input
 * dialogs, plus tip popups anchored to a view. Most dialog helpers follow one sequence: return
 * early when the context is null, construct the dialog, apply setters, then call show inside a
 * try/catch that only prints the stack trace, so a failed show is invisible to the caller. A few
 * overloads return the dialog so the caller can close it later through dismissDialog. The only
 * shared state is the immutable KEYLISTENER, which showUpdateDialog installs to stop the Back key
 * from closing the dialog.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.base.ui.view.TipPopup;

public class DialogUtil {
	/**
	 * Key handler that swallows a plain Back press. Returning true marks the event as handled, so
	 * the dialog's default Back-to-cancel handling does not run. Any other key, or a Back event
	 * with a repeat count above zero, returns false and is handled normally. For example, keyCode
	 * KEYCODE_BACK with repeat count 0 returns true, while the same key with repeat count 2
	 * returns false.
	 */
	public static final DialogInterface.OnKeyListener KEYLISTENER = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Both the down and the up event of a single short press carry repeat count 0, so both
			// are consumed.
			return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
		}
	};
	
	/**
	 * Minimal one-button dialog showing only the content. The title, button label and confirm
	 * behaviour stay at InkeDialogOneButton's own defaults, because no listener is attached.
	 */
	public static void showTipDialogOneButton(final Context context, final String content) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setContent(content);
		// Dialog.show can throw, for example a window-token failure when the context is an
		// Activity that is finishing. Such exceptions are caught and printed here, so the app does
		// not crash but the dialog silently does not appear.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showTipDialogOneConfirmButton(final Context context, final String content) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setContent(content);
		// Overrides the default button label with the localized R.string.confirm resource; needs a
		// context with resources, which the null check above guarantees is non-null.
		dialog.setBtnText(context.getResources().getString(R.string.confirm));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the content-only overload, but the listener is attached so the caller learns when
	 * the button is pressed.
	 */
	public static void showTipDialogOneButton(final Context context, final String content,
			final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setContent(content);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the dialog even when show threw, so a non-null result does not prove it is on
	 * screen. The result is null only when the context is null, so callers must null-check before
	 * using it.
	 */
	public static InkeDialogOneButton showTipDialogOneButtonWithReturn(final Context context, final String content,
			final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return null;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setContent(content);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	/**
	 * Adds a caller-supplied title; the title is set before the content, and all setters run
	 * before show so the first drawn frame is complete.
	 */
	public static void showTipDialogOneButton(final Context context, final String title, final String content,
			final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Full one-button variant with title, content, button label and listener; every setter runs
	 * before show.
	 */
	public static void showTipDialogOneButton(final Context context, final String title, final String content,
			final String btnText, final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setBtnText(btnText);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs CustomInkeDialogOneButton because only that subclass exposes the button colour and
	 * content gravity setters. btnTextColor is a resolved ARGB colour int, not a colour resource
	 * id. contentGravity takes android.view.Gravity flags, e.g. Gravity.CENTER centres the text
	 * and Gravity.START left-aligns it in left-to-right locales.
	 */
	public static void showTipDialogOneButton(final Context context, final String title, final boolean hideLineFirst,
			final int contentGravity, final String content, final String btnText, final int btnTextColor,
			final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		
		CustomInkeDialogOneButton dialog = new CustomInkeDialogOneButton(context);
		dialog.setTitle(title);
		// With hideLineFirst false the first divider line keeps its default visibility; this call
		// never re-shows a line.
		if (hideLineFirst) {
			dialog.hideLineFirst();
		}
		dialog.setContent(content);
		dialog.setBtnText(btnText);
		dialog.setBtnTextColor(btnTextColor);
		dialog.setContentGravity(contentGravity);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same options as the overload above minus colour and gravity, so the plain
	 * InkeDialogOneButton is enough here.
	 */
	public static void showTipDialogOneButton(final Context context, final String title, final boolean hideLineFirst,
			final String content, final String btnText, final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setTitle(title);
		if (hideLineFirst) {
			dialog.hideLineFirst();
		}
		dialog.setContent(content);
		dialog.setBtnText(btnText);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Private nested subclass that reaches the inherited btn_confirm and txt_content views
	 * directly. It is private and has a private constructor, so only DialogUtil can create it.
	 */
	private static class CustomInkeDialogOneButton extends InkeDialogOneButton {
		private CustomInkeDialogOneButton(Context context) {
			super(context);
		}
		
		/**
		 * Passed straight to TextView.setTextColor(int), which reads the value as a colour;
		 * passing a resource id instead produces an arbitrary colour.
		 */
		private void setBtnTextColor(int color) {
			btn_confirm.setTextColor(color);
		}
		
		/**
		 * Passed straight to TextView.setGravity, so the value must be a Gravity constant or a
		 * combination of them.
		 */
		private void setContentGravity(int gravity) {
			txt_content.setGravity(gravity);
		}
	}
	
	/**
	 * Title-less one-button dialog; hideTitle runs before the content is set, and the button label
	 * comes from the caller.
	 */
	public static void showTipDialogOneButtonNoTitle(final Context context, final String content, final String btnText,
			final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.hideTitle();
		dialog.setContent(content);
		dialog.setBtnText(btnText);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the previous title-less overload, but btnTextColor is applied through
	 * setRightBtnTextColor before show.
	 */
	public static void showTipDialogOneButtonNoTitle(final Context context, final String content, final String btnText,
			final int btnTextColor, final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.hideTitle();
		dialog.setContent(content);
		dialog.setBtnText(btnText);
		dialog.setRightBtnTextColor(btnTextColor);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Disables only outside-touch cancelling. setCancelable is not called here, unlike
	 * showTipDialogOneButtonNoTitleNesc, so Back handling stays as the dialog has it.
	 */
	public static void showTipDialogOneButtonNesc(final Context context, final String title, final String content,
			final String btnText, final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setBtnText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Disables both outside-touch and Back cancellation. The dialog stays until its own button
	 * handling or an explicit dismiss closes it, so the listener or the caller must close it.
	 */
	public static void showTipDialogOneButtonNoTitleNesc(final Context context, final String content,
			final String btnText, final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.hideTitle();
		dialog.setContent(content);
		dialog.setBtnText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnConfirmListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Update prompt: outside touch cannot close it, and KEYLISTENER consumes a plain Back press.
	 * Only the button, driven by the listener, is left as the normal way out.
	 */
	public static void showUpdateDialog(final Context context, final String title, final String content,
			final String btnText, final InkeDialogOneButton.OnConfirmListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogOneButton dialog = new InkeDialogOneButton(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setBtnText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnConfirmListener(listener);
		dialog.setOnKeyListener(KEYLISTENER);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Two-button dialog with title and content; the button labels keep InkeDialogTwoButton's
	 * defaults.
	 */
	public static void showTipDialog(final Context context, final String title, final String content,
			final InkeDialogTwoButton.OnDialogBtnClickListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setOnBtnClickListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Two-button dialog with caller-supplied labels for both buttons; the left and right texts are
	 * set before the listener and before show.
	 */
	public static void showTipDialog(final Context context, final String title, final String content,
			final String leftButtonText, final String rightButtonText,
			final InkeDialogTwoButton.OnDialogBtnClickListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setOnBtnClickListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * InkeAlertDialog counterpart of showTipDialog with custom labels. isShowCloseButton is not
	 * called, so the close button keeps the dialog's default visibility.
	 */
	public static void showAlertDialog(final Context context, final String title, final String content,
			final String leftButtonText, final String rightButtonText,
			final InkeAlertDialog.OnDialogBtnClickListener listener) {
		if (context == null) {
			return;
		}
		InkeAlertDialog dialog = new InkeAlertDialog(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setOnBtnClickListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the alert's close button, and lets the caller decide whether touching outside cancels
	 * it; both are set before show.
	 */
	public static void showAlertDialogNoCloseButton(final Context context, final String title, final String content,
			boolean canceledOnTouchOutside, final String leftButtonText, final String rightButtonText,
			final InkeAlertDialog.OnDialogBtnClickListener listener) {
		if (context == null) {
			return;
		}
		InkeAlertDialog dialog = new InkeAlertDialog(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setOnBtnClickListener(listener);
		dialog.isShowCloseButton(false);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Convenience overload that fixes canceledOnTouchOutside to true and delegates, so the null
	 * check and show handling live in one place.
	 */
	public static void showAlertDialogNoCloseButton(final Context context, final String title, final String content,
			final String leftButtonText, final String rightButtonText,
			final InkeAlertDialog.OnDialogBtnClickListener listener) {
		showAlertDialogNoCloseButton(context, title, content, true, leftButtonText, rightButtonText, listener);
	}
	
	/**
	 * Adds per-button colours on top of the no-close-button alert; the colours are colour ints,
	 * applied after the labels and before show.
	 */
	public static void showAlertDialogNoCloseButtonWithColor(final Context context, final String title, final String content,
			boolean canceledOnTouchOutside, final String leftButtonText, final String rightButtonText, final int leftButtonTextColor, final int rightButtonTextColor,
			final InkeAlertDialog.OnDialogBtnClickListener listener) {
		if (context == null) {
			return;
		}
		InkeAlertDialog dialog = new InkeAlertDialog(context);
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setLeftBtnTextColor(leftButtonTextColor);
		dialog.setRightBtnTextColor(rightButtonTextColor);
		dialog.setOnBtnClickListener(listener);
		dialog.isShowCloseButton(false);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates with canceledOnTouchOutside fixed to true.
	 */
	public static void showAlertDialogNoCloseButtonWithColor(final Context context, final String title, final String content,
			final String leftButtonText, final String rightButtonText, final int leftButtonTextColor, final int rightButtonTextColor,
			final InkeAlertDialog.OnDialogBtnClickListener listener) {
		showAlertDialogNoCloseButtonWithColor(context, title, content, true, leftButtonText, rightButtonText, leftButtonTextColor, rightButtonTextColor, listener);
	}
	
	/**
	 * Each text size is set before its text. The float sizes are passed unchanged to
	 * InkeAlertDialog, which defines their unit.
	 */
	public static void showAlertDialogNoCloseBtnTitleSize(final Context context, final float titleSize
			, final float contentSize, final String title, final String content,
			boolean canceledOnTouchOutside, final String leftButtonText, final String rightButtonText,
			final InkeAlertDialog.OnDialogBtnClickListener listener) {
		if (context == null) {
			return;
		}
		InkeAlertDialog dialog = new InkeAlertDialog(context);
		dialog.setTitleSize(titleSize);
		dialog.setTitle(title);
		dialog.setContentSize(contentSize);
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setOnBtnClickListener(listener);
		dialog.isShowCloseButton(false);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies setWindowType first, before every other setter and before show. This matches the
	 * fact that a window's type has to be fixed before the window is added to the screen.
	 */
	public static void showServiceDialogNoCloseButton(final Context context, final String title, final String content,
			boolean canceledOnTouchOutside, final String leftButtonText, final String rightButtonText,
			final InkeAlertDialog.OnDialogBtnClickListener listener) {
		if (context == null) {
			return;
		}
		InkeAlertDialog dialog = new InkeAlertDialog(context);
		dialog.setWindowType();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setOnBtnClickListener(listener);
		dialog.isShowCloseButton(false);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  通用自定义颜色对话框
	 * @param context
	 * @param content
	 * @param contentSize
	 * @param contentColor
	 * @param leftButtonTxtColor
	 * @param rightButtonTxtColor
	 * @param leftButtonText
	 * @param rightButtonText
	 * @param listener
	 */
	public static void showAlertDialogNoCloseWithColor(final Context context, final String content,
			final float contentSize, final int contentColor, final int leftButtonTxtColor,
			final int rightButtonTxtColor, final String leftButtonText, final String rightButtonText,
			final InkeAlertDialog.OnDialogBtnClickListener listener){
		// Cancelable and outside-touch cancelling are both set to true explicitly, so Back and an
		// outside tap can close this alert. The key listener returns false for every key, so all
		// keys get default handling; it also replaces any key listener the dialog had installed.
		if (context == null) {
			return;
		}
		InkeAlertDialog dialog = new InkeAlertDialog(context);
		dialog.setCancelable(true);
		dialog.isShowCloseButton(false);
		dialog.setContent(content);
		dialog.hideTitle();
		dialog.setContentSize(contentSize);
		dialog.setContentColor(contentColor);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setLeftBtnTextColor(leftButtonTxtColor);
		dialog.setRightBtnText(rightButtonText);
		dialog.setRightBtnTextColor(rightButtonTxtColor);
		dialog.setOnBtnClickListener(listener);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				return false;
			}
		});
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	



	/**
	 * Delegates with canceledOnTouchOutside fixed to true.
	 */
	public static void showServiceDialogNoCloseButton(final Context context, final String title, final String content,
			final String leftButtonText, final String rightButtonText,
			final InkeAlertDialog.OnDialogBtnClickListener listener) {
		showServiceDialogNoCloseButton(context, title, content, true, leftButtonText, rightButtonText, listener);
	}
	
	/**
	 * Returns the dialog typed as Dialog so it can be passed to dismissDialog. It is null only
	 * when the context is null, and non-null even if show failed.
	 */
	public static Dialog showTipDialogNoTitle(final Context context, final String content, final String leftButtonText,
			final String rightButtonText, final InkeDialogTwoButton.OnDialogBtnClickListener listener) {
		if (context == null) {
			return null;
		}
		InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
		dialog.hideTitle();
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setOnBtnClickListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	/**
	 * Same as the overload above, but the caller chooses whether an outside tap cancels the
	 * dialog.
	 */
	public static Dialog showTipDialogNoTitle(final Context context, final String content, final String leftButtonText,
			final String rightButtonText, final boolean cancelTouch,final InkeDialogTwoButton.OnDialogBtnClickListener listener) {
		if (context == null) {
			return null;
		}
		InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
		dialog.hideTitle();
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setOnBtnClickListener(listener);
		dialog.setCanceledOnTouchOutside(cancelTouch);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	/**
	 * Title-less two-button dialog with default button labels; like the other Dialog-returning
	 * overloads, it returns null only for a null context.
	 */
	public static Dialog showTipDialogNoTitle(final Context context, final String content,
			final InkeDialogTwoButton.OnDialogBtnClickListener listener) {
		if (context == null) {
			return null;
		}
		InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
		dialog.hideTitle();
		dialog.setContent(content);
		dialog.setOnBtnClickListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	
	/**
	 * Identical to the first showTipDialogNoTitle, except it returns the concrete
	 * InkeDialogTwoButton type so callers can use its own setters after it is shown.
	 */
	public static InkeDialogTwoButton showTipDialogNoTitleWith(final Context context, final String content, final String leftButtonText,
			final String rightButtonText, final InkeDialogTwoButton.OnDialogBtnClickListener listener) {
		if (context == null) {
			return null;
		}
		InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
		dialog.hideTitle();
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setOnBtnClickListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	/**
	 * Title-less two-button dialog where an outside tap does not cancel; Back handling is left as
	 * the dialog has it.
	 */
	public static void showTipDialogNoTitleOutsudeNoClick(final Context context, final String content, final String leftButtonText,
			final String rightButtonText, final InkeDialogTwoButton.OnDialogBtnClickListener listener) {
		if (context == null) {
			return;
		}
		InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
		dialog.hideTitle();
		dialog.setContent(content);
		dialog.setLeftBtnText(leftButtonText);
		dialog.setRightBtnText(rightButtonText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnBtnClickListener(listener);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a two-button prompt titled with R.string.global_tip. The right button opens a fixed
	 * web address; the left button only closes the prompt.
	 */
	public static void showInstallWXDialog(final Context context, final String content) {
		if (context == null) {
			return;
		}
		showTipDialog(context, context.getResources().getString(R.string.global_tip), content,
				new InkeDialogTwoButton.OnDialogBtnClickListener() {
					@Override
					public void onRightBtnClicked(InkeDialogTwoButton dialog) {
						// ACTION_VIEW with an http Uri is resolved to a browser-capable activity;
						// ActivityNotFoundException is caught when no activity can handle it.
						Uri uri = Uri.parse("http://weixin.qq.com");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						// The dialog is dismissed whether or not the activity launch succeeded, so
						// a failed launch still closes the prompt.
						dialog.dismiss();
					}
					
					@Override
					public void onLeftBtnClicked(InkeDialogTwoButton dialog) {
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * Popup helpers skip the null-context check that the dialog helpers have, so context must be
	 * non-null. This overload uses the default R.layout.popup_tip and returns the popup even if
	 * show threw.
	 */
	public static TipPopup showTipPopup(Activity context, View anchor, final String content, final boolean outsideTouchable, final int orientation) {
		TipPopup popup = TipPopup.newInstance(context, R.layout.popup_tip, outsideTouchable, orientation);
		try {
			popup.show(anchor, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}
	
	/**
	 * Same as above, but the layout resource is the caller's views argument instead of popup_tip.
	 */
	public static TipPopup showTipPopup(Activity context, int views, View anchor, final String content, final boolean outsideTouchable, final int orientation) {
		TipPopup popup = TipPopup.newInstance(context, views, outsideTouchable, orientation);
		try {
			popup.show(anchor, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}
	
	/**
	 * Uses the R.layout.popup_down_tip layout together with showDown rather than show.
	 */
	public static TipPopup showDownTipPopup(Activity context, View anchor, final String content, final boolean outsideTouchable, final int orientation) {
		TipPopup popup = TipPopup.newInstance(context, R.layout.popup_down_tip, outsideTouchable, orientation);
		try {
			popup.showDown(anchor, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}
	
	/**
	 * Caller-supplied layout with showDown; its parameter order differs from the overload further
	 * down that takes layout before outsideTouchable, so swapping argument types silently selects
	 * the other overload.
	 */
	public static TipPopup showDownTipPopup(Activity context, View anchor, final String content, final boolean outsideTouchable, final int orientation, int layout) {
	    TipPopup popup = TipPopup.newInstance(context, layout, outsideTouchable, orientation);
	    try {
	        popup.showDown(anchor, content);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return popup;
	}
	
	/**
	 * Passes the fixed value 3000 to showDown along with the caller's yOffset; both the layout and
	 * the offset come from the caller.
	 */
	public static TipPopup showDownTipPopup(Activity context, View anchor, final String content, final boolean outsideTouchable, final int orientation, int layout, int yOffset) {
	    TipPopup popup = TipPopup.newInstance(context, layout, outsideTouchable, orientation);
	    try {
	        popup.showDown(anchor, content, 3000, yOffset);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return popup;
	}
	
	/**
	 * Passes two layout ids to the factory, the caller's layout and R.layout.popup_down_tip. It is
	 * distinguished from the earlier overload only by having the int layout before the boolean.
	 */
	public static TipPopup showDownTipPopup(Activity context, View anchor, final String content, int layout, final boolean outsideTouchable, final int orientation) {
		TipPopup popup = TipPopup.newInstance(context, layout, R.layout.popup_down_tip, outsideTouchable, orientation);
		try {
			popup.showDown(anchor, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}
	
	/**
	 * setDuration is called before show, so the duration is already in place when the popup
	 * appears.
	 */
	public static TipPopup showTipPopup(Activity context, View anchor, final String content, int duration, final boolean outsideTouchable, final int orientation) {
		TipPopup popup = TipPopup.newInstance(context, R.layout.popup_tip, outsideTouchable, orientation);
		popup.setDuration(duration);
		try {
			popup.show(anchor, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}
	
	/**
	 * maxWidth goes to the factory, so it is fixed when the popup is built; the duration is set
	 * before show.
	 */
	public static TipPopup showTipPopupWidthMaxWidth(Activity context, View anchor, final String content, int duration, final boolean outsideTouchable, final int orientation, int maxWidth) {
		TipPopup popup = TipPopup.newInstance(context, R.layout.popup_tip, outsideTouchable, orientation, maxWidth);
		popup.setDuration(duration);
		try {
			popup.show(anchor, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}
	
	/**
	 * Pairs the down-tip layout with show, not showDown as the showDownTipPopup overloads use, and
	 * sets the duration first.
	 */
	public static TipPopup showTipDownPopup(Activity context, View anchor, final String content, int duration, final boolean outsideTouchable, final int orientation) {
		TipPopup popup = TipPopup.newInstance(context, R.layout.popup_down_tip, outsideTouchable, orientation);
		popup.setDuration(duration);
		try {
			popup.show(anchor, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}
	
	//编辑对话框
	public static void showInputDialog(final Context context, final String title, final int maxWords,
			final String content, final String hint, final int maxLines, final InputDialog.OnEditListener listener) {
		// Unlike the other dialog helpers, the input-dialog helpers do not null-check the context
		// and call show outside a try/catch, so any failure propagates to the caller. maxWords is
		// the character limit and maxLines the number of editor lines.
		InputDialog inputDialog = new InputDialog(context);
		inputDialog.setTitle(title);
		inputDialog.setMaxCount(maxWords);
		inputDialog.setLines(maxLines);
		
		inputDialog.setContent(content);
		inputDialog.setTip(hint);
		inputDialog.setOnEditListener(listener);
		inputDialog.show();
	}
	
	//编辑对话框,个人中心样式
	public static void showUserCenterInputDialog(final Context context, final String title, final int maxWords,
			final String content, final String hint, final int maxLines, final InputDialog.OnEditListener listener) {
		// Same setup as showInputDialog; setUserCenterStyle is the last call before show, after
		// content, hint and listener are already set.
		InputDialog inputDialog = new InputDialog(context);
		inputDialog.setTitle(title);
		inputDialog.setMaxCount(maxWords);
		inputDialog.setLines(maxLines);
		
		inputDialog.setContent(content);
		inputDialog.setTip(hint);
		inputDialog.setOnEditListener(listener);
		inputDialog.setUserCenterStyle();
		inputDialog.show();
	}
	
	//编辑对话框
	public static void showInputDialog(final Context context, final String title, final int maxWords,
			final String content, final String hint, final int maxLines, final boolean isShowTextCount,
			final InputDialog.OnEditListener listener) {
		// Adds control over the text counter through setShowTextCount; other setup matches the
		// first showInputDialog.
		InputDialog inputDialog = new InputDialog(context);
		inputDialog.setTitle(title);
		inputDialog.setMaxCount(maxWords);
		inputDialog.setShowTextCount(isShowTextCount);
		inputDialog.setLines(maxLines);
		
		inputDialog.setContent(content);
		inputDialog.setTip(hint);
		inputDialog.setOnEditListener(listener);
		inputDialog.show();
	}
	
	/**
	 * Caller-supplied layout shown through showDownX with explicit ox and oy offsets.
	 */
	public static TipPopup showDownTipPopup(Activity context, View anchor, final String content, final boolean outsideTouchable, final int orientation,
			int layout, int ox, int oy) {
		TipPopup popup = TipPopup.newInstance(context, layout, outsideTouchable, orientation);
		try {
			popup.showDownX(anchor, content, ox, oy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popup;
	}
	
	/**
	 * Null-safe close for dialogs returned by the helpers above. Dialogs that are not showing are
	 * left alone, and exceptions from dismiss are caught and printed. This covers, for example,
	 * the window manager rejecting a dialog whose Activity has already been destroyed.
	 */
	public static void dismissDialog(Dialog dialog){
		try{
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
