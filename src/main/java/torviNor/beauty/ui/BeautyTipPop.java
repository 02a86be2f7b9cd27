/*
 * A transparent, focusable popup that shows the beauty tip layout with a jump view and a next
 * view. Tapping jump only closes it; tapping next calls the registered TipActionListener and then
 * closes it. Both constructors build the content through initView. showAtLocation catches and
 * prints exceptions thrown while showing, so a failed show leaves the popup hidden instead of
 * ending the app.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavatro.meelivevideo.R;

public class BeautyTipPop extends PopupWindow implements View.OnClickListener {

    public View mContentView;
    /**
     * Optional; when it is null, tapping next only dismisses the popup.
     */
    public TipActionListener mTipListener;

    public interface TipActionListener{
        void onNextClick();
    }

    public BeautyTipPop(Context context) {
        super(context);
        initView(context);
    }

    public BeautyTipPop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context){
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the title and triangle views are looked up but left unchanged.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, null);
        TextView tvTipText = mContentView.findViewById(R.id.tv_tip_title);
        TextView tvJump = mContentView.findViewById(R.id.tv_tip_jump);
        TextView tvNext = mContentView.findViewById(R.id.tv_tip_next);
        ImageView ivTriangle = mContentView.findViewById(R.id.iv_triangle);
        tvJump.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        setContentView(mContentView);
        // Focusable and outside-touchable, with a fully transparent background drawable, so the
        // popup takes key focus and a touch outside it dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing can fail, for example when the parent's window token is no longer valid; the
        // exception is printed and the popup stays unshown.
        try {
            super.showAtLocation(parent,gravity,x,y);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_tip_jump){
            dismiss();
        }else if (view.getId() == R.id.tv_tip_next){
            // The listener runs before dismiss, so it still sees the popup showing.
            if (mTipListener != null){
                mTipListener.onNextClick();
            }
            dismiss();
        }
    }
}
