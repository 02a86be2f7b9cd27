/*
 * Builds an AppCompat alert dialog from values collected in Builder: create copies the title,
 * message, custom view, buttons and listeners onto a new dialog and hands the work that needs the
 * dialog's own views to an OnShowListener. Those views exist only once the dialog is shown, so the
 * message gravity and keep-open button behaviour are applied there. show is create followed by
 * show.
 */
package com.galleza.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog: title, message and up to two buttons, made through {@link Builder}.
 */
public class IkAlertDialog extends AlertDialog {

    protected IkAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds every choice until create, so one builder can make several dialogs with the same
     * settings, each a new instance.
     */
    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title;
        private CharSequence message;
        /**
         * -1 means no gravity was given, and create then leaves the message view's layout alone;
         * passing -1 to setMessage has the same effect.
         */
        private int messageGravity = -1;
        private boolean cancelable = true;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * true leaves AlertDialog's own button handling, which dismisses the dialog after the
         * listener runs; false makes create swap in a click handler that only calls the listener.
         */
        private boolean positiveDismiss = true;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean negativeDismiss = true;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnKeyListener keyListener;
        private DialogInterface.OnCancelListener cancelListener;
        private android.view.View view;

        public Builder(Context context) {
            // Theme 0 makes AlertDialog use the alertDialogTheme of the context's theme.
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * The message, laid out with the given Gravity.
         */
        public Builder setMessage(CharSequence message, int gravity) {
            this.message = message;
            this.messageGravity = gravity;
            return this;
        }

        public Builder setView(android.view.View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, true, listener);
        }

        /**
         * With dismiss false, a click runs the listener and leaves the dialog open.
         */
        public Builder setPositiveButton(CharSequence text, boolean dismiss, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveDismiss = dismiss;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, true, listener);
        }

        public Builder setNegativeButton(CharSequence text, boolean dismiss, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeDismiss = dismiss;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The dialog's one confirming button (the positive one).
         */
        public Builder setConfirmButton(CharSequence text, boolean dismiss, DialogInterface.OnClickListener listener) {
            // Writes the same fields as setPositiveButton, so whichever of the two is called last
            // wins.
            return setPositiveButton(text, dismiss, listener);
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public IkAlertDialog create() {
            final IkAlertDialog dialog = new IkAlertDialog(context, themeResId);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            // A button is added only when its text is set; a listener given with null text is
            // dropped along with it.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.setOnKeyListener(keyListener);
            // Runs on every show, not only the first, so showing a dismissed dialog again
            // reapplies the gravity and the keep-open handlers.
            dialog.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    if (messageGravity != -1) {
                        // android.R.id.message is the TextView the AlertDialog layout shows the
                        // message in; it can be absent, hence the null check.
                        TextView messageView = dialog.findViewById(android.R.id.message);
                        if (messageView != null) {
                            messageView.setGravity(messageGravity);
                        }
                    }
                    if (!positiveDismiss) {
                        // Replacing the button's own click listener bypasses AlertDialog's
                        // handler, which would call the listener and then dismiss.
                        keepOpen(dialog, BUTTON_POSITIVE, positiveListener);
                    }
                    if (!negativeDismiss) {
                        keepOpen(dialog, BUTTON_NEGATIVE, negativeListener);
                    }
                }
            });
            return dialog;
        }

        public IkAlertDialog show() {
            IkAlertDialog dialog = create();
            // Showing the dialog made by create fires its OnShowListener, so the gravity and
            // keep-open handling apply on this first show.
            dialog.show();
            return dialog;
        }

        /**
         * Runs after show, when the buttons exist; getButton gives null for a button that was
         * never added, and nothing changes then. The listener gets the dialog and the button
         * constant, as with an ordinary AlertDialog click.
         */
        private static void keepOpen(final IkAlertDialog dialog, final int which, final DialogInterface.OnClickListener listener) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
