/*
 * Drop-down menu for dynamic notifications with two actions: mark all read and settings. The
 * constructor first inflates and wires the content view, then sets the PopupWindow's touch, size
 * and background, and finally measures the content. Each action calls the optional
 * PopupActionListener and then dismisses the popup, so the listener sees the click before the
 * window closes. showAnchored places the window just below the anchor's on-screen position, or at
 * offset (0,0) when the anchor is GONE.
 */
package app.notify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixvivo.starstar.R;

import app.util2.DensityUtils;

public class DynamicNotifyPopup extends PopupWindow {

    public Activity activity;
    public View contentView;
    public View markAllReadView;
    public View settingView;
    /**
     * Optional; when it is null, the actions only dismiss the popup.
     */
    public PopupActionListener listener;

    public DynamicNotifyPopup(Activity activity) {
        super(activity);

        this.activity = activity;

        // This must run before measureContent, which reads the contentView it creates.
        initViews();

        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is fixed at 139dp converted to pixels for this activity, while the height
        // wraps the content.
        setWidth(DensityUtils.dip2px(this.activity, 139.0F));
        setAnimationStyle(R.style.fb);
        // This replaces the empty bitmap background set above with the color resource.
        setBackgroundDrawable(this.activity.getResources().getDrawable(R.color.li));
        measureContent();
    }



    public interface PopupActionListener {
        void onMarkAllReadClick(View view);
        void onSettingClick(View view);
    }

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    public final void initViews() {
        // Inflated with a null parent; the popup, through setContentView, becomes the view's
        // owner.
        contentView = activity.getLayoutInflater().inflate(R.layout.rp, null);
        setContentView(contentView);
        markAllReadView = contentView.findViewById(R.id.dynamic_all_read);
        markAllReadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, but dismiss runs either way.
                if (listener != null)
                    listener.onMarkAllReadClick(view);

                dismiss();
            }
        });

        settingView = contentView.findViewById(R.id.dynamic_setting);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onSettingClick(view);

                dismiss();
            }
        });
    }

    public final void measureContent() {
        // UNSPECIFIED specs let the content report its natural size without constraints.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
    }

    public void showAnchored(View anchorView) {
        // A GONE anchor is not queried for its location; the popup goes to offset (0,0) with no
        // gravity.
        if (anchorView.getVisibility() == View.GONE) {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] outLocation = new int[2];
            anchorView.getLocationOnScreen(outLocation);
            int xOffset = outLocation[0];
            // add yOffset to move popup down
            int yOffset = outLocation[1] + anchorView.getHeight();
            showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
        }
    }

}
