/*
 * LinearLayout that inflates the beauty tip layout, the same one BeautyTipPop uses, into itself
 * when either constructor runs, so the tip can sit inside a view hierarchy instead of a popup
 * window.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavatro.meelivevideo.R;

public class BeautyTipView extends LinearLayout implements View.OnClickListener{

    public BeautyTipView(Context context) {
        super(context);
        initView(context);
    }

    public BeautyTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context){
        // Passing this view as root attaches the inflated views as its children, so the
        // findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, this);
        TextView tvTipText = findViewById(R.id.tv_tip_title);
        TextView tvJump = findViewById(R.id.tv_tip_jump);
        TextView tvNext = findViewById(R.id.tv_tip_next);
        ImageView ivTriangle = findViewById(R.id.iv_triangle);
    }

    @Override
    public void onClick(View v) {

    }
}
